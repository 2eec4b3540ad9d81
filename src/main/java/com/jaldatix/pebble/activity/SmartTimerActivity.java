/*
 * Collects four clock times (wake up, leave home, get home, go to sleep) and two tick-box choices
 * (all week, all weekend), then sends them with generated power-on and power-off packets as one
 * scheduleEvent request to the active heat pump's agent. onResume loads the agent URL into
 * AGENTURL and sets the options tab from the active remote. saveSmartEvents checks the fields and
 * calls sendCommand, which runs a PebbleRequest in the background with this activity as its
 * listener. Only eventAdded acts on the reply, by closing the screen. The tab handlers open other
 * screens and close this one.
 */
package com.jaldatix.pebble.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.PacketGenerator;
import com.jaldatix.pebble.PebbleRequest;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.SettingsManager;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class SmartTimerActivity extends Activity implements PebbleRequest.PebbleRequestListener {

	/**
	 * Empty until onResume fills it from the active heat pump. The lifecycle runs onResume before
	 * any click reaches saveSmartEvents.
	 */
	String AGENTURL = "";
	
	/**
	 * The view's tag holds the tick state that saveSmartEvents reads later. Each click swaps the
	 * tag between R.string.selected and R.string.not_selected and swaps the image to match.
	 * onCreate sets the first tag, so getTag() has a value here.
	 */
	public void checkbox1Clicked(View v) {
	    // Perform action on clicks
		ImageView possibleCheckbox = (ImageView) v; 

	    // Any tag other than selected counts as unticked, so the else branch ticks the box.
	    if (v.getTag().equals(R.string.selected)) 
	    { 
	      Log.v("IMP","checkbox isn't set "); 
	      possibleCheckbox.setImageResource(R.drawable.tickbox); 
	      v.setTag(R.string.not_selected); 
	    } 
	    else 
	    { 
	      possibleCheckbox.setImageResource(R.drawable.tickbox_ticked); 
	      v.setTag(R.string.selected); 
	    } 
	} 
	
	/**
	 * Same toggle as checkbox1Clicked, for the all-weekend box.
	 */
	public void checkbox2Clicked(View v) {
	    // Perform action on clicks
		ImageView possibleCheckbox = (ImageView) v; 

	    if (v.getTag().equals(R.string.selected)) 
	    { 
	      Log.v("IMP","checkbox isn't set "); 
	      possibleCheckbox.setImageResource(R.drawable.tickbox); 
	      v.setTag(R.string.not_selected); 
	    } 
	    else 
	    { 
	      possibleCheckbox.setImageResource(R.drawable.tickbox_ticked); 
	      v.setTag(R.string.selected); 
	    }     
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero resources turn off the animation for switching to this screen.
		overridePendingTransition(0,0);
		setContentView(R.layout.smart_timer);

		EditText editText1 = (EditText)findViewById(R.id.editTime1);
		EditText editText2 = (EditText)findViewById(R.id.editTime2);
		EditText editText3 = (EditText)findViewById(R.id.editTime3);
		EditText editText4 = (EditText)findViewById(R.id.editTime4);
		
		// Each field gets its own watcher that adds the colon after two digits.
		editTextListener(editText1);
		editTextListener(editText2);
		editTextListener(editText3);
		editTextListener(editText4);
		

		// The first field moves its cursor to the start on focus. The first selection is capped at
		// the text length, so an empty field is allowed.
		editText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditText editText = (EditText) v;
					editText.setSelection(Math.min(1, editText.length()));
					editText.extendSelection(0);
					editText.setSelection(0);
				}
			}
		});
		// Fields two to four put the cursor at the end of their text on focus, so typing adds to
		// what is already there.
		editText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Log.v("IMP","jhsdgfdsg");
					EditText editText = (EditText) v;
					int len = editText.length();
					editText.getText();
					editText.setSelection(len);
				}
			}
		});
		editText3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Log.v("IMP","jhsdgfdsg");
					EditText editText = (EditText) v;
					int len = editText.length();
					editText.getText();
					editText.setSelection(len);
				}
			}
		});
		editText4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Log.v("IMP","jhsdgfdsg");
					EditText editText = (EditText) v;
					int len = editText.length();
					editText.getText();
					editText.setSelection(len);
				}
			}
		});
		
		ImageView check1 = (ImageView) findViewById(R.id.checkBox1);  
		ImageView check2 = (ImageView) findViewById(R.id.checkBox2);

		// Both boxes start unticked. The tag must exist before a click or a save compares it.
		check1.setTag(R.string.not_selected);
		check2.setTag(R.string.not_selected);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		String selectedHeatpump = Application.getActiveHeatpump();
		// Read again on every resume, so a heat pump chosen on another screen is used here.
		AGENTURL = Application.getAgent(selectedHeatpump);
		
		// With no extra modes the options tab is removed and the weight sum drops from 4 to 3, so
		// the three remaining tabs fill the bar.
		if(SettingsManager.getRemoteExtraModes(Application.getRemote(selectedHeatpump)).length<=0) { 
			((LinearLayout) findViewById(R.id.tab_menu)).setWeightSum(3);
			((RelativeLayout) findViewById(R.id.Option_tab)).setVisibility(View.GONE);
		} else {
			((LinearLayout) findViewById(R.id.tab_menu)).setWeightSum(4);
			((RelativeLayout) findViewById(R.id.Option_tab)).setVisibility(View.VISIBLE);
		}
		
		boolean isCool = Application.getMode(selectedHeatpump).equals("Cool");
		
		// Remote codes 200 to 205 disable the options tab unless the mode is "Cool". For example,
		// code 203 in "Heat" disables it, while code 203 in "Cool" or code 210 in any mode enables
		// it.
		if(Application.getRemote(selectedHeatpump).getCode()>=200 && Application.getRemote(selectedHeatpump).getCode()<=205 && !isCool) {
			((RelativeLayout) findViewById(R.id.Option_tab)).setEnabled(false);
		} else {
			((RelativeLayout) findViewById(R.id.Option_tab)).setEnabled(true);
		}
	}
	/**
	 * The dialog's OK button only dismisses it. Nothing is sent.
	 */
	public void displayErrorToUser(String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SmartTimerActivity.this);
		alertDialog.setTitle("Format error").setMessage(msg)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}
	
	public void saveSmartEvents(View view) {
		Log.v("IMP","smart timer getting saved");
		
		EditText editTime1 = (EditText)findViewById(R.id.editTime1);
		EditText editTime2 = (EditText)findViewById(R.id.editTime2);
		EditText editTime3 = (EditText)findViewById(R.id.editTime3);
		EditText editTime4 = (EditText)findViewById(R.id.editTime4);
		
		// The only check is that each field contains a colon. Fields are checked in order and only
		// the first failure is reported. For example, "0730" fails while "7:3" passes.
		if(!editTime1.getText().toString().contains(":")) {
			displayErrorToUser("wake up time not formatted correctly, please insert :");
		} else if(!editTime2.getText().toString().contains(":")) {
			displayErrorToUser("leave home time not formatted correctly, please insert :");
		} else if(!editTime3.getText().toString().contains(":")) {
			displayErrorToUser("get home time not formatted correctly, please insert :");
		} else if(!editTime4.getText().toString().contains(":")) {
			displayErrorToUser("go to sleep time not formatted correctly, please insert :");
		} else {
			ImageView check1 = (ImageView) findViewById(R.id.checkBox1);  
			ImageView check2 = (ImageView) findViewById(R.id.checkBox2);

			// The tick states become the strings "true" and "false" for the request.
			String applyWeek = check1.getTag().equals(R.string.selected)?"true":"false";
			String applyWeekend = check2.getTag().equals(R.string.selected)?"true":"false";
			// At least one box must be ticked. Otherwise a dialog is shown and nothing is sent.
			if(check1.getTag().equals(R.string.not_selected) && check2.getTag().equals(R.string.not_selected)) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(SmartTimerActivity.this);
				alertDialog.setTitle("Please tick at least all week or all weekend.").setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				AlertDialog alert = alertDialog.create();
				alert.show();
			} else {
				// Both packets use the same arguments except for the power function, and both
				// target the active heat pump.
				String onCmd = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_on, Application.getActiveHeatpump());
				String offCmd = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_off, Application.getActiveHeatpump());
				Log.v("IMP","on cmd: "+onCmd);
				Log.v("IMP","off cmd: "+offCmd);
				
				// Field order gives ontime, offtime, ontimeNight and offtimeNight.
				sendCommand(AGENTURL, editTime1.getText().toString(), editTime2.getText().toString(), editTime3.getText().toString(), editTime4.getText().toString(), 
						onCmd, offCmd, applyWeek, applyWeekend);
			}
		}
	}
	
	/**
	 * Returns without sending when Application.isImpExpired() is true. Otherwise it builds the
	 * request parameters and starts the PebbleRequest against agentURL.
	 */
	public void sendCommand(String agentURL, String ontime, String offtime, String ontimeNight, String offtimeNight, String onCmd, 
			String offCmd, String applyWeek, String applyWeekend) {
		if(Application.isImpExpired()) {
			return;
		}
		
	    HashMap<String, String> params = new HashMap<String, String>();
	    
	    getIntent().getExtras();
	    Time time = new Time();
	    time.setToNow();
	    
		TimeZone tz = TimeZone.getDefault();  
		
	    // The default zone's offset at the current instant, so daylight saving is included.
	    int offsetInMillis = tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());  
	    // Formatted as hours.minutes with absolute values and the sign added next. For example,
	    // 19800000 ms gives "05.30" and then "+05.30". For -12600000 ms, -3 hours and -210 % 60 =
	    // -30 minutes give "03.30" and then "-03.30".
	    String offset = String.format("%02d.%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));  
	    offset = (offsetInMillis >= 0 ? "+" : "-") + offset;  
	    
	    Log.v("IMP","tz: "+offset);
	    params.put("cmd", "scheduleEvent");
	    params.put("day", "0");
	    params.put("ontimeday", ontime);
	    params.put("offtimeday", offtime);
	    params.put("ontimenight", ontimeNight);
	    params.put("offtimenight", offtimeNight);
	    params.put("onevent", onCmd);
	    params.put("offevent", offCmd);
	    params.put("applytoweek", applyWeek);
	    params.put("applytoweekend", applyWeekend);
	    // This key carries the offset string, not a time.
	    params.put("currentUTC", ""+offset);

	    PebbleRequest heatPumpServer = new PebbleRequest(params);
	    // Registering this activity routes eventAdded back here to close the screen.
	    heatPumpServer.addListener(this);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	// From Honeycomb on, the thread-pool executor lets this task run in parallel with
	    	// other AsyncTasks. Plain execute() is used on older versions.
	    	heatPumpServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, agentURL);
	    } else {
	    	heatPumpServer.execute(agentURL);
	    }	
	}
	
	@Override
	public void agentVersion(String version) { }
	
	@Override
	public void eventAdded(String newEventID) {
		Log.v("IMP", "event added to timer schedule");
		// The screen closes only once the server reports the event added.
		finish();
	}
	
	@Override
	public void eventFailed() { }
	
	@Override
	public void onGenericServerResponse(String serverResponse) { }

	@Override
	public void listRetrieved(String eventList) { }
	
	@Override
	public void macaddressReceieved(String macAddress) { }
	
	@Override
	public void dataDownloadedSuccessfully(String csv) { }
	
	@Override
	public void impNotConnected() { }
	
	public void homeTabClicked(View v) {
		// Closing this screen returns to the activity below it on the back stack.
		finish();
	}
	
	public void OptionTabClicked(View v) {
		String activeHeatpump = Application.getActiveHeatpump();
		int activePower = Application.getPowerState(activeHeatpump);
		// Options are unavailable while the heat pump is powered off
		if(activePower==0) return;
		
		// The options screen replaces this one, because finish() removes it from the back stack.
		Intent notificationIntent = new Intent(SmartTimerActivity.this, OptionsActivity.class);
		startActivity(notificationIntent);
		finish();
	}
	
	public void SettingsTabClicked(View v) {
		Intent notificationIntent = new Intent(SmartTimerActivity.this, SettingsActivity.class);
		startActivity(notificationIntent);
		finish();
	}
	

	public void HelpTabClicked(View v) {
		Intent notificationIntent = new Intent(SmartTimerActivity.this, HelpActivity.class);
		startActivity(notificationIntent);
		finish();
	}
	
    /**
     * Adds a colon when a field grows to two characters. For example, typing "0" then "7" gives
     * "07", which becomes "07:" with the cursor at 3. Deleting "07:" back to "07" adds no colon,
     * because the length of 2 is not greater than the earlier 3. The setText call fires the
     * watcher again, but the new length of 3 fails the check, so it does not loop.
     */
    private void editTextListener(final EditText defaultTime) {
	    defaultTime.addTextChangedListener(new TextWatcher() {
		    // Each call creates a new watcher, so every field keeps its own previous length.
		    int lengthBefore = 0;
		    
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before,
				    int count) {
		    }
		    
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
				    int after) {
		        // Records the length before each edit, which afterTextChanged compares against to
		        // tell typing from deleting.
		        lengthBefore = defaultTime.length();
		        if(defaultTime.length()==5) {
		        }
		    }
		    
		    @Override
		    public void afterTextChanged(Editable s) {
		        // Insert the colon automatically once the hours have been typed
		        if(defaultTime.length()==2 && defaultTime.length() > lengthBefore) {
		        	defaultTime.setText(defaultTime.getText().toString()+":");
		        	// Puts the cursor after the added colon, ready for the minutes.
		        	defaultTime.setSelection(3);
		        }
		        
		    }
	    });
    }
}
