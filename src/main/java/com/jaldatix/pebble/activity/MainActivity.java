/*
 * Drives the main heat pump control screen. User actions on temperature, mode, fan, vanes, extras
 * and power become PacketGenerator packets, which sendData or sendDataTherm pass to the heat
 * pump's agent URL through ElectricImpManager. Replies come back through the PebbleRequestListener
 * callbacks, and syncApp writes the reported state into Application and the views. While the
 * screen is resumed, a TimerTask polls the active heat pump every five seconds. A status overlay
 * covers the controls when there is no connection, no heat pump, setup is needed or the licence
 * has expired. setupActionButtons must bind the shared mode, fan and vane views before anything
 * writes to them.
 */
package com.jaldatix.pebble.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.ElectricImpManager;
import com.jaldatix.pebble.PacketGenerator;
import com.jaldatix.pebble.PebbleRequest;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.SettingsManager;
import com.jaldatix.pebble.TemperatureDialView;
import com.jaldatix.pebble.adapter.CustomAdapter;
import com.jaldatix.pebble.adapter.FanSpeedAdapter;
import com.jaldatix.pebble.adapter.ModeAdapter;
import com.jaldatix.pebble.adapter.VaneAdapter;
import com.jaldatix.pebble.factory.FontFactory;
import com.jaldatix.pebble.licence.PebbleLicenseModel;
import com.jaldatix.pebble.model.GenericCallback;
import com.jaldatix.pebble.remote.Remotes;
import com.jaldatix.pebble.util.AnimationUtil;
import com.jaldatix.pebble.util.PebbleServerUtility;
import com.jaldatix.pebble.util.SeekArcUtility;
import com.jaldatix.pebble.util.TemperatureUtility;
import com.jaldatix.pebble.util.TimerUtility;
import com.jaldatix.pebble.util.UserInfoManager;
import com.triggertrap.seekarc.SeekArc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each heat pump is addressed by its display name. Application maps that name to its agent URL,
 * remote type, mac address and last known state. Methods without a heat pump parameter act on
 * Application.getActiveHeatpump().
 */
public class MainActivity extends Activity implements PebbleRequest.PebbleRequestListener {

    AlertDialog failedCommandAlert;
    /**
     * Set true just before a request is handed to ElectricImpManager. The success, not-connected,
     * version and event-added callbacks clear it.
     */
    Boolean dataBeingSent = false;
    CustomAdapter mOptionsListArrayAdapter;
    /**
     * Polling timer created by setupTimer and cancelled in onPause. A cancelled java.util.Timer
     * cannot be scheduled again, so setupTimer builds a new one each time.
     */
    Timer timer;
    /**
     * saveSettings cancels this timer and clears tempTimerRunning, which lets the next getSettings
     * call start a fresh poll on timer.
     */
    Timer ImpTemptimer = new Timer();
    /**
     * Temperature range of the active heat pump's remote. updateTempRange loads it, and it is used
     * for every conversion between arc progress and degrees.
     */
    int heatpumpMinTemp, heatpumpMaxTemp;
    TemperatureDialView mySurfaceView;
    ListView optionsList;
    /**
     * True while a polling timer is scheduled. getSettings calls setupTimer only when this is
     * false, so repeated getSettings calls do not stack timers.
     */
    boolean tempTimerRunning = false;
    /**
     * When true, the next syncApp reply still updates room readings and the arc, but returns
     * before reapplying mode, fan, vanes, power and blink-up date, so the values the user just
     * chose stay on screen for one reply. sendData sets it for every command except getImpInfo,
     * and syncApp clears it when it skips.
     */
    boolean skipNextSync = false;
    /**
     * Counts poll ticks. TempUpdate resets it at 6 and then requests the next timer event, so with
     * the 5000 ms period set by getSettings that happens every 30 seconds.
     */
    int updateTimerCount = 0;
    private SwitchCompat powerSwitch;
    private GestureDetectorCompat mDetector;
    private DrawerLayout mDrawerLayout;
    boolean userToldAppExpired = false;

    public static String TAG = MainActivity.class.getSimpleName();
    private FanSpeedAdapter fanspeedListArrayAdapter;
    /**
     * Adapter for the drop-down list of all heat pumps. It stays null until SetupInitialView first
     * runs and is replaced each time SetupInitialView runs.
     */
    private heatpumpListAdapter heatpumpListArrayAdapater;
    private VaneAdapter vaneListArrayAdapter;
    private ModeAdapter modeListArrayAdapter;
    /**
     * Controls the bottom sheet whose options_list is reused for modes, fan speeds, vanes and
     * extras. Each path that expands it shows bottomSheetCloseBackdrop, and each path that
     * collapses it hides the backdrop.
     */
    private BottomSheetBehavior extrassheetBehavior;
    /**
     * Arc progress maps onto the heat pump's temperature range through SeekArcUtility.
     * updateTempRange sets progress 0 for the minimum and 100 for the maximum.
     */
    private SeekArc seekArc;
    /**
     * Held in a field so the temperature step buttons can call its callbacks directly and reuse
     * the same store-and-send path as a drag.
     */
    private SeekArc.OnSeekArcChangeListener onSeekChangeListener;
    /**
     * Full-screen status layer. displayStatusOverlayInMode shows it with one message, and
     * removeStatusOverlay hides it again.
     */
    private View statusOverlay;
    private View bottomSheetCloseBackdrop;
    /**
     * Covers the action buttons while the unit is off. setupActionButtons points it at the overlay
     * of whichever button layout is visible.
     */
    private View actionButtonOverlay;
    /**
     * setupActionButtons binds these to either the with-extras or the no-extras layout. Every
     * method that shows the current mode, fan or vane writes through these fields.
     */
    private TextView modeText, vaneText, fanText;
    private ImageView modeIcon, vaneIcon, fanIcon;

    /**
     * Builds the screen in a fixed order: device fetch, bottom sheet and drawer, arc listener,
     * drawer menu, status overlay, room readings, action-button binding, token sync, then
     * SetupInitialView. setupActionButtons must come before SetupInitialView, because the vane
     * setup there writes to vaneText and vaneIcon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate ");

        // Passing 0 for both animations shows this activity without a transition.
        overridePendingTransition(0, 0);

        setContentView(R.layout.activity_main_v2);
        // Fetches the user's devices for the current Firebase uid. The callback stores the
        // response only when ONLINE_STATUS is true; a missing key goes to the JSONException
        // handler, and nothing is stored.
        PebbleServerUtility.retrieveUsersDevices(this, FirebaseAuth.getInstance().getUid(), new GenericCallback() {
            @Override
            public void notify(JSONObject callbackData) {
                try {
                    Log.d(TAG, "Application oncreate callbackData " + callbackData.toString());
                    Log.v("Acmesoft", "ActivityMain");
                    if (callbackData.getBoolean(Constants.ONLINE_STATUS)) {
                        UserInfoManager.storeDevicesRetreivedFromApi(MainActivity.this, callbackData.getString(Constants.RESPONSE));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        extrassheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_options));

        bottomSheetCloseBackdrop = findViewById(R.id.bottomSheetClose);
        // Starts hidden. It appears only while a bottom sheet list is expanded.
        bottomSheetCloseBackdrop.setVisibility(View.GONE);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        seekArc = findViewById(R.id.seekArc);
        // Dragging only updates the label. The heat pump receives the new value only when the
        // finger lifts, in onStopTrackingTouch.
        onSeekChangeListener = new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                if (fromUser) {
                    // User is interacting
                    int tempVal = Math.round(SeekArcUtility.getTempForProgressValue(progress, heatpumpMinTemp, heatpumpMaxTemp));
                    Log.d(TAG, "onProgressChanged tempVal:" + tempVal);

                    // The label follows the finger, but Application's stored set point does not
                    // change until tracking stops.
                    String tempText = TemperatureUtility.getTemperatureForDisplay(tempVal);
                    TextView temperatureTextView = findViewById(R.id.heatpumpTemp);
                    temperatureTextView.setText(tempText);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            // Runs after a drag and also from the up and down buttons. It converts the final
            // progress back to degrees, stores and shows the value with setHPTemp, then sends it.
            // skipNextSync is set first, so the next poll reply leaves the new settings on screen.
            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                int arcVal = seekArc.getProgress();
                int tempVal = Math.round(SeekArcUtility.getTempForProgressValue(arcVal, heatpumpMinTemp, heatpumpMaxTemp));
                skipNextSync = true;
                setHPTemp(tempVal);
                sendTempFromArcToAgent(tempVal);
            }
        };
        seekArc.setOnSeekArcChangeListener(onSeekChangeListener);
        // The drawer header shows the email only when both a stored user id and a signed-in
        // Firebase user exist. Either one missing hides the line.
        final NavigationView navigationView = findViewById(R.id.nav_view);
        //If user logged in then show their email on top of drawer
        if (UserInfoManager.getUserId(this).length() > 0 && FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            FirebaseUser user = mAuth.getCurrentUser();
            String userEmail = user.getEmail();
            ((TextView) navigationView.getHeaderView(0).findViewById(R.id.logged_in_email)).setText(userEmail);
            ((TextView) navigationView.getHeaderView(0).findViewById(R.id.logged_in_email)).setVisibility(View.VISIBLE);
        } else {
            //Otherwise hide the email
            ((TextView) navigationView.getHeaderView(0).findViewById(R.id.logged_in_email)).setVisibility(View.GONE);
        }

        // Each drawer choice first collapses the bottom sheet. It then launches its screen or
        // toggles the unit, and finally marks the item checked and closes the drawer.
        navigationView
                .setNavigationItemSelectedListener(
                        new NavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(MenuItem item) {
                                HideBottomSheet(null);

                                switch (item.getItemId()) {

                                    case R.id.nav_share_pebbles:
                                        Intent share = new Intent(MainActivity.this, ShareMultiActivity.class);
                                        startActivityForResult(share, -7);
                                        break;

                                    case R.id.nav_my_pebbles:
                                        Intent intent = new Intent(MainActivity.this, AddNewPebbleActivity.class);
                                        startActivityForResult(intent, -6);
                                        break;

                                    case R.id.nav_help:
                                        Intent helpActivity = new Intent(MainActivity.this, HelpActivity.class);
                                        startActivityForResult(helpActivity, -11);
                                        break;


                                    case R.id.nav_contact_support:
                                        Intent email = new Intent(Intent.ACTION_SEND);
                                        email.setType("plain/text");
                                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"sales@vendor.example"});
                                        email.putExtra(Intent.EXTRA_SUBJECT, "Pebble Air Android - Support Request");
                                        startActivityForResult(Intent.createChooser(email, "Contact with"), -12);

                                        break;

                                    case R.id.nav_pebble_web:
                                        Intent pebbleWeb = new Intent(MainActivity.this, ApiConnectActivity.class);
                                        startActivityForResult(pebbleWeb, -9);
                                        break;

                                    case R.id.nav_latest_features:
                                        Intent latestFeatures = new Intent(MainActivity.this, LatestFeaturesActivity.class);
                                        startActivityForResult(latestFeatures, -14);
                                        break;

                                    case R.id.nav_pebble_purchase:
                                        String url = "http://shop.vendor.example/online-shop";
                                        Uri webau = Uri.parse(url);
                                        Intent gotowebsite = new Intent(Intent.ACTION_VIEW, webau);
                                        Intent chooser = Intent.createChooser(gotowebsite, "Open with");
                                        startActivityForResult(chooser, -10);
                                        break;

                                    case R.id.nav_privacy_policy:
                                        Intent privacySite = new Intent(Intent.ACTION_VIEW, Uri.parse("http://console.vendor.example/privacy-policy.html"));
                                        Intent privacyChooser = Intent.createChooser(privacySite, "Open with");
                                        startActivityForResult(privacyChooser, -13);
                                        break;

                                    case R.id.nav_temperature_toggle:
                                        Log.d(TAG, "nav_temperature_toggle " + item.getTitle().toString());
                                        // The unit string holds a degree sign and a letter. A unit
                                        // containing C switches to Fahrenheit and any other unit
                                        // switches to Celsius. The menu title always names the
                                        // unit the next tap will switch to.
                                        if (Application.getTempertureUnit().contains("C")) {

                                            item.setTitle("Toggle Temp Unit to °" + Constants.CELCIUS);
                                            Application.setTempertureUnit("°" + Constants.FARENHEIT);
                                        } else {

                                            item.setTitle("Toggle Temp Unit to °" + Constants.FARENHEIT);
                                            Application.setTempertureUnit("°" + Constants.CELCIUS);

                                        }
                                        // The set point is recomputed from arc progress and
                                        // formatted again, so the label changes unit without any
                                        // command being sent.
                                        int tempVal = Math.round(SeekArcUtility.getTempForProgressValue(seekArc.getProgress(), heatpumpMinTemp, heatpumpMaxTemp));

                                        String tempText = TemperatureUtility.getTemperatureForDisplay(tempVal);
                                        TextView temperatureTextView = findViewById(R.id.heatpumpTemp);
                                        temperatureTextView.setText(tempText);
                                        TextView impTemp = findViewById(R.id.impTemp);
                                        // The room temperature is also drawn again in the new
                                        // unit.
                                        Application.updateHomeTemp(findViewById(R.id.temperatureDisplayGroup), impTemp, Application.getActiveHeatpump());
                                        break;
                                }

                                item.setChecked(true);
                                mDrawerLayout.closeDrawers();

                                return true;
                            }
                        });

        TextView versionCode = navigationView.findViewById(R.id.navigationFooterVersionCode);
        versionCode.setText("4.0.8");

        statusOverlay = findViewById(R.id.statusOverlay);
        // Returning true consumes every touch and hover on the overlay, so controls underneath
        // cannot be used while it is shown.
        statusOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                return true;
            }
        });
        statusOverlay.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                v.onHoverEvent(event);
                return true;
            }
        });
        // The overlay starts visible. removeStatusOverlay hides it; syncApp calls that when a
        // reply for the active heat pump has ImpConnected 1.
        statusOverlay.setVisibility(View.VISIBLE);

        // Resets the stored room readings before updateHomeTemp and updateHomeHumidity draw them
        // below.
        Application.resetHomeTemps();
        Application.resetHomeHumid();

        // The heat pump list adapter does not exist yet at this point. Only the display part of
        // these two calls takes effect; the list rebuild throws inside their try blocks, and the
        // empty catch absorbs it.
        updateHomeTemp(Application.getActiveHeatpump());
        updateHomeHumidity(Application.getActiveHeatpump());
        // Binds modeText, fanText, vaneText, their icons and the off overlay. This must run before
        // SetupInitialView, whose vane setup writes to them.
        setupActionButtons();

        PebbleServerUtility.syncTokenAndAgents(this);

        SetupInitialView();

        // The latest-features screen opens once. The viewed flag is stored right after the launch,
        // so later starts skip it.
        if (!UserInfoManager.getUserHasViewedLatestFeatures(this)) {
            Intent latestFeatures = new Intent(MainActivity.this, LatestFeaturesActivity.class);
            latestFeatures.putExtra("com.pebble.HELP_OPTION_KEY", 2);
            startActivityForResult(latestFeatures, -14);
            UserInfoManager.setUserHasViewedLatestFeatures(MainActivity.this, true);
        }
        Log.d(TAG, "TEMPERATURE UNIT " + Application.getTempertureUnit().toUpperCase());
        Log.d(TAG, "TEMPERATURE UNIT contains(\"F\") " + Application.getTempertureUnit().toUpperCase().contains("F"));

        // The toggle title names the opposite of the stored unit, the same rule the drawer handler
        // applies after each tap.
        if (Application.getTempertureUnit().toUpperCase().contains("F")) {
            navigationView.getMenu().findItem(R.id.nav_temperature_toggle).setTitle("Toggle Temp Unit to °C");
        } else {
            navigationView.getMenu().findItem(R.id.nav_temperature_toggle).setTitle("Toggle Temp Unit to °F");
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A synthetic View carries the heat pump name in the same tag slot a list row uses, so
            // updateSelectedHp can be reused without a real row.
            if (getIntent().hasExtra("newHeatpump")) {
                String newPebbleName = extras.getString("newHeatpump");
                Log.d(TAG, "onCreate newPebbleName " + newPebbleName);
                View fakeNewHeatpumpView = new View(this);

                fakeNewHeatpumpView.setTag(R.string.heatpump, newPebbleName);
                updateSelectedHp(fakeNewHeatpumpView);
            }
            // Here the tag holds the name that is already active. updateSelectedHp therefore finds
            // no change and only toggles the heat pump list.
            if (getIntent().hasExtra("pebbleRemoved")) {
                String currentHeatpump = Application.getActiveHeatpump();
                View fakeNewHeatpumpView = new View(this);
                fakeNewHeatpumpView.setTag(R.string.heatpump, currentHeatpump);
                updateSelectedHp(fakeNewHeatpumpView);
            }
        }
    }

    /**
     * Lowers the stored set point by one degree and moves the arc to the matching progress, then
     * drives the arc listener by hand. Passing fromUser false skips the label update in
     * onProgressChanged. onStopTrackingTouch then stores, shows and sends the value read back from
     * the arc's progress.
     */
    public void OnTempDownButtonPressed(View view) {
        int tempVal = Application.getTemp(Application.getActiveHeatpump());
        tempVal--;
        int arcVal = SeekArcUtility.getProgressValueForTemp(tempVal, heatpumpMinTemp, heatpumpMaxTemp);
        seekArc.setProgress(arcVal);
        onSeekChangeListener.onProgressChanged(seekArc, seekArc.getProgress(), false);
        onSeekChangeListener.onStopTrackingTouch(seekArc);
    }

    /**
     * Same path as the down button, one degree higher. The value sent is recomputed from arc
     * progress, so it is whatever getTempForProgressValue returns for that progress, rounded.
     */
    public void OnTempUpButtonPressed(View view) {
        int tempVal = Application.getTemp(Application.getActiveHeatpump());
        tempVal++;
        int arcVal = SeekArcUtility.getProgressValueForTemp(tempVal, heatpumpMinTemp, heatpumpMaxTemp);
        Log.d(TAG, "OnTempUpButtonPressed currentTempValue +1:" + tempVal + "heatpumpMinTemp:" + heatpumpMinTemp + " heatpumpMaxTemp:" + heatpumpMaxTemp);
        Log.d(TAG, "OnTempUpButtonPressed arcVal:" + arcVal);
        seekArc.setProgress(arcVal);
        onSeekChangeListener.onProgressChanged(seekArc, seekArc.getProgress(), false);
        onSeekChangeListener.onStopTrackingTouch(seekArc);
    }

    /**
     * Builds a new extras adapter each time the sheet opens, detaching any previous adapter before
     * attaching the new one. A tap on a row collapses the sheet and passes the row to
     * optionBoxClicked.
     */
    private void setupOptionsBottomSheet() {
        mOptionsListArrayAdapter = new CustomAdapter(this, R.layout.activity_timer_list_item);
        optionsList = findViewById(R.id.options_list);

        optionsList.setAdapter(null);
        optionsList.setAdapter(mOptionsListArrayAdapter);
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomSheetCloseBackdrop.setVisibility(View.GONE);

                extrassheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                Log.v("IMP", "LIST view clicked" + position);

                optionBoxClicked(view);
            }
        });
    }

    /**
     * Toggles the extra feature of the tapped row. The row's optionEnabled tag sets the direction:
     * a value not containing true activates the feature and stores it as the extra mode, and true
     * deactivates it. Some rows are forced. Display always counts as on. For the remotes checked
     * below, Powerful always counts as off, and Economy too for AR_REG1U. Those taps therefore
     * always take one fixed branch.
     */
    public void optionBoxClicked(View extraButton) {
        RelativeLayout e = (RelativeLayout) extraButton;

        String on = e.getTag(R.string.optionEnabled).toString();
        String option = e.getTag(R.string.optionMode).toString();
        String sendCommand = "";
        if (option.equals("Display")) {
            on = "true";
        }
        // For remote codes 101 to 199, Powerful is treated as off, so each tap on it sends
        // feature_activate again.
        if (Application.getRemote(Application.getActiveHeatpump()).getCode() >= 101 && Application.getRemote(Application.getActiveHeatpump()).getCode() <= 199) {

            if (option.equals("Powerful")) {
                on = "false";
            }
        }
        if (Application.getRemote(Application.getActiveHeatpump()).getCode() == Remotes.AR_REG1U.getCode()) {
            if (option.equals("Powerful")) {
                on = "false";
            }
            if (option.equals("Economy")) {
                on = "false";
            }
        }
        // Turning on: the tag flips first and the extra mode is stored. The adapter is reattached
        // so the rows redraw, and only then is the packet built for this heat pump.
        if (!on.contains("true")) {
            e.setTag(R.string.optionEnabled, "true");
            Application.setExtraMode(option, Application.getActiveHeatpump());

            optionsList.setAdapter(null);
            mOptionsListArrayAdapter.notifyDataSetChanged();
            optionsList.setAdapter(mOptionsListArrayAdapter);

            String heatpump = Application.getActiveHeatpump();
            // The packet is built after setExtraMode has stored the new extra mode for the heat
            // pump.
            sendCommand = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.feature_activate, heatpump);

        } else {

            // Turning off: the named remotes get feature_deactivate. Any other remote has its
            // extra mode cleared before a mode_change packet is built.
            e.setTag(R.string.optionEnabled, "false");
            String heatpump = Application.getActiveHeatpump();

            optionsList.setAdapter(null);
            mOptionsListArrayAdapter.notifyDataSetChanged();
            optionsList.setAdapter(mOptionsListArrayAdapter);
            if (Application.getRemote(heatpump) == Remotes.A75C4406) {
                sendCommand = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.feature_deactivate, heatpump);
            } else if (Application.getRemote(heatpump) == Remotes.A75C4406) {
                sendCommand = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.feature_deactivate, heatpump);
            } else if (Application.getRemote(heatpump) == Remotes.RAR_5FA1) {
                sendCommand = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.feature_deactivate, heatpump);
            } else if (Application.getRemote(heatpump) == Remotes.RG51M5_EU) {
                sendCommand = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.feature_deactivate, heatpump);
            } else if (Application.getRemote(heatpump) == Remotes.YR_HD06) {
                sendCommand = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.feature_deactivate, heatpump);
            } else {
                Application.setExtraMode("", heatpump);
                sendCommand = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.mode_change, heatpump);
            }
            // Whichever branch ran, the active heat pump's stored extra mode is empty after a
            // deactivation.
            Application.setExtraMode("", Application.getActiveHeatpump());
        }
        if (sendCommand != "" || sendCommand != null) {
            sendData(Application.getAgent(Application.getActiveHeatpump()), sendCommand, Application.getActiveHeatpump());
        }

    }

    /**
     * Opens or closes the heat pump drop-down. On API 11 and later it animates: closing scales the
     * list to zero and fades it over 200 ms while the tab slides up, then hides the list; opening
     * makes the list visible first. Older versions switch visibility at once and move the tab by
     * its top margin.
     */
    public void toggleMultiList(View view) {
        final ListView multiList = findViewById(R.id.multi_list);
        final RelativeLayout multiTab = findViewById(R.id.multi_tab_holder);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The pivot sits at the top, so the list shrinks toward its top edge and grows from
            // it.
            multiList.setPivotY(0);
            if (multiList.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multiList.getLayoutParams();

                // The tab moves between list height plus 50 dp and 50 dp. At density 1 with a list
                // height of 153 px, that is 203.5 px to 50.5 px.
                ObjectAnimator resultMove = ObjectAnimator.ofFloat(multiTab, "y", params.height + getSizeInPixels(50), getSizeInPixels(50));
                ObjectAnimator resultSize = ObjectAnimator.ofFloat(multiList, "scaleY", 1, 0);
                ObjectAnimator resultFade = ObjectAnimator.ofFloat(multiList, "alpha", 1, 0);

                AnimatorSet sizeAndFade = new AnimatorSet();
                sizeAndFade.play(resultSize).with(resultMove).with(resultFade);
                sizeAndFade.setDuration(200);
                sizeAndFade.start();

                Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        multiList.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                };

                sizeAndFade.addListener(hideListener);
            } else {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multiList.getLayoutParams();

                ObjectAnimator resultMove = ObjectAnimator.ofFloat(multiTab, "y", getSizeInPixels(50), params.height + getSizeInPixels(50));
                // The list is made visible before the animation starts; otherwise the scale and
                // fade would run on a hidden view.
                multiList.setVisibility(View.VISIBLE);
                ObjectAnimator resultSize = ObjectAnimator.ofFloat(multiList, "scaleY", 0, 1);
                ObjectAnimator resultFade = ObjectAnimator.ofFloat(multiList, "alpha", 0, 1);

                AnimatorSet sizeAndFade = new AnimatorSet();
                sizeAndFade.play(resultSize).with(resultMove).with(resultFade);
                sizeAndFade.setDuration(200);
                sizeAndFade.start();
            }
        } else {
            // Without property animation, the tab's top margin does the move: 50 dp when closed,
            // 50 dp plus the list height when open. This path uses GONE, where the animated path
            // uses INVISIBLE.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multiTab.getLayoutParams();
            if (multiList.getVisibility() == View.VISIBLE) {
                multiList.setVisibility(View.GONE);

                params.topMargin = (int) (getSizeInPixels(50));
                multiTab.setLayoutParams(params);
            } else {
                multiList.setVisibility(View.VISIBLE);

                params.topMargin = (int) (getSizeInPixels(50) + ((RelativeLayout.LayoutParams) multiList.getLayoutParams()).height);
                multiTab.setLayoutParams(params);

            }
        }
    }

    /**
     * Switches the screen to the heat pump named in the view's heatpump tag. When that differs
     * from the active one, it rewrites the overlay texts, shows the matching overlay and stores
     * the new active name. It then rebuilds the view from stored state and requests timer events
     * and settings. In every case the drop-down is toggled, so tapping a row in the open list
     * closes it.
     */
    public void updateSelectedHp(final View view) {
        String currentHeatpump = Application.getActiveHeatpump();
        String selectedHeatpump = view.getTag(R.string.heatpump).toString();
        Log.d(TAG, "updateSelectedHp tapped " + selectedHeatpump);
        if (!selectedHeatpump.equals(currentHeatpump)) {
            String connectingText = ((TextView) findViewById(R.id.connnectingTextView)).getText().toString();
            connectingText = connectingText.replace(currentHeatpump, selectedHeatpump);
            connectingText = "Connecting to\n" + selectedHeatpump;
            ((TextView) findViewById(R.id.connnectingTextView)).setText(connectingText);

            String additionalSetupText = ((TextView) findViewById(R.id.additionalSetupTextView)).getText().toString();
            additionalSetupText = additionalSetupText.replace(currentHeatpump, selectedHeatpump);
            additionalSetupText = selectedHeatpump + "\nrequires additional setup";
            ((TextView) findViewById(R.id.additionalSetupTextView)).setText(additionalSetupText);

            // Mode 3 (connecting) is the default. An agent URL without http gives mode 1 (link
            // required), and an empty heat pump list overrides both with mode 4.
            int statusOverlayMode = 3;
            if (!Application.getAgent(selectedHeatpump).contains("http")) {
                statusOverlayMode = 1;
            }
            if (Application.getListOfHeatpumps().length == 0) {
                statusOverlayMode = 4;
            }
            displayStatusOverlayInMode(statusOverlayMode);
            Log.v("AcmeSoft", "displayStatusOverlayInMode");
            // The active name must be stored before SetupInitialView, getNextTimerEvent and
            // getSettings, because each of them reads Application.getActiveHeatpump().
            Application.setActiveHeatpump(selectedHeatpump);

            TextView selectedHeatpumpTextView = findViewById(R.id.selectedHeatpumpText);
            selectedHeatpumpTextView.setText(selectedHeatpump);

            Typeface kimberly = FontFactory.getInstance(this).getFont(FontFactory.ROBOTO_LIGHT);
            selectedHeatpumpTextView.setTypeface(kimberly);

            SetupInitialView();
            getNextTimerEvent();
            getSettings();
        }

        toggleMultiList(null);

    }

    /**
     * Flips the power of the heat pump named in the tapped image's tags. Its current state comes
     * from the toggleEnabled tag, not from Application. The new power is stored and sent for that
     * heat pump, and the main controls are restyled only when it is the active one.
     */
    public void changePowerState(View v) {


        String heatpumpName = v.getTag(R.string.heatpump).toString();
        Constants.Function powerState = Constants.Function.Power_off;

        String enabled = v.getTag(R.string.toggleEnabled).toString();
        int power = 0;
        if (enabled.equals("true")) {
            ((ImageView) v).setImageResource(R.drawable.switch_off);
            v.setTag(R.string.toggleEnabled, "false");
            powerState = Constants.Function.Power_off;
            power = 0;
        } else {
            ((ImageView) v).setImageResource(R.drawable.switch_on);
            v.setTag(R.string.toggleEnabled, "true");
            powerState = Constants.Function.Power_on;
            power = 1;
        }


        Application.setPowerState(power, heatpumpName);
        String command = PacketGenerator.createUniversalPacket(1, 0, 8, powerState, heatpumpName);
        sendData(Application.getAgent(heatpumpName), command, heatpumpName);

        if (heatpumpName.equals(Application.getActiveHeatpump())) {
            setPowerState(power, heatpumpName);

        }

    }

    private int getVaneModeIcon(String mode) {
        int iconRes = R.drawable.vane_auto;

        if (mode.equals("Auto")) {
            iconRes = R.drawable.vane_auto;
        }

        return iconRes;
    }

    public void sendTempFromArcToAgent(int tempVal) {
        String heatpumpName = Application.getActiveHeatpump();
        sendTemperatureCommandForHeatpump(Constants.Function.Power_on, heatpumpName, tempVal);
    }

    public void hideOptions() {
        RelativeLayout optionsTab = findViewById(R.id.Option_tab);
        optionsTab.setVisibility(View.GONE);
    }

    public void showOptions() {
        RelativeLayout optionsTab = findViewById(R.id.Option_tab);
        optionsTab.setVisibility(View.VISIBLE);
    }

    /**
     * Greys out the extras button and disables its holder. OptionTabClicked checks isEnabled and
     * ignores taps while the holder is disabled.
     */
    public void disableOptions() {
        RelativeLayout optionsTab = findViewById(R.id.Extras_holder);

        optionsTab.setEnabled(false);
        AnimationUtil.animateButtonInactive(findViewById(R.id.extras_text));
        AnimationUtil.animateButtonInactive(findViewById(R.id.extras_icon));
        AnimationUtil.animateButtonInactive(optionsTab);
        AnimationUtil.animateButtonInactive(optionsTab);
    }

    public void enableOptions() {
        RelativeLayout optionsTab = findViewById(R.id.Extras_holder);
        optionsTab.setEnabled(true);
        AnimationUtil.animateButtonActive(findViewById(R.id.extras_text));
        AnimationUtil.animateButtonActive(findViewById(R.id.extras_icon));
        AnimationUtil.animateButtonActive(optionsTab);
    }

    /**
     * Greys out both the with-extras and the no-extras copies of the fan views, so the state holds
     * whichever layout setupActionButtons chose. FanClicked ignores taps while the holder is
     * disabled.
     */
    public void disableFanButton() {
        RelativeLayout fanHolder = findViewById(R.id.Fan_holder);

        fanHolder.setEnabled(false);
        AnimationUtil.animateButtonInactive(findViewById(R.id.fan_text));
        AnimationUtil.animateButtonInactive(findViewById(R.id.fan_title_text));
        AnimationUtil.animateButtonInactive(findViewById(R.id.current_fan_icon));

        AnimationUtil.animateButtonInactive(findViewById(R.id.fan_text_no_extras));
        AnimationUtil.animateButtonInactive(findViewById(R.id.current_fan_icon_no_extras));
        AnimationUtil.animateButtonInactive(findViewById(R.id.fan_title_text_no_extras));

        AnimationUtil.animateButtonInactive(fanHolder);
    }

    /**
     * Unlike disableFanButton, it also resets the background and makes the bound fanText and
     * fanIcon visible, so setupActionButtons must have run first. onModeItemClicked calls it on
     * each mode change before any mode-specific disable.
     */
    public void enableFanButton() {
        RelativeLayout fanPanel = findViewById(R.id.Fan_holder);
        fanPanel.setBackgroundResource(R.drawable.tertiary_button_bg);


        fanText.setVisibility(View.VISIBLE);
        fanIcon.setVisibility(View.VISIBLE);
        fanPanel.setEnabled(true);


        AnimationUtil.animateButtonActive(findViewById(R.id.fan_text));
        AnimationUtil.animateButtonActive(findViewById(R.id.fan_title_text));
        AnimationUtil.animateButtonActive(findViewById(R.id.current_fan_icon));
        AnimationUtil.animateButtonActive(findViewById(R.id.fan_text_no_extras));
        AnimationUtil.animateButtonActive(findViewById(R.id.current_fan_icon_no_extras));
        AnimationUtil.animateButtonActive(findViewById(R.id.fan_title_text_no_extras));
        AnimationUtil.animateButtonActive(fanPanel);
    }

    /**
     * Disabling the arc blocks drags, and disabling the two buttons blocks steps. The label itself
     * is only faded.
     */
    public void disableTemperatureControls() {
        seekArc.setEnabled(false);
        findViewById(R.id.tempDownButton).setEnabled(false);
        findViewById(R.id.tempUpButton).setEnabled(false);

        AnimationUtil.animateButtonInactive(findViewById(R.id.tempDownButton));
        AnimationUtil.animateButtonInactive(findViewById(R.id.tempUpButton));
        AnimationUtil.animateButtonInactive(findViewById(R.id.heatpumpTemp));
    }

    public void enableTemperatureControls() {
        seekArc.setEnabled(true);
        findViewById(R.id.tempDownButton).setEnabled(true);
        findViewById(R.id.tempUpButton).setEnabled(true);

        AnimationUtil.animateButtonActive(findViewById(R.id.tempDownButton));
        AnimationUtil.animateButtonActive(findViewById(R.id.tempUpButton));
        AnimationUtil.animateButtonActive(findViewById(R.id.heatpumpTemp));
    }

    private void setTemperatureColorColor(int colour, String color) {
        ImageButton tempDownButton = findViewById(R.id.tempDownButton);
        tempDownButton.setColorFilter(0xFF0FC66B);
        ImageButton tempUpButton = findViewById(R.id.tempUpButton);
        tempUpButton.setColorFilter(0xFF0FC66B);
        seekArc.setProgressColor(Color.parseColor(color));
    }

    /**
     * Same pattern as disableFanButton, applied to the vane views of both layouts.
     * SetupInitialView calls it when the remote lists no vane modes, and VanesClicked ignores taps
     * while the holder is disabled.
     */
    public void disableVaneButton() {
        final RelativeLayout vaneHolder = findViewById(R.id.Vanes_holder);

        vaneHolder.setEnabled(false);
        AnimationUtil.animateButtonInactive(findViewById(R.id.vanes_text));
        AnimationUtil.animateButtonInactive(findViewById(R.id.vanes_title_text));
        AnimationUtil.animateButtonInactive(findViewById(R.id.current_vane_icon));

        AnimationUtil.animateButtonInactive(findViewById(R.id.vanes_text_no_extras));
        AnimationUtil.animateButtonInactive(findViewById(R.id.current_vane_icon_no_extras));
        AnimationUtil.animateButtonInactive(findViewById(R.id.vanes_title_text_no_extras));
        AnimationUtil.animateButtonInactive(vaneHolder);
    }

    public void enableVaneButton() {
        RelativeLayout vaneHolder = findViewById(R.id.Vanes_holder);
        vaneHolder.setEnabled(true);

        AnimationUtil.animateButtonActive(findViewById(R.id.vanes_text));
        AnimationUtil.animateButtonActive(findViewById(R.id.vanes_title_text));
        AnimationUtil.animateButtonActive(findViewById(R.id.current_vane_icon));

        AnimationUtil.animateButtonActive(findViewById(R.id.vanes_text_no_extras));
        AnimationUtil.animateButtonActive(findViewById(R.id.current_vane_icon_no_extras));
        AnimationUtil.animateButtonActive(findViewById(R.id.vanes_title_text_no_extras));

        AnimationUtil.animateButtonActive(vaneHolder);
    }

    /**
     * Swaps in the disabled background and hides the timer texts and icon. onModeItemClicked calls
     * it for Therm mode.
     */
    public void disableTimerButton() {
        RelativeLayout timerButton = findViewById(R.id.Timer_holder);
        TextView timerText = findViewById(R.id.timer_text);
        TextView timertime = findViewById(R.id.timer_time);
        ImageView timerIcon = findViewById(R.id.timer_icon);

        timerButton.setBackgroundResource(R.drawable.tertiary_button_bg_dissabled);
        timerText.setVisibility(View.GONE);
        timertime.setVisibility(View.GONE);
        timerIcon.setVisibility(View.GONE);
        timerButton.setEnabled(false);
    }

    public void newUserYes(View view) {
    }

    public void tempDisabled(View v) {
    }

    public void TimerClicked(View view) {
    }

    public void enableTimerButton() {
    }

    public void horSwingMode(View view) {
    }

    public void verSwingMode(View view) {
    }

    public void openNavigationDrawer(View view) {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Redraws the room temperature only when the reading belongs to the active heat pump, then
     * rebuilds the drop-down so its rows show the new values. Change notifications are off during
     * the rebuild so the list redraws once, at the final notifyDataSetChanged. Any exception,
     * including one from an adapter that does not exist yet, is swallowed.
     */
    private void updateHomeTemp(String heatpump) {
        if (heatpump.equals(Application.getActiveHeatpump())) {
            TextView impTemp = findViewById(R.id.impTemp);
            Application.updateHomeTemp(findViewById(R.id.temperatureDisplayGroup), impTemp, heatpump);
        }


        try {

            heatpumpListArrayAdapater.setNotifyOnChange(false);
            heatpumpListArrayAdapater.clear();
            String[] heatpumps = Application.getListOfHeatpumps();


            for (int i = 0; i < heatpumps.length; i++) {
                heatpumpListArrayAdapater.add(heatpumps[i]);
            }
            heatpumpListArrayAdapater.notifyDataSetChanged();
        } catch (Exception ex) {


        }

    }

    /**
     * Same as updateHomeTemp but for humidity; the list rebuild is identical.
     */
    private void updateHomeHumidity(String heatpump) {
        Log.v("IMP", "update temp for " + heatpump);
        if (heatpump.equals(Application.getActiveHeatpump())) {
            TextView impHumid = findViewById(R.id.impHumid);
            Application.updateHomeHumidity(findViewById(R.id.humidityDisplayGroup), impHumid, heatpump);
        }


        try {

            heatpumpListArrayAdapater.setNotifyOnChange(false);
            heatpumpListArrayAdapater.clear();
            String[] heatpumps = Application.getListOfHeatpumps();


            for (int i = 0; i < heatpumps.length; i++) {
                heatpumpListArrayAdapater.add(heatpumps[i]);
            }
            heatpumpListArrayAdapater.notifyDataSetChanged();
        } catch (Exception ex) {


        }

    }


    //________________________________________________________SET UP STUFF
    public void SetupInitialView() {


        // Rebuilds every per-remote list for the active heat pump: temperature range, fan speeds,
        // modes, vanes and the heat pump drop-down. The fan adapter is only filled here, and
        // FanClicked attaches it to the bottom sheet list. The mode and vane lists are attached at
        // once, each with its own click handler.
        String heatpumpName = Application.getActiveHeatpump();
        Remotes myRemote = Application.getRemote(heatpumpName);


        // Runs first, so heatpumpMinTemp and heatpumpMaxTemp match this remote before anything
        // maps temperatures to arc progress.
        updateTempRange();

        //Setup fan speed list
        fanspeedListArrayAdapter = new FanSpeedAdapter(this, R.layout.fanspeed_item);

        String[] fanspeeds = SettingsManager.getRemoteFanSpeeds(myRemote);
        for (int i = 0; i < fanspeeds.length; i++) {
            fanspeedListArrayAdapter.add(fanspeeds[i]);
        }

        fanspeedListArrayAdapter.notifyDataSetChanged();


        //Setup mode list
        modeListArrayAdapter = new ModeAdapter(this, R.layout.mode_item);
        ListView modeList = findViewById(R.id.modeList);
        modeList.setAdapter(null);
        modeList.setAdapter(modeListArrayAdapter);


        String[] modes = SettingsManager.getRemoteModes(myRemote);
        for (int i = 0; i < modes.length; i++) {
            modeListArrayAdapter.add(modes[i]);
        }


        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView modeTextView = view.findViewById(R.id.mode_list_text);
                String mode = modeTextView.getText().toString();
                onModeItemClicked(mode, true);
            }
        });
        vaneListArrayAdapter = new VaneAdapter(this, R.layout.vanes_item);
        ListView vaneList = findViewById(R.id.vanesList);
        vaneList.setAdapter(null);
        vaneList.setAdapter(vaneListArrayAdapter);

        String[] vanes = SettingsManager.getRemoteVaneModes(myRemote);

        // A remote with no vane modes gets a disabled vane button, and VanesClicked then ignores
        // taps.
        if (vanes.length == 0) {
            disableVaneButton();
        } else {
            enableVaneButton();
        }
        for (int i = 0; i < vanes.length; i++) {
            vaneListArrayAdapter.add(vanes[i]);
        }

        vaneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView modeTextView = view.findViewById(R.id.vane_mode_text);
                String mode = modeTextView.getText().toString();
                onVaneItemClicked(view, mode, true);
            }
        });
        // Draws the stored vane state into vaneText and vaneIcon, which setupActionButtons must
        // already have bound.
        updateVaneHolder();

        String[] heatpumps = Application.getListOfHeatpumps();
        // A new adapter replaces the old one, so the refresh helpers from now on work on this
        // instance.
        heatpumpListArrayAdapater = new heatpumpListAdapter(this, R.layout.hplistitem);
        for (int i = 0; i < heatpumps.length; i++) {
            heatpumpListArrayAdapater.add(heatpumps[i]);
        }
        heatpumpListArrayAdapater.notifyDataSetChanged();
        ListView multiList = findViewById(R.id.multi_list);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multiList.getLayoutParams();

        // An open list is closed with toggleMultiList before the new height is set.
        if (multiList.getVisibility() == View.VISIBLE) {

            toggleMultiList(null);
        }
        // Each row is 51 dp, and the list shows at most three rows plus 25 dp. Each size is cast
        // to int from x + 0.5. At density 1, two heat pumps give 2 × 51 = 102 px, and five give 3
        // × 51 + 25 = 178 px.
        int listItemHeight = (int) getSizeInPixels(51);
        int height = heatpumps.length * listItemHeight;
        int maxHeight = 3 * listItemHeight + (int) getSizeInPixels(25);


        params.height = height;
        if (heatpumps.length > 3) {
            params.height = maxHeight;
        }
        multiList.setLayoutParams(params);
        multiList.setAdapter(null);
        multiList.setAdapter(heatpumpListArrayAdapater);

        TextView selectedHeatpumpTextView = findViewById(R.id.selectedHeatpumpText);
        Typeface kimberly = FontFactory.getInstance(this).getFont(FontFactory.ROBOTO_LIGHT);
        selectedHeatpumpTextView.setTypeface(kimberly);
        selectedHeatpumpTextView.setText(Application.getActiveHeatpump());
    }

    /**
     * Chooses between the two action-button layouts. A remote with extra modes gets the layout
     * with an extras button, and any other remote gets the compact one. The mode, fan and vane
     * text and icon fields, and the off overlay, are rebound to the visible layout. onResume runs
     * this again before SetupInitialView.
     */
    private void setupActionButtons() {
        String activeHeatpumpName = Application.getActiveHeatpump();
        Remotes activeHeatpump = Application.getRemote(activeHeatpumpName);
        String[] modes = SettingsManager.getRemoteExtraModes(activeHeatpump);

        if (modes.length > 0) {
            findViewById(R.id.subview_mode_buttons_no_extras).setVisibility(View.GONE);
            findViewById(R.id.subview_mode_buttons_with_extras).setVisibility(View.VISIBLE);
            fanIcon = findViewById(R.id.current_fan_icon);
            fanText = findViewById(R.id.fan_text);
            modeIcon = findViewById(R.id.current_mode_icon);
            modeText = findViewById(R.id.mode_text);
            vaneText = findViewById(R.id.vanes_text);
            vaneIcon = findViewById(R.id.current_vane_icon);
            actionButtonOverlay = findViewById(R.id.unitOffOverlayForActionButtons);
        } else {
            findViewById(R.id.subview_mode_buttons_no_extras).setVisibility(View.VISIBLE);
            findViewById(R.id.subview_mode_buttons_with_extras).setVisibility(View.GONE);
            fanIcon = findViewById(R.id.current_fan_icon_no_extras);
            fanText = findViewById(R.id.fan_text_no_extras);
            modeIcon = findViewById(R.id.current_mode_icon_no_extras);
            modeText = findViewById(R.id.mode_text_no_extras);
            vaneText = findViewById(R.id.vanes_text_no_extras);
            vaneIcon = findViewById(R.id.current_vane_icon_no_extras);
            actionButtonOverlay = findViewById(R.id.unitOffOverlayForActionButtons_no_extras);
        }
    }

    private void attachActionButtons(){

    }

    /**
     * Converts dp to pixels. The added 0.5 makes a later int cast round to the nearest pixel. At
     * density 2.0, 50 dp gives 100.5, cast to 100; at density 1.5, 51 dp gives 77.0, cast to 77.
     */
    private float getSizeInPixels(float dp) {
        float scale = this.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * Loads the remote's range for the active heat pump and pulls the stored set point back inside
     * it. A value at or below the minimum becomes the minimum with the arc at 0. A value at or
     * above the maximum becomes the maximum with the arc at 100. A value inside the range leaves
     * the arc untouched. With a range of 16 to 30, a stored 12 becomes 16 and 31 becomes 30.
     */
    public void updateTempRange() {

        String heatpumpName = Application.getActiveHeatpump();
        Remotes myRemote = Application.getRemote(heatpumpName);


        heatpumpMinTemp = SettingsManager.getRemoteMinTemp(heatpumpName);
        heatpumpMaxTemp = SettingsManager.getRemoteMaxTemp(heatpumpName);

        int temp = Application.getTemp(heatpumpName);
        if (temp <= heatpumpMinTemp) {
            Application.setTemp(heatpumpMinTemp, heatpumpName);
            int arcVal = 0;
            seekArc.setProgress(arcVal);
            setHPTemp(Application.getTemp(heatpumpName));
        } else if (Application.getTemp(heatpumpName) >= heatpumpMaxTemp) {
            Application.setTemp(heatpumpMaxTemp, heatpumpName);
            int arcVal = 100;
            seekArc.setProgress(arcVal);
            setHPTemp(Application.getTemp(heatpumpName));
        }

    }

    //SETUP STUFF_________________________________________________________________________________

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the screen is in the background. saveSettings then clears
        // tempTimerRunning, so the next getSettings starts a new timer.
        timer.cancel();
        saveSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume checks this flag: while it is set, the stored room readings are not drawn
        // there. onResume then clears it.
        Application.appDestroyed = true;
    }

    /**
     * Refreshes what may have changed while another screen was shown: the drawer email, room
     * readings, button bindings, stored settings, lists and timer events. It then resets
     * skipNextSync, shows the overlay for the active heat pump and hides the three detail
     * displays.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume ");
        final NavigationView navigationView = findViewById(R.id.nav_view);
        //If user logged in then show their email on top of drawer
        if (UserInfoManager.getUserId(this).length() > 0 && FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            FirebaseUser user = mAuth.getCurrentUser();
            String userEmail = user.getEmail();
            ((TextView) navigationView.getHeaderView(0).findViewById(R.id.logged_in_email)).setText(userEmail);
            ((TextView) navigationView.getHeaderView(0).findViewById(R.id.logged_in_email)).setVisibility(View.VISIBLE);
        } else {
            //Otherwise hide the email
            ((TextView) navigationView.getHeaderView(0).findViewById(R.id.logged_in_email)).setVisibility(View.GONE);
        }

        // 4 is the value of View.INVISIBLE, so the temperature group keeps its space while the
        // humidity group is removed.
        int modeHide = 4;
        findViewById(R.id.humidityDisplayGroup).setVisibility(View.GONE);
        findViewById(R.id.temperatureDisplayGroup).setVisibility(modeHide);


        // After onDestroy the stored readings are not drawn here. Otherwise they are drawn at once
        // instead of waiting for the first poll.
        if (!Application.appDestroyed) {

            TextView impTemp = findViewById(R.id.impTemp);
            Application.updateHomeTemp(findViewById(R.id.temperatureDisplayGroup), impTemp, Application.getActiveHeatpump());

            TextView impHumid = findViewById(R.id.impHumid);
            Application.updateHomeHumidity(findViewById(R.id.humidityDisplayGroup), impHumid, Application.getActiveHeatpump());

        } else {
            changeStatus(Constants.STATUS.Connecting);
        }

        Application.appDestroyed = false;
        // Order matters here. The button fields are bound first. getSettings then applies the
        // stored mode, fan and power to them and starts polling. Only after that does
        // SetupInitialView rebuild the lists.
        setupActionButtons();
        getSettings();
        SetupInitialView();

        getNextTimerEvent();

        final RelativeLayout vanesHolder = findViewById(R.id.Vanes_holder);
        vanesHolder.setBackgroundResource(R.drawable.tertiary_button_bg);
        vanesHolder.setTag("OFF");

        // Cleared so the first reply after resuming applies the full reported state.
        skipNextSync = false;
        // Same overlay choice as updateSelectedHp: 3 by default, 1 without an http agent URL, 4
        // when there are no heat pumps.
        int statusViewMode = 3;
        if (!Application.getAgent(Application.getActiveHeatpump()).contains("http")) {
            statusViewMode = 1;
        }
        if (Application.getListOfHeatpumps().length == 0) {
            statusViewMode = 4;
        }
        displayStatusOverlayInMode(statusViewMode);
        Log.v("AcmeSoft", "displayStatusOverlayInMode");
        hideDisplay();


    }

    /**
     * Stops ImpTemptimer and clears tempTimerRunning. Clearing the flag is what lets the next
     * getSettings schedule polling again.
     */
    public void saveSettings() {

        if (tempTimerRunning) {
            ImpTemptimer.cancel();
            tempTimerRunning = false;
        }

    }

    /**
     * Restores the active heat pump's stored state onto the screen and starts polling. Mode, fan
     * and power go through the same handlers as user taps, but with after false, so nothing is
     * sent. Before that, legacy single-device preferences may be migrated once.
     */
    public void getSettings() {
        SharedPreferences settings = getSharedPreferences("pebbleair", Context.MODE_PRIVATE);

        // Legacy keys from the single-device preferences file. The defaults 0 and empty string
        // mean nothing was stored.
        int currentRemote = settings.getInt("CURRENT_REMOTE", 0);

        String IMPURL = settings.getString("AGENT_URL", "");

        Boolean Migrated = settings.getBoolean("PEBBLE_MULTI_USER", false);

        // One-time migration from single-device settings. It runs only when the multi-user flag is
        // unset and both an agent URL and a nonzero remote are stored. The old values are copied
        // under "New Entry", which becomes the active heat pump.
        if (!Migrated && !IMPURL.equals("") && currentRemote != 0) {
            Application.createNewHeatpump("New Entry");
            Application.copySharedPreferences(settings, Application.getSharedPreferenceForHeatpump("New Entry"));
            Application.setActiveHeatpump("New Entry");
            // The flag is written with commit, which writes synchronously, so the next start does
            // not repeat the migration.
            settings.edit().putBoolean("PEBBLE_MULTI_USER", true).commit();
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Pebble Air Updated")
                    .setMessage("Now you can control more than one Pebble, goto Manage Pebbles in Settings to rename your Pebble.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }

        String heatpump = Application.getActiveHeatpump();


        setHPTemp(Application.getTemp(heatpump));

        TextView impTemp = findViewById(R.id.impTemp);
        Application.updateHomeTemp(findViewById(R.id.temperatureDisplayGroup), impTemp, Application.getActiveHeatpump());

        TextView impHumid = findViewById(R.id.impHumid);
        Application.updateHomeHumidity(findViewById(R.id.humidityDisplayGroup), impHumid, Application.getActiveHeatpump());

        int modeIndex = 0;
        Remotes myRemote = Application.getRemote(heatpump);

        String[] modes = SettingsManager.getRemoteModes(myRemote);

        for (int i = 0; i < modes.length; i++) {
            String mode = modes[i];
            if (mode.equals(Application.getMode(heatpump + "("))) {
                modeIndex = i;
                break;
            }
        }

        // Passing after false applies the stored values to the views only. No packets are sent
        // during a restore.
        onModeItemClicked(Application.getMode(heatpump), false);
        onFanItemClicked(Application.getFanspeed(heatpump), false);
        setPowerState(Application.getPowerState(heatpump), heatpump);
        // Shows whichever detail display was last tagged active, defaulting to temperature.
        restoreLastDisplay();

        // Polling starts only when no timer is running. The first tick comes after 50 ms and the
        // rest every 5000 ms.
        if (!tempTimerRunning) {
            setupTimer(5000);

        }
    }

    // SEND DATA TO AGENT METHOD___________________________________________________________
    public void sendData(String agentURL, String command, String heatpump) {

        // Central send path for single commands. Any command other than getImpInfo first sets
        // skipNextSync, even if a later check drops the command. An empty agent URL shows overlay
        // 0, or 4 when there are no heat pumps, and nothing is sent. A heat pump with remote NONE
        // may only send getImpInfo, getMacAddress and writeBlinkupDate. An empty command is
        // dropped. Anything else is sent by a new ElectricImpManager.
        Log.d(TAG, "sendData  agentURL: " + agentURL + " command: " + command + " heatpump: " + heatpump);

        if (!command.equals("getImpInfo")) {
            skipNextSync = true;
        }
        // This is checked before the remote type, so a heat pump without an agent URL gets the
        // connection overlay instead of silently skipping the command.
        if (agentURL.equals("")) {

            Log.d(TAG, "sendData  agentURL.equals(\"\")");
            int statusOverlayMode = 0;
            if (Application.getListOfHeatpumps().length == 0) {
                statusOverlayMode = 4;
            }
            displayStatusOverlayInMode(statusOverlayMode);

            Log.v("AcmeSoft", "displayStatusOverlayInMode");
            return;
        }
        if (Application.getRemote(heatpump) == Remotes.NONE && !command.equals("getImpInfo") && !command.equals("getMacAddress") && !command.equals("writeBlinkupDate")) {
            Log.d(TAG, "sendData  Application.getRemote(heatpump) == Remotes.NONE ");
            return;
        }

        if (command.equals("")) {
            return;
        }
        dataBeingSent = true;

        Log.d(TAG, "sendData packet " + agentURL + " command:" + command);


        Log.d(TAG, "sendData agentURL " + agentURL + " command:" + command);

        // A new manager is created per request, with this activity as the listener for whichever
        // callback its reply triggers.
        ElectricImpManager impManager = new ElectricImpManager(this);
        impManager.sendData(agentURL, command, heatpump, this);


    }

    /**
     * Sends the three Therm packets through ElectricImpManager.sendDataTherm. The heat pump's
     * licence is checked first: an expired licence shows overlay 5 and nothing is sent.
     */
    public void sendDataTherm(String agentURL, String packet1, String packet2, String packet3, String heatpump) {
        skipNextSync = true;

        PebbleLicenseModel pln = new PebbleLicenseModel(heatpump);
        if (pln.isExpired()) {
            displayStatusOverlayInMode(5);
            return;
        }
        // The overlay is cleared only when it is showing the expiry message, so other messages
        // stay up.
        if (statusViewIsShowing(5)) {
            removeStatusOverlay();
        }
        dataBeingSent = true;

        ElectricImpManager impManager = new ElectricImpManager(this);
        impManager.sendDataTherm(agentURL, packet1, packet2, packet3, heatpump, this);
    }

    /**
     * Applies a getImpInfo reply in stages. PebbleInfo and HPVanes must both parse, or nothing
     * happens. Humidity falls back to 999 on any problem. The remaining fields are read together,
     * and any failure discards the rest of the reply, though a room temperature already stored
     * stays. The heat pump is looked up by the reply's MacAddr, and an unknown address ends
     * processing.
     */
    public void syncApp(String requestResponse) {
        Log.d(TAG, "syncApp " + requestResponse);
        JSONObject root;
        JSONObject HPInfo, HPVanes;
        try {
            root = new JSONObject(requestResponse);
            HPInfo = root.getJSONObject("PebbleInfo");
            HPVanes = HPInfo.getJSONObject("HPVanes");
        } catch (Exception ex) {
            Log.v("IMP", "json error" + ex);
            return;
        }
        // 999 marks the humidity as unknown. It stands in for missing, unparsable and out-of-range
        // readings: a RelHum of 45 is kept, while 120 or -3 become 999.
        int humid = 999;
        try {


            String sentMacAddress = HPInfo.getString("MacAddr");
            String heatpumpToUpdate = Application.getHeatpumpForMacAddress(sentMacAddress);
            int impConnected = HPInfo.getInt("ImpConnected");
            // A response for the active heatpump with ImpConnected 1 removes the overlay.
            if (heatpumpToUpdate.equalsIgnoreCase(Application.getActiveHeatpump()) && impConnected == 1) {
                removeStatusOverlay();
                Log.v("Acmesoft", "removestatus");
            }
            if (heatpumpToUpdate.equals("")) {
                Log.v("IMP", "json error no heat pump for macadddress " + HPInfo.getString("MacAddr"));
                return;
            }
            if (HPInfo.getString("RelHum").length() > 0) {

                humid = Integer.parseInt(HPInfo.getString("RelHum"));
                if (humid < 0 || humid > 100) {
                    humid = 999;
                }
            }
        } catch (Exception ex) {
            Log.v("IMP", "error parsing humidity from server: " + ex);
            humid = 999;
        }

        String sentMacAddress;
        String heatpump;
        float roomTemp;
        int temp;
        int powerState;
        String fan;
        String mode;
        Boolean vaneAuto;
        Boolean vaneSwingV;
        Boolean vaneSwingH;
        Boolean vaneFixV;
        Boolean vaneFixH;
        String blinkupDate;

        try {
            sentMacAddress = HPInfo.getString("MacAddr");
            heatpump = Application.getHeatpumpForMacAddress(sentMacAddress);

            if (heatpump.equals("")) {
                Log.v("IMP", "error heatpump.equals(\"\")");
                return;
            }

            Log.v("IMP", "Heatpump " + heatpump + " Temp " + HPInfo.getString("Temp"));
            // -99 stands for no room reading and is replaced when Temp is present. A Temp of 21.7
            // is stored as 21, because the float-to-int cast truncates.
            roomTemp = -99;
            if (HPInfo.getString("Temp").length() > 0) {
                roomTemp = Float.parseFloat(HPInfo.getString("Temp"));

                Application.setHomeTemp(heatpump, (int) roomTemp);
                updateHomeTemp(heatpump);

            }
            // HPTemp and HPState must parse as integers. A non-numeric value throws, and the catch
            // below drops the rest of the reply.
            temp = Integer.parseInt(HPInfo.getString("HPTemp"));
            powerState = Integer.parseInt(HPInfo.getString("HPState"));


            fan = HPInfo.getString("HPFan");
            mode = HPInfo.getString("HPMode");
            String macAddr = HPInfo.getString("MacAddr");


            vaneAuto = Boolean.parseBoolean(HPVanes.getString("auto"));
            vaneSwingV = Boolean.parseBoolean(HPVanes.getString("swingV"));
            vaneSwingH = Boolean.parseBoolean(HPVanes.getString("swingH"));
            vaneFixV = Boolean.parseBoolean(HPVanes.getString("fixV"));
            vaneFixH = Boolean.parseBoolean(HPVanes.getString("fixH"));

            HPInfo.getString("HPExtraModes");
            blinkupDate = HPInfo.getString("BlinkupDate");

            Log.v("IMP", "Heatpump " + heatpump + " powerState " + powerState);
            // The alarm keys are optional. When present, TEMP_ALARM_DISSABLED marks the alarm
            // inactive, and the value is stored either way.
            if (HPInfo.has("tempAlarmHigh")) {
                int tempAlarm = HPInfo.getInt("tempAlarmHigh");
                boolean highTempAlarmActive = true;
                if (tempAlarm == Constants.TEMP_ALARM_DISSABLED) {
                    highTempAlarmActive = false;
                }
                Log.d(TAG, "syncapp highTempAlarmActive " + highTempAlarmActive);
                Application.setHighTemperatureAlarmActive(highTempAlarmActive, heatpump);
                Application.setHighTemperatureAlarm(tempAlarm, heatpump);
            }
            if (HPInfo.has("tempAlarmLow")) {
                int tempAlarm = HPInfo.getInt("tempAlarmLow");
                boolean lowTempAlarmActive = true;
                if (tempAlarm == Constants.TEMP_ALARM_DISSABLED) {
                    lowTempAlarmActive = false;
                }

                Application.setLowTemperatureAlarmActive(lowTempAlarmActive, heatpump);
                Application.setLowTemperatureAlarm(HPInfo.getInt("tempAlarmLow"), heatpump);
            }


            int impConnected = HPInfo.getInt("ImpConnected");
            // An ImpConnected value equal to the disconnected or unknown state shows the
            // server-failure overlay and clears skipNextSync, so this reply goes on to apply the
            // full reported state. Any other value only logs here.
            if(impConnected != Constants.PEBBLESTATE.PEBBLE_DISCONNECTED.ordinal() && impConnected !=  Constants.PEBBLESTATE.PEBBLE_UNKNOWN.ordinal()) {
                Log.v("IMP", "ELECTRIC IMP REMOVE STATUS OVERLAY current: " + Application.getMacAddress(Application.getActiveHeatpump()) + " sentMacaddress: " + macAddr);
            }  else {
                displayStatusOverlayInMode(2);
                skipNextSync = false;
            }

            String serverDateString = null;
            // The server date is parsed as yyyyMMdd and moved back one hour (3600000 ms) before it
            // is stored. A parsed midnight is therefore stored as 23:00 of the previous day. A
            // parse failure leaves the stored date unchanged.
            if (HPInfo.getString("ServerDate") != null) {
                serverDateString = HPInfo.getString("ServerDate");
                SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");

                try {
                    Date newDate = ft.parse(serverDateString);
                    newDate.setTime(newDate.getTime() - 3600000);
                    Application.setServerDate(newDate);
                } catch (Exception e) {

                }
            }
        } catch (Exception ex) {

            Log.v("IMP", "error parsing pebbel response: " + ex);
            return;
        }


        Remotes myRemote = Application.getRemote(heatpump);
        Log.v("IMP", "updateHomeTemp::: pebbleTemp " + roomTemp);
        // When the response had no Temp, roomTemp is still -99 here, and that value is stored and shown
        // as the room temperature.
        Application.setHomeTemp(heatpump, (int) roomTemp);
        updateHomeTemp(heatpump);
        // humid is 999 when the reading was unusable, and that marker is stored as it is.
        Application.setHomeHumidity(heatpump, humid);
        updateHomeHumidity(heatpump);


        int currentDisplayedTemp = 0;

        Log.w("IMP", "syncApp hptemp " + temp);
        TextView temperatureTextView = findViewById(R.id.heatpumpTemp);
        currentDisplayedTemp = Integer.parseInt(temperatureTextView.getText().toString().replace("°", ""));

        // The arc moves only when the label differs from the formatted reported temperature, or
        // when the arc sits at 0 while the reported value is above the minimum. Only the arc moves
        // here. The label and stored value follow later through setHPTemp, and only when the sync
        // is not skipped.
        boolean seekArcProgressValueIsOutOfDate = false;
        Log.w("IMP", "syncApp hptemp currentDisplayedTemp " + currentDisplayedTemp);
        if (!TemperatureUtility.getTemperatureForDisplay(temp).equals(temperatureTextView.getText().toString())) {
            seekArcProgressValueIsOutOfDate = true;
        }
        if (temp > heatpumpMinTemp && seekArc.getProgress() == 0) {
            seekArcProgressValueIsOutOfDate = true;
        }
        if (seekArcProgressValueIsOutOfDate) {
            int progressValue = SeekArcUtility.getProgressValueForTemp(temp, heatpumpMinTemp, heatpumpMaxTemp);
            seekArc.setProgress(progressValue);
            Log.w("IMP", "syncApp seekArc.getProgress " + seekArc.getProgress());
        }

        // The flag is consumed here, so a single skip covers only one reply, whatever the number
        // of commands sent before it.
        if (skipNextSync) {
            skipNextSync = false;
            return;
        }

        // Reported state is applied when the unit reports on, or when it reports off while the app
        // still holds it as on. An off reply for a unit already stored as off changes nothing in
        // this block.
        if (powerState == 1 || (powerState == 0 && Application.getPowerState(heatpump) == 1)) {
            setHPTemp(temp);

            if (mode == null) {
                mode = "Auto";
            }

            modeText.setText(mode);
            // Passing after false restyles the controls for the reported mode without sending a
            // mode_change back.
            onModeItemClicked(mode, false);
            Log.w("IMP", "syncApp seekArc.getProgress " + seekArc.getProgress());
            Application.setMode(mode, heatpump);
            fanText.setText(fan);
            fanIcon.setImageResource(fanspeedListArrayAdapter.getFanSpeedIcon(fan));
            fanIcon.setColorFilter(0xff808080);
            Application.setFanSpeed(fan, heatpump);

            Application.setVanesAuto(vaneAuto, heatpump);
            Application.setVanesSwingV(vaneSwingV, heatpump);
            Application.setVanesSwingH(vaneSwingH, heatpump);
            Application.setVanesFixV(vaneFixV, heatpump);
            Application.setVanesFixH(vaneFixH, heatpump);

            // The vane flags are stored first, then drawn from the same reply values.
            vanesChangedFromUpdate(vaneAuto, vaneSwingV, vaneSwingH, vaneFixV, vaneFixH, heatpump);

            setPowerState(powerState, heatpump);
        }
        // BlinkupDate is six hex digits, one byte per pair, packed into a 24-bit int: 0A0B0C gives
        // 10 × 65536 + 11 × 256 + 12 = 658188. If all three bytes are FF while the app holds a
        // nonzero date, writeBlinkupDate is sent. Any other value that differs from the stored one
        // replaces it.
        if (blinkupDate.length() == 6) {
            String newDateTwo = blinkupDate.substring(0, 2);
            String newDateTwo_ = blinkupDate.substring(2, 4);
            String newDateThree = blinkupDate.substring(4, 6);
            int hex2_int = Integer.valueOf(newDateTwo, 16);
            int hex1_int = Integer.valueOf(newDateTwo_, 16);
            int hex0_int = Integer.valueOf(newDateThree, 16);
            int dateInt = (hex2_int << 16) + (hex1_int << 8) + hex0_int;
            if (dateInt == 0xFFFFFF && Application.getBlinkupDate(heatpump) != 0) {
                sendData(Application.getAgent(heatpump), "writeBlinkupDate", heatpump);
            } else if (dateInt != 0xFFFFFF && Application.getBlinkupDate(heatpump) != dateInt) {
                Application.setBlinkupDate(dateInt, heatpump);
            }
        }

    }

    /**
     * Draws vane state from a sync into the vanes_text view and the two swing tick boxes. The
     * remote's vane mode list decides which labels apply. Auto takes priority. Otherwise vertical
     * is drawn first and horizontal second, so when the remote supports both, the horizontal
     * result sets the text.
     */
    private void vanesChangedFromUpdate(Boolean vaneAuto, Boolean vaneSwingV, Boolean vaneSwingH, Boolean vaneFixV, Boolean vaneFixH, String heatpump) {

        String[] vaneModes = SettingsManager.getRemoteVaneModes(Application.getRemote(heatpump));
        Boolean has_hor, has_ver, has_auto, has_horNoTick, has_verNoTick;
        ImageView horT, verT;

        has_auto = has_ver = has_hor = has_horNoTick = has_verNoTick = false;

        TextView vaneText = findViewById(R.id.vanes_text);
        horT = findViewById(R.string.vaneHorID);
        verT = findViewById(R.string.vaneVerID);

        for (int i = 0; i < vaneModes.length; i++) {

            // These are substring tests, so an entry such as swingHorizontal_NoTick sets both
            // has_hor and has_horNoTick.
            if (vaneModes[i].contains("Horizontal")) {
                has_hor = true;
            }
            if (vaneModes[i].contains("Vertical")) {
                has_ver = true;

            }
            if (vaneModes[i].contains("Auto")) {
                has_auto = true;
            }
            if (vaneModes[i].contains("swingHorizontal_NoTick")) {
                has_horNoTick = true;
            }
            if (vaneModes[i].contains("swingVertical_NoTick")) {
                has_verNoTick = true;
            }

        }

        if (vaneAuto) {
            if (has_auto) {
                vaneText.setText("Auto");
            } else {
                vaneText.setText("Fix");
            }

            if (verT != null) {
                changeTickBox(verT, false);
            }
            if (horT != null) {
                changeTickBox(horT, false);
            }
        } else {
            if (has_ver) {

                if (vaneSwingV) {
                    // Remotes with a NoTick swing entry show an empty label while swinging.
                    if (has_verNoTick) {
                        vaneText.setText("");
                    } else {
                        vaneText.setText("Swing");
                    }
                } else {
                    vaneText.setText("Fix");
                }

                if (verT != null) {
                    changeTickBox(verT, vaneSwingV);
                }

            }
            if (has_hor) {

                if (vaneSwingH) {

                    if (has_horNoTick) {
                        vaneText.setText("");
                    } else {
                        vaneText.setText("Swing");
                    }
                } else {
                    vaneText.setText("Fix");
                }

                if (horT != null) {
                    changeTickBox(horT, vaneSwingH);
                }

            }
        }
    }

    /**
     * The tag mirrors the image, so vaneCheckBoxClicked can read the current state from the view
     * itself.
     */
    public void changeTickBox(ImageView tickBox, Boolean tick) {
        if (tick) {
            tickBox.setTag(R.string.vaneItemChecked, "checked");
            tickBox.setImageResource(R.drawable.checkbox_checked);
        } else {
            tickBox.setTag(R.string.vaneItemChecked, "unchecked");
            tickBox.setImageResource(R.drawable.checkbox);
        }
    }

    /**
     * Reads the set point back from the label. In Fahrenheit the shown value is converted to
     * Celsius: 75 gives (75 - 32) / 1.8 = 23.9, rounded to 24. After the degree sign is removed,
     * the text must be an integer, or parseInt throws.
     */
    public int getHPTemp() {
        TextView temperatureTextView = findViewById(R.id.heatpumpTemp);
        String temperatureString = Application.getTempertureUnit();
        if (temperatureString.contains(Constants.FARENHEIT)) {
            int fartemp = (Integer.parseInt(temperatureTextView.getText().toString().replace("°", "")) - 32);
            return (int) Math.round(fartemp / 1.8);
        }
        return Integer.parseInt(temperatureTextView.getText().toString().replace("°", ""));
    }

    //Display the correct info for current unit settings in the main temperature view
    public void setHPTemp(int temp) {
        // Writes both the label and the stored set point. The stored value always goes to the
        // active heat pump, whoever calls this.
        String tempText = TemperatureUtility.getTemperatureForDisplay(temp);
        TextView temperatureTextView = findViewById(R.id.heatpumpTemp);
        temperatureTextView.setText(tempText);
        Application.setTemp(temp, Application.getActiveHeatpump());
    }

    /**
     * Draws the active heat pump's stored vane state in a fixed priority: auto, vertical swing,
     * horizontal swing, vertical fixed, horizontal fixed; the first flag set wins. Auto shows the
     * label Fix, with the icon unchanged, when the remote's first vane mode is not Auto. An empty
     * mode list throws inside the try and leaves isAuto true. With no flag set, the views keep
     * their current text and icon.
     */
    public void updateVaneHolder() {
        String heatpumpName = Application.getActiveHeatpump();
        if (Application.isVaneAuto(heatpumpName)) {
            boolean isAuto = true;
            try {
                String[] vaneList = SettingsManager.getRemoteVaneModes(Application.getRemote(heatpumpName));
                String firstOption = vaneList[0];
                if (!firstOption.equals("Auto")) {
                    isAuto = false;
                }
            } catch (Exception e) {

            }
            if (!isAuto) {
                vaneText.setText("Fix");
            } else {
                vaneText.setText("Auto");
                vaneIcon.setImageResource(R.drawable.vane_auto);
            }
        } else if (Application.isVaneSwingV(heatpumpName)) {
            vaneText.setText("Swing");
            vaneIcon.setImageResource(R.drawable.vane_ver);
        } else if (Application.isVaneSwingH(heatpumpName)) {
            vaneText.setText("Swing");
            vaneIcon.setImageResource(R.drawable.vane_hor);
        } else if (Application.isVaneFixV(heatpumpName)) {
            vaneText.setText("Fix");
            vaneIcon.setImageResource(R.drawable.vane_ver);
        } else if (Application.isVaneFixH(heatpumpName)) {
            vaneText.setText("Fix");
            vaneIcon.setImageResource(R.drawable.vane_hor);
        }
    }

    /**
     * Power as shown on screen: 1 if either the power row or the main power button is tagged "1",
     * otherwise 0. setPowerState keeps the main button's tag in step.
     */
    public int getPowerState() {

        int powerState = 0;
        RelativeLayout tempPower = findViewById(R.id.button_pwron);
        ImageButton mainPower = findViewById(R.id.powerButton);

        if (tempPower.getTag().equals("1") || mainPower.getTag().equals("1")) {
            powerState = 1;
        }

        return powerState;
    }




    /**
     * Restyles the power controls and overlays, and stores the state for the given heat pump. 1
     * hides the unit-off overlays. 0 shows them and disables the temperature controls. Any other
     * value draws both buttons neutral, enables the temperature controls and stores 0. The
     * drop-down is rebuilt afterwards so its switch shows the new state.
     */
    public void setPowerState(int power, String heatpump) {
        Log.d("", " setPowerState " + Application.getActiveHeatpump() + " " + heatpump);

        TextView onText = findViewById(R.id.button_pwron_text);
        TextView offText = findViewById(R.id.button_pwroff_text);

        ImageView offImg = findViewById(R.id.poweroff_img);
        ImageView onImg = findViewById(R.id.poweron_img);

        ImageButton mainPower = findViewById(R.id.powerButton);

        if (power == 1) {
            mainPower.setImageResource(R.drawable.power_button_on);
            findViewById(R.id.unitOffOverlay).setVisibility(View.INVISIBLE);
            actionButtonOverlay.setVisibility(View.INVISIBLE);

            onText.setTextColor(Color.parseColor("#00AAE1"));

            onText.setTextColor(Color.parseColor("#FFFFFF"));
            offText.setTextColor(Color.parseColor("#FFFFFF"));
            offImg.setImageResource(R.drawable.power_button_off_3);
            onImg.setImageResource(R.drawable.power_button_on_3);
            // The image for the current state sits 2 px higher than the other one.
            RelativeLayout.LayoutParams onParams = (RelativeLayout.LayoutParams) onImg.getLayoutParams();
            onParams.topMargin = -2;
            onImg.setLayoutParams(onParams);
            RelativeLayout.LayoutParams offParams = (RelativeLayout.LayoutParams) offImg.getLayoutParams();
            offParams.topMargin = 0;
            offImg.setLayoutParams(offParams);

            onText.setTag("1");
            mainPower.setTag("1");


            Application.setPowerState(1, heatpump);
        } else if (power == 0) {

            mainPower.setImageResource(R.drawable.power_button_off);
            findViewById(R.id.unitOffOverlay).setVisibility(View.VISIBLE);
            actionButtonOverlay.setVisibility(View.VISIBLE);

            disableTemperatureControls();
            onText.setTextColor(Color.parseColor("#FFFFFF"));
            offText.setTextColor(Color.parseColor("#FFFFFF"));
            offImg.setImageResource(R.drawable.power_button_on_3);
            onImg.setImageResource(R.drawable.power_button_off_3);
            // In the off state the roles flip: the off image gets the on-style artwork and the -2
            // margin.
            RelativeLayout.LayoutParams onParams = (RelativeLayout.LayoutParams) offImg.getLayoutParams();
            onParams.topMargin = -2;
            offImg.setLayoutParams(onParams);
            RelativeLayout.LayoutParams offParams = (RelativeLayout.LayoutParams) onImg.getLayoutParams();
            offParams.topMargin = 0;
            onImg.setLayoutParams(offParams);

            onText.setTag("0");
            mainPower.setTag("0");


            Application.setPowerState(0, heatpump);
        } else {
            mainPower.setImageResource(R.drawable.power_button_off);
            enableTemperatureControls();

            onText.setTextColor(Color.parseColor("#FFFFFF"));
            offText.setTextColor(Color.parseColor("#FFFFFF"));
            offImg.setImageResource(R.drawable.powerbuttonoff2);
            onImg.setImageResource(R.drawable.powerbuttonoff2);
            RelativeLayout.LayoutParams onParams = (RelativeLayout.LayoutParams) onImg.getLayoutParams();
            onParams.topMargin = 0;
            onImg.setLayoutParams(onParams);
            RelativeLayout.LayoutParams offParams = (RelativeLayout.LayoutParams) offImg.getLayoutParams();
            offParams.topMargin = 0;
            offImg.setLayoutParams(offParams);

            onText.setTag("0");

            Application.setPowerState(0, heatpump);

            mainPower.setTag("0");
        }

        updateHeatpumpList();

    }

    /**
     * Rebuilds the drop-down from Application's heat pump list. Exceptions, such as an adapter
     * that does not exist yet, are swallowed.
     */
    public void updateHeatpumpList() {

        try {

            heatpumpListArrayAdapater.setNotifyOnChange(false);
            heatpumpListArrayAdapater.clear();
            String[] heatpumps = Application.getListOfHeatpumps();


            for (int i = 0; i < heatpumps.length; i++) {
                heatpumpListArrayAdapater.add(heatpumps[i]);
            }
            heatpumpListArrayAdapater.notifyDataSetChanged();
        } catch (Exception ex) {


        }

    }

    /**
     * Uses the on-screen tags, not Application, to decide whether this press turns the unit on or
     * off.
     */
    public void TogglePowerState(View v) {

        if (getPowerState() == 1) {
            button_PwrOff(v);
        } else {
            button_PwrOn(v);
        }
    }

    /**
     * Copies the screen's fan, mode and set point into Application and restyles the controls for
     * the current mode without sending a mode change. It then sends Power_on, or the Therm
     * sequence when the mode is Therm.
     */
    public void button_PwrOn(View v) {

        String heatpump = Application.getActiveHeatpump();

        Application.setFanSpeed(fanText.getText().toString(), heatpump);
        Application.setMode(modeText.getText().toString(), heatpump);
        Application.setTemp(getHPTemp(), heatpump);

        setPowerState(1, heatpump);
        onModeItemClicked(modeText.getText().toString(), false);
        sendCommandForHeatpump(Constants.Function.Power_on, heatpump);

        findViewById(R.id.unitOffOverlay).setVisibility(View.INVISIBLE);
        findViewById(R.id.unitOffOverlayForActionButtons).setVisibility(View.INVISIBLE);

    }

    /**
     * Outside Therm mode, it builds one packet for function and sends it. In Therm mode, function
     * is not used, and the three-packet sequence is sent through sendDataTherm instead. t is
     * captured before the sequence overwrites the stored temperature.
     */
    public void sendCommandForHeatpump(Constants.Function function, String heatpump) {


        String modeString = Application.getMode(heatpump);
        int t = Application.getTemp(heatpump);
        if (modeString.equals("Therm")) {

            // Therm mode sends power off plus a heat packet at max and a cool packet at min temperature
            String command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_off, heatpump);

            // Each setMode and setTemp pair must come before the createUniversalPacket call that
            // reads it. Afterwards the staged values are overwritten, so the original temperature
            // is stored again and the mode is back to Therm before anything is
            // sent.
            Application.setMode("Heat", heatpump);


            // With a remote range of 16 to 30, packet1 is built for Heat at 30 and packet2 for
            // Cool at 16, and then the stored value returns to t.
            Application.setTemp(SettingsManager.getRemoteMaxTemp(heatpump), heatpump);
            String packet1 = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.temp_change, heatpump);

            Application.setMode("Cool", heatpump);

            Application.setTemp(SettingsManager.getRemoteMinTemp(heatpump), heatpump);
            String packet2 = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.temp_change, heatpump);

            Application.setTemp(t, heatpump);

            Application.setMode("Therm", heatpump);


            sendDataTherm(Application.getAgent(heatpump), command, packet1, packet2, heatpump);
        } else {
            String command = PacketGenerator.createUniversalPacket(1, 0, 8, function, heatpump);

            sendData(Application.getAgent(heatpump), command, heatpump);
        }
    }

    /**
     * Same Therm sequence as sendCommandForHeatpump, but through setHPTemp, so the label holds the
     * maximum, then the minimum, and ends on tempVal, which is also the stored set point. Outside
     * Therm it sends a temp_change packet; onStopTrackingTouch has already stored tempVal by then.
     */
    public void sendTemperatureCommandForHeatpump(Constants.Function function, String heatpump, int tempVal) {
        String modeString = Application.getMode(heatpump);
        if (modeString.equals("Therm")) {

            String command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_off, heatpump);
            Application.setMode("Heat", heatpump);
            setHPTemp(SettingsManager.getRemoteMaxTemp(heatpump));
            String packet1 = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.temp_change, heatpump);
            Application.setMode("Cool", heatpump);
            setHPTemp(SettingsManager.getRemoteMinTemp(heatpump));
            String packet2 = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.temp_change, heatpump);
            setHPTemp(tempVal);
            Application.setMode("Therm", heatpump);
            sendDataTherm(Application.getAgent(heatpump), command, packet1, packet2, heatpump);
        } else {

            String command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.temp_change, heatpump);

            sendData(Application.getAgent(heatpump), command, heatpump);
        }
    }

    /**
     * Collapses every selection panel, hides the detail displays and stores the screen's fan, mode
     * and set point. It then restyles as off and sends Power_off. Unlike power on, Therm mode
     * changes nothing here.
     */
    public void button_PwrOff(View v) {

        String heatpump = Application.getActiveHeatpump();

        RelativeLayout modeHolder = findViewById(R.id.Mode_holder);
        RelativeLayout fanHolder = findViewById(R.id.Fan_holder);
        RelativeLayout vanesHolder = findViewById(R.id.Vanes_holder);


        modeHolder.setBackgroundResource(R.drawable.tertiary_button_bg);
        fanHolder.setBackgroundResource(R.drawable.tertiary_button_bg);
        vanesHolder.setBackgroundResource(R.drawable.tertiary_button_bg);

        modeHolder.setTag("OFF");
        fanHolder.setTag("OFF");
        vanesHolder.setTag("OFF");

        RelativeLayout fanDisplay = findViewById(R.id.fanspeed_display);
        RelativeLayout vaneDisplay = findViewById(R.id.vanes_display);
        RelativeLayout modeDisplay = findViewById(R.id.modeselect_display);
        RelativeLayout temperatureDisplay = findViewById(R.id.temperture_display);

        fanDisplay.setVisibility(View.GONE);
        vaneDisplay.setVisibility(View.GONE);
        modeDisplay.setVisibility(View.GONE);
        temperatureDisplay.setVisibility(View.INVISIBLE);

        Application.setFanSpeed(fanText.getText().toString(), heatpump);
        Application.setMode(modeText.getText().toString(), heatpump);
        Application.setTemp(getHPTemp(), heatpump);
        setPowerState(0, heatpump);
        String command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_off, heatpump);
        sendData(Application.getAgent(heatpump), command, heatpump);

        findViewById(R.id.unitOffOverlay).setVisibility(View.VISIBLE);
        findViewById(R.id.unitOffOverlayForActionButtons).setVisibility(View.VISIBLE);
    }

    public void homeTabClicked(View v) {
    }

    /**
     * Opens the extras sheet only while the unit is stored as on and the extras holder is enabled.
     */
    public void OptionTabClicked(View v) {
        if (!isHeatpumpActive()) {
            return;
        }
        if (!(findViewById(R.id.Extras_holder).isEnabled())) {
            return;
        }
        setupOptionsBottomSheet();

        if (extrassheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetCloseBackdrop.setVisibility(View.VISIBLE);
            extrassheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void SettingsTabClicked(View v) {
        Intent intent = new Intent(this, PebbleSetupActivity.class);
        Application.setHeatpumpOfInterest(Application.getActiveHeatpump());
        Application.setHeatpumpOfInterest(Application.getActiveHeatpump());
        startActivity(intent);
    }

    public void HelpTabClicked(View v) {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    public void gotoTimer(View v) {

        Intent intent = new Intent(this, TimerListActivity.class);
        startActivity(intent);
    }

    public void continueToSetupClicked(View v) {
        Intent setupActivity = new Intent(MainActivity.this, PebbleSetupActivity.class);
        Application.setHeatpumpOfInterest(Application.getActiveHeatpump());

        startActivityForResult(setupActivity, -99);
    }

    /**
     * Shows the connecting overlay and polls at once. skipNextSync is set here because getImpInfo
     * does not set it. The reply to this poll therefore updates only the readings and the arc, and
     * removes the overlay if the unit reports connected.
     */
    public void serverErrorTryAgainClicked(View v) {
        skipNextSync = true;
        displayStatusOverlayInMode(3);
        getTempFromImp(Application.getActiveHeatpump());
    }

    public void OnAddFirstPebbleClicked(View v) {
        Intent addHeatpumpActivity = new Intent(MainActivity.this, AddNewPebbleActivity.class);
        startActivity(addHeatpumpActivity);
    }

    public void wifiSettingsClicked(View v) {
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Returns false and shows an explanatory dialog when the active heat pump is stored as off.
     * The dialog does not block: the result is decided before the user dismisses it, and callers
     * just return.
     */
    public Boolean isHeatpumpActive() {
        Boolean alertWillBeShown = false;


        if ((Application.getPowerState(Application.getActiveHeatpump())) == 0) {
            alertWillBeShown = true;
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("UNIT TURNED OFF")
                    .setMessage("Turning on your unit will enable functions (temperature, mode, fan speed & options),You can still modify Timers while the unit is off.")

                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {


                        }
                    });

            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }

        return !alertWillBeShown;
    }

    private void hideMultiTab() {
        ImageView multi = findViewById(R.id.multi_tab);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            multi.setAlpha(0.6f);
        }
    }

    private void showMultiTab() {
        ImageView multi = findViewById(R.id.multi_tab);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            multi.setAlpha(1f);
        }
    }

    /**
     * Reuses the bottom sheet list for modes: it swaps in the mode adapter and a click handler
     * that collapses the sheet and sends the chosen mode. Unlike the fan and vane handlers, it
     * checks only power, not whether its holder is enabled.
     */
    public void ModeClicked(View v) {
        if (!isHeatpumpActive()) {
            return;
        }
        optionsList = findViewById(R.id.options_list);
        optionsList.setAdapter(null);
        optionsList.setAdapter(modeListArrayAdapter);
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomSheetCloseBackdrop.setVisibility(View.GONE);
                extrassheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                TextView modeTextView = view.findViewById(R.id.mode_list_text);
                String mode = modeTextView.getText().toString();
                onModeItemClicked(mode, true);
            }
        });
        modeListArrayAdapter.notifyDataSetChanged();

        if (extrassheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetCloseBackdrop.setVisibility(View.VISIBLE);
            extrassheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }

    /**
     * Same sheet reuse for fan speeds, guarded by power and by the fan holder being enabled.
     * disableFanButton, called from onModeItemClicked for some mode and remote combinations, is
     * what blocks it.
     */
    public void FanClicked(View v) {
        if (!isHeatpumpActive()) {
            return;
        }
        if (!(findViewById(R.id.Fan_holder).isEnabled())) {
            return;
        }

        optionsList = findViewById(R.id.options_list);
        optionsList.setAdapter(null);
        optionsList.setAdapter(fanspeedListArrayAdapter);
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomSheetCloseBackdrop.setVisibility(View.GONE);
                extrassheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                TextView fanTextView = view.findViewById(R.id.speed);
                String fanSpeed = fanTextView.getText().toString();
                onFanItemClicked(fanSpeed, true);
            }
        });

        fanspeedListArrayAdapter.notifyDataSetChanged();


        if (extrassheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetCloseBackdrop.setVisibility(View.VISIBLE);
            extrassheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }


    /**
     * Same sheet reuse for vane modes. The row's own label and direction text decide the action in
     * onVaneItemClicked.
     */
    public void VanesClicked(View v) {
        if (!isHeatpumpActive()) {
            return;
        }

        if (!(findViewById(R.id.Vanes_holder).isEnabled())) {
            return;
        }

        optionsList = findViewById(R.id.options_list);
        optionsList.setAdapter(null);
        optionsList.setAdapter(vaneListArrayAdapter);
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                bottomSheetCloseBackdrop.setVisibility(View.GONE);
                extrassheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                TextView vaneTextView = view.findViewById(R.id.vane_mode_text);
                String vane = vaneTextView.getText().toString();
                onVaneItemClicked(view, vane, true);
            }
        });

        vaneListArrayAdapter.notifyDataSetChanged();


        if (extrassheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetCloseBackdrop.setVisibility(View.VISIBLE);
            extrassheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }



    /**
     * Applies a mode to the screen for the active heat pump and sends it when after is true. The
     * fan button is enabled first. Each mode branch then colours the icon, label, arc and step
     * buttons, and enables or disables temperature, fan, extras and timer controls by remote code;
     * later checks override earlier ones. Finally the label text is stored as the mode, the range
     * is applied again and the mode panel is closed.
     */
    public void onModeItemClicked(String tag, Boolean after) {
        RelativeLayout modeDisplay = findViewById(R.id.temperture_display);
        RelativeLayout fadeOutTemp = findViewById(R.id.fadeOutTemp);

        TextView temperatureTextView = findViewById(R.id.heatpumpTemp);

        Log.d(TAG, "onModeItemClicked selectedMode:" + tag + " updateHeatpump:" + after);
        String displayedMode = tag;
        // MODE_10C is matched ignoring case, so the label reads 10C for any casing of it.
        if (tag.equalsIgnoreCase(Constants.MODE_10C)) {
            displayedMode = "10C";
        }
        modeText.setText(displayedMode);

        enableFanButton();


        String heatpump = Application.getActiveHeatpump();
        Remotes myRemote = Application.getRemote(heatpump);
        Log.d(TAG, "onModeItemClicked heatpump:" + heatpump + " myRemote.getCode():" + myRemote.getCode());
        // Remote codes 200 to 205, except SG10A, start with extras disabled. Cool is the only
        // branch that enables extras for that whole code range.
        if (myRemote.getCode() >= 200 && myRemote.getCode() <= 205 && myRemote.getCode() != Remotes.SG10A.getCode()) {

            disableOptions();

        }


        // Auto is tested with its own if, outside the chain below. After this block the chain
        // finds no match, and the tail of the method still runs.
        if (tag.equals("Auto")) {
            modeIcon.setImageResource(R.drawable.auto);
            modeIcon.setColorFilter(0xFF0FC66B);
            temperatureTextView.setTextColor(0xFF0FC66B);
            seekArc.setProgressColor(Color.parseColor("#FF0FC66B"));
            setTemperatureColorColor(0xFF0FC66B, "#FF0FC66B");
            modeDisplay.setVisibility(View.VISIBLE);

            enableTemperatureControls();
            if (myRemote == Remotes.R14AE || myRemote == Remotes.RFL_0601NEHL || myRemote == Remotes.R51I10_BGE || myRemote == Remotes.R91_BGE) {
                disableFanButton();
            } else {
                enableFanButton();
            }
            // For codes 901 to 999, the temperature controls are disabled again after the general
            // enable above.
            if (myRemote.getCode() >= 901 && myRemote.getCode() < 1000) {
                disableTemperatureControls();
            }

            if (myRemote == Remotes.WH_H1UE) {
                enableOptions();
            }

            enableTimerButton();
        }


        // Therm hides the temperature display, disables extras and the timer button, and keeps the
        // temperature controls on.
        if (tag.equals("Therm")) {
            modeIcon.setImageResource(R.drawable.therm_icon);
            modeIcon.setColorFilter(0xffcc33ff);
            temperatureTextView.setTextColor(0xffcc33ff);
            setTemperatureColorColor(0xffcc33ff, "#FFcc33ff");
            modeDisplay.setVisibility(View.INVISIBLE);

            enableTemperatureControls();


            disableOptions();

            disableTimerButton();


        } else if (tag.equals("Dry")) {
            modeIcon.setImageResource(R.drawable.dry);
            modeIcon.setColorFilter(0xff004C99);
            temperatureTextView.setTextColor(0xff004C99);
            modeDisplay.setVisibility(View.INVISIBLE);
            setTemperatureColorColor(0xff004C99, "#FF004C99");
            disableTemperatureControls();

            // Dry checks run in order, and later ones win. A code from 1 to 8 that is not one of
            // the four named remotes first disables the fan and enables temperature; the next
            // check enables the fan again, so both end enabled. For code 800, temperature ends
            // disabled and the fan enabled, since no later range matches.
            if (myRemote.getCode() >= 1 && myRemote.getCode() <= 8) {
                disableFanButton();
                fadeOutTemp.setVisibility(View.GONE);
                enableTemperatureControls();
            } else {
                enableFanButton();

                disableTemperatureControls();
            }
            if (myRemote == Remotes.R14AE || myRemote == Remotes.RFL_0601NEHL || myRemote == Remotes.R51I10_BGE || myRemote == Remotes.R91_BGE) {
                disableFanButton();
                fadeOutTemp.setVisibility(View.GONE);
                enableTemperatureControls();
            } else {
                enableFanButton();
            }
            if (myRemote.getCode() >= 303 && myRemote.getCode() <= 306) {

                disableFanButton();
            } else if (myRemote.getCode() >= 900 && myRemote.getCode() <= 999) {
                disableFanButton();

            }
            if (myRemote.getCode() >= 700 && myRemote.getCode() <= 799) {
                enableTemperatureControls();
            } else if (myRemote.getCode() >= 1100 && myRemote.getCode() <= 1199) {
                enableTemperatureControls();
            }

            if (myRemote == Remotes.WH_H1UE) {
                disableOptions();
            }

            enableTimerButton();

        } else if (tag.equals("Cool")) {
            modeIcon.setImageResource(R.drawable.cool);
            modeIcon.setColorFilter(0xff01A9E2);
            temperatureTextView.setTextColor(0xff01A9E2);
            modeDisplay.setVisibility(View.VISIBLE);

            enableTemperatureControls();
            setTemperatureColorColor(0xff01A9E2, "#FF01A9E2");

            // Cool enables extras for codes 200 to 205, undoing the disable applied near the top
            // of the method.
            if (myRemote.getCode() >= 200 && myRemote.getCode() <= 205) {
                enableOptions();
            }

            if (myRemote == Remotes.WH_H1UE) {
                enableOptions();
            }

            enableTimerButton();
        } else if (tag.equals("Fan")) {
            modeIcon.setImageResource(R.drawable.fan);
            modeIcon.setColorFilter(0xff662E90);
            temperatureTextView.setTextColor(0xff662E90);
            setTemperatureColorColor(0xff662E90, "#FF662E90");

            modeDisplay.setVisibility(View.VISIBLE);
            AnimationUtil.animateButtonInactive(modeDisplay);

            // Fan mode fades the temperature display. The controls end disabled except for codes
            // 900 to 999, 1300 to 1301, and 1400 to 1500 other than HAIER_002.
            enableTemperatureControls();

            if (myRemote.getCode() >= 900 && myRemote.getCode() < 1000) {
                enableTemperatureControls();
                modeDisplay.setVisibility(View.VISIBLE);
            } else {
                disableTemperatureControls();
            }


            if (myRemote.getCode() >= 1300 && myRemote.getCode() < 1302) {
                enableTemperatureControls();
            } else if (myRemote.getCode() >= 1400 && myRemote.getCode() <= 1500) {
                if (myRemote != Remotes.HAIER_002) {
                    enableTemperatureControls();
                }
            }

            if (myRemote == Remotes.WH_H1UE) {
                disableOptions();
            }
            enableTimerButton();

        } else if (tag.equals("Heat")) {
            modeIcon.setImageResource(R.drawable.heat);
            modeIcon.setColorFilter(0xffff7500);
            temperatureTextView.setTextColor(0xffff7500);
            setTemperatureColorColor(0xffff7500, "#FFFF7500");
            modeDisplay.setVisibility(View.VISIBLE);

            enableTemperatureControls();


            if (myRemote == Remotes.WH_H1UE) {
                enableOptions();
            }

            enableTimerButton();
        } else if (tag.equals(Constants.MODE_10C)) {
            modeIcon.setImageResource(R.drawable.heat);
            modeIcon.setColorFilter(0xffff7500);
            temperatureTextView.setTextColor(0xffff7500);

            modeDisplay.setVisibility(View.VISIBLE);

            setTemperatureColorColor(0xffff7500, "#FFFF7500");

            enableTemperatureControls();

            if (myRemote == Remotes.WH_H1UE) {
                enableOptions();
            }

            enableTimerButton();
        }

        // The mode is stored from the label text, and then updateTempRange clamps the set point
        // again for this heat pump.
        Application.setMode(modeText.getText().toString(), heatpump);
        updateTempRange();

        // Only user choices pass after true. Restores and syncs pass false, so no command is sent
        // back.
        if (after) {
            sendCommandForHeatpump(Constants.Function.mode_change, heatpump);
        }
        changeStatus(Constants.STATUS.SetTemp);

        RelativeLayout modeSelectDisplay = findViewById(R.id.modeselect_display);

        RelativeLayout holder = findViewById(R.id.Mode_holder);

        holder.setBackgroundResource(R.drawable.tertiary_button_bg);
        holder.setTag("OFF");
        modeSelectDisplay.setVisibility(View.GONE);

        showMultiTab();

    }

    /**
     * Shows the chosen fan speed with its grey-filtered icon and stores it, then sends
     * fanspd_change when after is true. It then returns the detail area to the temperature display
     * and closes the fan panel.
     */
    public void onFanItemClicked(String tag, Boolean after) {

        String heatpump = Application.getActiveHeatpump();

        Remotes myRemote = Application.getRemote(heatpump);

        fanText.setText(tag);
        fanIcon.setImageResource(fanspeedListArrayAdapter.getFanSpeedIcon(tag));
        fanIcon.setColorFilter(0xff808080);

        Application.setFanSpeed(fanText.getText().toString(), heatpump);

        if (after) {
            sendCommandForHeatpump(Constants.Function.fanspd_change, heatpump);
        }

        changeStatus(Constants.STATUS.SetTemp);
        changeDisplay(Constants.DISPLAY.Temp);

        RelativeLayout modeSelectDisplay = findViewById(R.id.modeselect_display);

        RelativeLayout holder = findViewById(R.id.Fan_holder);
        holder.setBackgroundResource(R.drawable.tertiary_button_bg);
        holder.setTag("OFF");
        modeSelectDisplay.setVisibility(View.GONE);


        showMultiTab();

    }


    /**
     * Handles a tap on a vane row, where vaneText is the row's label and view is the row. Swing
     * rows go to vaneCheckBoxClicked for their direction, and Set Flow cycles the airflow mode;
     * both return at once. Auto and Fix rows update the vane views and flags. Any row that reaches
     * the end sends a packet only when after is true. Only Auto closes the vane panel here.
     */
    public void onVaneItemClicked(View view, String vaneText, Boolean after) {
        Log.d(TAG, "onVaneItemClicked " + vaneText);
        String heatpump = Application.getActiveHeatpump();

        Remotes myRemote = Application.getRemote(heatpump);

        showMultiTab();
        if (vaneText.equals("Auto")) {
            this.vaneText.setText("Auto");
            vaneIcon.setImageResource(R.drawable.vane_auto);
            try {
                ImageView allBox = findViewById(R.string.vaneHorID);
                allBox.setTag(R.string.vaneItemChecked, "unchecked");
                allBox.setImageResource(R.drawable.checkbox);
            } catch (Exception ex) {
            }

            try {
                ImageView allBox = findViewById(R.string.vaneVerID);
                allBox.setTag(R.string.vaneItemChecked, "unchecked");
                allBox.setImageResource(R.drawable.checkbox);
            } catch (Exception ex) {
            }


            Application.setVanesAuto(true, heatpump);

        } else if (vaneText.equals("Swing")) {
            TextView vaneTextView = view.findViewById(R.id.vane_dir_text);

            // The row's vane_dir_text decides which tick box is toggled. A row with any other
            // direction does nothing.
            if (vaneTextView.getText().equals("Horizontal")) {
                ImageView hor = view.findViewById(R.string.vaneHorID);
                vaneCheckBoxClicked(hor);
            } else if (vaneTextView.getText().equals("Vertical")) {
                ImageView ver = view.findViewById(R.string.vaneVerID);
                vaneCheckBoxClicked(ver);
            }
            return;
        } else if (vaneText.equals("Set Flow")) {
            // Set Flow sends before the stored airflow mode is advanced, and the list is redrawn
            // afterwards.
            String command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.vanes_airflow_change, heatpump);

            myRemote = Application.getRemote(heatpump);
            sendData(Application.getAgent(heatpump), command, heatpump);
            Application.CycleToNextAirflowModeForHeatpump(heatpump);
            vaneListArrayAdapter.notifyDataSetChanged();
            return;
        }

        // Any label containing Fix takes this path, and the direction text picks horizontal or
        // vertical. For a row with neither direction, an empty command is passed on when after is
        // true, and sendData drops it.
        if (vaneText.contains("Fix")) {
            this.vaneText.setText("Fix");

            TextView vaneTextView = view.findViewById(R.id.vane_dir_text);

            String command = "";
            if (vaneTextView.getText().equals("Horizontal")) {
                Application.setVanesFixH(true, heatpump);
                command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.hVanes_change, heatpump);

                vaneIcon.setImageResource(R.drawable.vane_hor);
                try {
                    ImageView allBox = findViewById(R.string.vaneHorID);
                    allBox.setTag(R.string.vaneItemChecked, "unchecked");
                    allBox.setImageResource(R.drawable.checkbox);
                } catch (Exception ex) {
                }
            } else if (vaneTextView.getText().equals("Vertical")) {
                Application.setVanesFixV(true, heatpump);
                command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.vVanes_change, heatpump);

                vaneIcon.setImageResource(R.drawable.vane_ver);
                try {
                    ImageView allBox = findViewById(R.string.vaneVerID);
                    allBox.setTag(R.string.vaneItemChecked, "unchecked");
                    allBox.setImageResource(R.drawable.checkbox);
                } catch (Exception ex) {
                }
            }
            if (after) {

                sendData(Application.getAgent(heatpump), command, heatpump);
            }
        } else {
            // Auto, and labels other than Swing, Set Flow and Fix, reach this branch. The
            // direction text picks hVanes_change, vVanes_change or vanes_change.
            if (after) {


                String command = "";

                TextView vaneTextView = view.findViewById(R.id.vane_dir_text);

                if (vaneTextView.getText().equals("Horizontal")) {
                    command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.hVanes_change, heatpump);
                } else if (vaneTextView.getText().equals("Vertical")) {
                    command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.vVanes_change, heatpump);
                } else {
                    command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.vanes_change, heatpump);
                }

                sendData(Application.getAgent(heatpump), command, heatpump);

            }
        }

        if (vaneText.equals("Auto")) {


            changeStatus(Constants.STATUS.SetTemp);
            changeDisplay(Constants.DISPLAY.Temp);

            RelativeLayout modeSelectDisplay = findViewById(R.id.modeselect_display);

            RelativeLayout holder = findViewById(R.id.Vanes_holder);
            holder.setBackgroundResource(R.drawable.tertiary_button_bg);
            holder.setTag("OFF");
            modeSelectDisplay.setVisibility(View.GONE);
        }
    }



    /**
     * Toggles the horizontal or vertical swing tick box named by its vaneItemID tag. It stores the
     * new swing flag and the latest vane function, then sends the matching change. A box with
     * neither tag keeps vanes_change, which is still sent. If the remote lists exactly one mode
     * containing swing, the vane panel closes after the tap.
     */
    public void vaneCheckBoxClicked(View view) {
        ImageView vaneTickBox = (ImageView) view;

        String heatpump = Application.getActiveHeatpump();


        Remotes myRemote = Application.getRemote(heatpump);

        Constants.Function vaneFunction = Constants.Function.vanes_change;


        if ((vaneTickBox.getTag(R.string.vaneItemID).equals("Hor"))) {

            if (vaneTickBox.getTag(R.string.vaneItemChecked).equals("checked")) {
                vaneTickBox.setImageResource(R.drawable.checkbox);

                vaneTickBox.setTag(R.string.vaneItemChecked, "unchecked");
                Application.setVanesSwingH(false, heatpump);
                vaneFunction = Constants.Function.hVanes_change;
                Application.setLatestVaneFunction(Constants.vaneFunction.horSwingOff);

            } else {
                vaneTickBox.setImageResource(R.drawable.checkbox_checked);
                vaneTickBox.setTag(R.string.vaneItemChecked, "checked");

                vaneText.setText("Swing");
                Application.setVanesSwingH(true, heatpump);
                vaneFunction = Constants.Function.hVanes_change;
                Application.setLatestVaneFunction(Constants.vaneFunction.horSwingOn);
                vaneIcon.setImageResource(R.drawable.vane_hor);
            }
        } else if ((vaneTickBox.getTag(R.string.vaneItemID).equals("Ver"))) {
            if (vaneTickBox.getTag(R.string.vaneItemChecked).equals("checked")) {
                vaneTickBox.setImageResource(R.drawable.checkbox);
                vaneTickBox.setTag(R.string.vaneItemChecked, "unchecked");
                vaneFunction = Constants.Function.vVanes_change;
                Application.setLatestVaneFunction(Constants.vaneFunction.verSwingOff);
                Application.setVanesSwingV(false, heatpump);

            } else {
                vaneTickBox.setImageResource(R.drawable.checkbox_checked);
                vaneTickBox.setTag(R.string.vaneItemChecked, "checked");
                vaneText.setText("Swing");
                Application.setVanesSwingV(true, heatpump);
                vaneFunction = Constants.Function.vVanes_change;
                Application.setLatestVaneFunction(Constants.vaneFunction.verSwingOn);
                vaneIcon.setImageResource(R.drawable.vane_ver);
            }
        }
        updateVaneHolder();


        String command = PacketGenerator.createUniversalPacket(1, 0, 8, vaneFunction, heatpump);
        sendData(Application.getAgent(heatpump), command, heatpump);
        Remotes myRemote2 = Application.getRemote(heatpump);
        String[] modes = SettingsManager.getRemoteVaneModes(myRemote2);

        int swingCount = 0;
        for (int i = 0; i < modes.length; i++) {
            String testForSwing = modes[i];
            if (testForSwing.contains("swing")) {
                swingCount++;
            }
        }

        if (swingCount == 1) {
            RelativeLayout modeSelectDisplay = findViewById(R.id.modeselect_display);

            RelativeLayout holder = findViewById(R.id.Vanes_holder);
            holder.setBackgroundResource(R.drawable.tertiary_button_bg);
            holder.setTag("OFF");
            modeSelectDisplay.setVisibility(View.GONE);
            changeStatus(Constants.STATUS.SetTemp);
            changeDisplay(Constants.DISPLAY.Temp);
        }


    }


    /**
     * Shows the detail display whose tag is "1", checked in the order temperature, fan, vanes, and
     * sets the matching status. When none is tagged, the temperature display is tagged and used.
     */
    public void restoreLastDisplay() {
        RelativeLayout tempDisplay, fanDisplay, vanesDisplay;
        tempDisplay = findViewById(R.id.temperture_display);
        fanDisplay = findViewById(R.id.fanspeed_display);
        vanesDisplay = findViewById(R.id.vanes_display);

        if (tempDisplay.getTag() == "1") {
            tempDisplay.setVisibility(View.INVISIBLE);
            changeStatus(Constants.STATUS.SetTemp);

        } else if (fanDisplay.getTag() == "1") {
            fanDisplay.setVisibility(View.INVISIBLE);
            changeStatus(Constants.STATUS.Fanspeed);
        } else if (vanesDisplay.getTag() == "1") {
            vanesDisplay.setVisibility(View.INVISIBLE);
            changeStatus(Constants.STATUS.Airflow);
        } else {
            tempDisplay.setTag("1");
            tempDisplay.setVisibility(View.INVISIBLE);
            changeStatus(Constants.STATUS.SetTemp);
        }
    }

    /**
     * Gives exactly one of the three displays the tag "1", which restoreLastDisplay reads later.
     * The chosen temperature display is made INVISIBLE, while a chosen fan or vane display is made
     * VISIBLE.
     */
    public void changeDisplay(Constants.DISPLAY display) {
        RelativeLayout tempDisplay, fanDisplay, vanesDisplay;
        tempDisplay = findViewById(R.id.temperture_display);
        fanDisplay = findViewById(R.id.fanspeed_display);
        vanesDisplay = findViewById(R.id.vanes_display);

        switch (display) {

            case Fan:
                tempDisplay.setVisibility(View.GONE);
                fanDisplay.setVisibility(View.VISIBLE);
                vanesDisplay.setVisibility(View.GONE);
                tempDisplay.setTag("0");
                fanDisplay.setTag("1");
                vanesDisplay.setTag("0");
                break;
            case Temp:
                tempDisplay.setVisibility(View.INVISIBLE);
                fanDisplay.setVisibility(View.GONE);
                vanesDisplay.setVisibility(View.GONE);
                tempDisplay.setTag("1");
                fanDisplay.setTag("0");
                vanesDisplay.setTag("0");
                break;
            case Vanes:
                tempDisplay.setVisibility(View.GONE);
                fanDisplay.setVisibility(View.GONE);
                vanesDisplay.setVisibility(View.VISIBLE);
                tempDisplay.setTag("0");
                fanDisplay.setTag("0");
                vanesDisplay.setTag("1");
                break;
        }
    }

    /**
     * Hides all three displays without changing their tags, so restoreLastDisplay can bring the
     * last one back.
     */
    public void hideDisplay() {
        RelativeLayout tempDisplay, fanDisplay, vanesDisplay;
        tempDisplay = findViewById(R.id.temperture_display);
        fanDisplay = findViewById(R.id.fanspeed_display);
        vanesDisplay = findViewById(R.id.vanes_display);
        tempDisplay.setVisibility(View.GONE);
        fanDisplay.setVisibility(View.GONE);
        vanesDisplay.setVisibility(View.GONE);
    }

    // These methods deal with the server
    class TempUpdate extends TimerTask {
        /**
         * One poll tick. Timer runs its tasks on its own background thread, so the work is posted
         * to the UI thread, where the views and Application are used.
         */
        public void run() {
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(TAG, "TempUpdate heartbeat");

                    // Request the mac address of the first heat pump that has an agent but no mac address yet
                    String[] list = Application.getListOfHeatpumps();
                    // At most one heat pump per tick gets a mac address request: the first with an
                    // agent URL but no stored mac. Until macaddressReceieved stores one, the same
                    // heat pump is asked again on the next tick.
                    for (int i = 0; i < list.length; i++) {

                        if (Application.getMacAddress(list[i]).equals("")) {
                            if (!Application.getAgent(list[i]).equals("")) {
                                getMacAddressFromServer(list[i]);
                                break;

                            }
                        }
                    }


                    // Polls the active heat pump on every tick. Because the command is getImpInfo,
                    // this poll leaves skipNextSync unchanged.
                    getTempFromImp(Application.getActiveHeatpump());

                    updateTimerCount++;
                    if (updateTimerCount == 6) {
                        updateTimerCount = 0;
                        getNextTimerEvent();
                    }
                }
            });
        }
    }

    public void getTempFromImp(String heatpump) {
        sendData(Application.getAgent(heatpump), "getImpInfo", heatpump);


    }

    /**
     * Starts polling on a fresh Timer, with the first run after 50 ms. scheduleAtFixedRate
     * measures each period from the scheduled start times, so runs that fall behind are followed
     * by quicker catch-up runs.
     */
    public void setupTimer(int period) {

        this.timer = new Timer();
        tempTimerRunning = true;
        timer.scheduleAtFixedRate(new TempUpdate(), 50, period);
    }

    private void getMacAddressFromServer(String heatpump) {
        sendData(Application.getAgent(heatpump), "getMacAddress", heatpump);
    }

    //Class for drop down
    private class heatpumpListAdapter extends ArrayAdapter<String> {

        public View rowView;

        public heatpumpListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        /**
         * Reuses convertView when given, and otherwise inflates a new row. Each call tags the row
         * and its switch with the heat pump name, which updateSelectedHp and the switch listener
         * read.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            rowView = convertView;

            if (rowView == null)
                rowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hplistitem, null);

            TextView title;
            Switch power;
            TextView temp, humid;
            title = rowView.findViewById(R.id.hpListItemTitle);
            power = rowView.findViewById(R.id.hpListItemSwitch);
            temp = rowView.findViewById(R.id.hpListItemTemp);
            humid = rowView.findViewById(R.id.hpListItemHumid);
            String hpName = getItem(position);

            rowView.setTag(R.string.heatpump, hpName);
            power.setTag(R.string.heatpump, hpName);

            // Each bind sets a new click listener, replacing the one left from the row's previous
            // heat pump.
            power.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Switch power = ((Switch) view);
                    String hp = view.getTag(R.string.heatpump).toString();
                    // By click time the switch has already flipped, so isChecked is the new state.
                    // Turning on the active heatpump copies the screen's fan and mode into it before
                    // sending.
                    boolean isActive = hp.equals(Application.getActiveHeatpump());
                    // Turning off a heat pump that is not active only updates its stored state.
                    // Turning off the active one also restyles the main screen.
                    if (!power.isChecked()) {

                        if (isActive) {
                            setPowerState(0, hp);
                        } else {
                            Application.setPowerState(0, hp);
                        }
                        String command = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_off, hp);
                        sendData(Application.getAgent(hp), command, hp);
                    } else {
                        if (isActive) {
                            Application.setFanSpeed(fanText.getText().toString(), hp);
                            Application.setMode(modeText.getText().toString(), hp);
                            setPowerState(1, hp);
                            onModeItemClicked(modeText.getText().toString(), false);
                        } else {
                            Application.setPowerState(1, hp);
                        }
                        // Power on always goes through sendCommandForHeatpump, so a heat pump in
                        // Therm mode gets the Therm sequence.
                        sendCommandForHeatpump(Constants.Function.Power_on, hp);
                    }
                }
            });

            title.setText(hpName);
            Application.updateHomeTempForMultiList(temp, hpName);
            Application.updateHomeHumidityForMultiList(humid, hpName);


            Log.v("IMP", "MULTLIST " + hpName + " pwr is: " + Application.getPowerState(hpName));
            // setChecked does not fire the click listener, so drawing the stored state here sends
            // nothing.
            if (Application.getPowerState(hpName) == 0) {
                power.setChecked(false);
            } else {
                power.setChecked(true);
            }
            return rowView;
        }
    }

    /**
     * Shows the next timer event text that TimerUtility builds from the schedule reply.
     */
    public void timerEvents(String webResponse) {
        TextView timerTextTextView = findViewById(R.id.timer_time);
        timerTextTextView.setText("");

        String timerText = TimerUtility.timerEvents(webResponse);
        timerTextTextView.setText(timerText);
    }

    public void getNextTimerEvents(String webResponse) {
        TextView timerTextTextView = findViewById(R.id.timer_time);
        timerTextTextView.setText("");

        timerEvents(webResponse);

    }

    /**
     * Requests the active heat pump's scheduled events. Since this is not getImpInfo, sendData
     * also sets skipNextSync, so the poll reply after each such request is handled as a skipped
     * sync.
     */
    public void getNextTimerEvent() {
        Log.d(TAG, "getNextTimerEvent");
        sendData(Application.getAgent(Application.getActiveHeatpump()), "getScheduleEvents", Application.getActiveHeatpump());
    }

    @Override
    public void dataDownloadedSuccessfully(String webResponse) {
        Log.d(TAG, "ELECTIRC IMP REQUEST dataDownloadedSuccessfully " + webResponse);
        dataBeingSent = false;
        syncApp(webResponse);
    }

    /**
     * Stores the mac address under the name given in ImpName, so that name must match the heat
     * pump's stored name. A reply that is not JSON, or lacks PebbleDetails, ImpMac or ImpName, is
     * ignored, and TempUpdate asks again on a later tick.
     */
    @Override
    public void macaddressReceieved(final String webResponse) {
        Log.d(TAG, "ELECTIRC IMP REQUEST macaddressReceieved " + webResponse);

        JSONObject root;
        JSONObject impObject;
        try {
            root = new JSONObject(webResponse);
            impObject = root.getJSONObject("PebbleDetails");
            String macAddress = impObject.getString("ImpMac");
            Application.setMacAddress(impObject.getString("ImpName"), macAddress);
        } catch (Exception ex) {

        }
    }

    /**
     * A request that could not reach the device shows overlay 0, unless the expiry or setup
     * message is already showing.
     */
    @Override
    public void impNotConnected() {
        Log.d(TAG, "ELECTIRC IMP REQUEST  impNotConnected ");
        dataBeingSent = false;
        displayStatusOverlayInMode(0);
    }

    @Override
    public void agentVersion(String webResponse) {
        Log.d(TAG, "ELECTIRC IMP REQUEST  agentVersion " + webResponse);
        changeStatus(Constants.STATUS.Connected);
        dataBeingSent = false;
    }

    @Override
    public void eventAdded(String webResponse) {
        Log.d(TAG, "ELECTIRC IMP REQUEST  eventAdded " + webResponse);
        dataBeingSent = false;
        changeStatus(Constants.STATUS.Connected);
        try {
            getNextTimerEvents(webResponse);
        } catch (Exception ex) {

        }
    }

    /**
     * Shows overlay 2. displayStatusOverlayInMode keeps an expiry, setup or connection message
     * that is already showing.
     */
    @Override
    public void eventFailed() {
        Log.d(TAG, "ELECTIRC IMP REQUEST eventFailed ");
        displayStatusOverlayInMode(2);
    }

    @Override
    public void listRetrieved(String webResponse) {
        Log.d(TAG, "ELECTIRC IMP REQUEST listRetrieved " + webResponse);
        timerEvents(webResponse);
    }

    /**
     * A reply containing the text IO Exception shows overlay 0. Otherwise the heat pump is found
     * by MacAddr, and overlay 5 is shown if its licence has expired. Malformed JSON is only
     * logged.
     */
    @Override
    public void onGenericServerResponse(String webResponse) {
        Log.d(TAG, "ELECTIRC IMP REQUEST onGenericServerResponse " + webResponse);
        JSONObject root;
        JSONObject HPInfo;

        if (webResponse.contains("IO Exception")) {
            displayStatusOverlayInMode(0);
        } else {
            try {
                root = new JSONObject(webResponse);
                HPInfo = root.getJSONObject("PebbleInfo");
                String heatpump = Application.getHeatpumpForMacAddress(HPInfo.getString("MacAddr"));
                PebbleLicenseModel pln = new PebbleLicenseModel(heatpump);
                if (pln.isExpired()) {
                    displayStatusOverlayInMode(5);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only ServerError and CommandFailed change the status text, and ImpError only logs. Every
     * other status passes through the switch without effect.
     */
    public void changeStatus(Constants.STATUS status) {
        Log.d(TAG, "changeStatus " + status.toString());
        TextView textView = findViewById(R.id.Status);
        switch (status) {


            case ServerError:
                textView.setText("Network error");
                break;
            case ImpError:
                Log.d(TAG, "impNotConnected ImpError");
                break;
            case CommandFailed:
                textView.setText("Command Failed");
                break;
        }
    }

    /**
     * The drawer handler also calls this with null; the view argument is not read.
     */
    public void HideBottomSheet(View view) {
        bottomSheetCloseBackdrop.setVisibility(View.GONE);
        extrassheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Shows the overlay with one message. The @ in each template is replaced by the active heat
     * pump name; text that no longer contains @ is left unchanged. Messages keep priority: the
     * expiry message blocks modes 0 to 4, the setup message blocks 0 and 2, and the connection
     * error blocks 2, while mode 5 always shows. The overlay and title are shown even when a
     * message is kept or the mode is unknown.
     */
    private void displayStatusOverlayInMode(int mode) {
        Log.v("Acmesoft", "displaystatusmode");
        String connectingText = ((TextView) findViewById(R.id.connnectingTextView)).getText().toString();
        connectingText = connectingText.replace("@", Application.getActiveHeatpump());
        ((TextView) findViewById(R.id.connnectingTextView)).setText(connectingText);
        String additionalSetupText = ((TextView) findViewById(R.id.additionalSetupTextView)).getText().toString();
        additionalSetupText = additionalSetupText.replace("@", Application.getActiveHeatpump());
        ((TextView) findViewById(R.id.additionalSetupTextView)).setText(additionalSetupText);
        View noPebblesMessage = findViewById(R.id.statusOverlayNoPebblesMessage);
        View serverErrorMessaage = findViewById(R.id.statusOveralyServerFailureMessage);
        View additionalSetupMessaage = findViewById(R.id.statusOveralyAdditionalSetupRequiredMessage);
        View connectionErrorMessage = findViewById(R.id.statusOveralyNoConnectionMessage);
        View connectingMessage = findViewById(R.id.statusOveralyConnectingMessage);
        View expiredMessage = findViewById(R.id.statusOveralyNoLicenceMessage);

        Log.d(TAG, "displayStatusOverlayInMode " + mode);

        // Modes: 0 no connection, 1 link required, 2 server failure, 3 connecting, 4 no heat
        // pumps, 5 licence expired.
        switch (mode) {
            case 0: // no IMP connection
                if (expiredMessage.getVisibility() == View.VISIBLE) {
                    //Do nothing
                } else if (additionalSetupMessaage.getVisibility() == View.VISIBLE) {
                    //Do nothing
                } else {
                    noPebblesMessage.setVisibility(View.INVISIBLE);
                    serverErrorMessaage.setVisibility(View.INVISIBLE);
                    additionalSetupMessaage.setVisibility(View.INVISIBLE);
                    connectingMessage.setVisibility(View.INVISIBLE);
                    expiredMessage.setVisibility(View.INVISIBLE);

                    connectionErrorMessage.setVisibility(View.VISIBLE);
                }
                break;
            case 1: // Link required
                if (expiredMessage.getVisibility() == View.VISIBLE) {
                    //Do nothing
                } else {
                    noPebblesMessage.setVisibility(View.INVISIBLE);
                    serverErrorMessaage.setVisibility(View.INVISIBLE);
                    connectionErrorMessage.setVisibility(View.INVISIBLE);
                    connectingMessage.setVisibility(View.INVISIBLE);
                    expiredMessage.setVisibility(View.INVISIBLE);

                    additionalSetupMessaage.setVisibility(View.VISIBLE);
                }
                break;
            case 2: // server failure
                if (expiredMessage.getVisibility() == View.VISIBLE) {
                    //Do nothing
                } else if (additionalSetupMessaage.getVisibility() == View.VISIBLE) {
                    //Do nothing
                } else {
                    if (connectionErrorMessage.getVisibility() == View.VISIBLE) {
                        //Do nothing
                    } else {

                        noPebblesMessage.setVisibility(View.INVISIBLE);
                        additionalSetupMessaage.setVisibility(View.INVISIBLE);
                        connectionErrorMessage.setVisibility(View.INVISIBLE);
                        connectingMessage.setVisibility(View.INVISIBLE);
                        expiredMessage.setVisibility(View.INVISIBLE);

                        serverErrorMessaage.setVisibility(View.VISIBLE);

                    }
                }
                break;
            case 3: // connecting
                if (expiredMessage.getVisibility() == View.VISIBLE) {
                    //Do nothing
                } else {

                    noPebblesMessage.setVisibility(View.INVISIBLE);
                    serverErrorMessaage.setVisibility(View.INVISIBLE);
                    additionalSetupMessaage.setVisibility(View.INVISIBLE);
                    connectionErrorMessage.setVisibility(View.INVISIBLE);
                    expiredMessage.setVisibility(View.INVISIBLE);


                    connectingMessage.setVisibility(View.VISIBLE);
                }
                break;

            case 4:
                if (expiredMessage.getVisibility() == View.VISIBLE) {
                    //Do nothing
                } else {

                    serverErrorMessaage.setVisibility(View.INVISIBLE);
                    additionalSetupMessaage.setVisibility(View.INVISIBLE);
                    connectionErrorMessage.setVisibility(View.INVISIBLE);
                    connectingMessage.setVisibility(View.INVISIBLE);
                    expiredMessage.setVisibility(View.INVISIBLE);

                    noPebblesMessage.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                noPebblesMessage.setVisibility(View.INVISIBLE);
                serverErrorMessaage.setVisibility(View.INVISIBLE);
                additionalSetupMessaage.setVisibility(View.INVISIBLE);
                connectionErrorMessage.setVisibility(View.INVISIBLE);
                connectingMessage.setVisibility(View.INVISIBLE);
                expiredMessage.setVisibility(View.VISIBLE);
                break;

        }
        statusOverlay.setVisibility(View.VISIBLE);
        findViewById(R.id.actionBarTitle).setVisibility(View.VISIBLE);
    }

    /**
     * Reports whether the message for a mode is visible, using the same mode numbers. An unknown
     * mode gives false.
     */
    private boolean statusViewIsShowing(int statusOverlayMode) {
        View noPebblesMessage = findViewById(R.id.statusOverlayNoPebblesMessage);
        View serverErrorMessaage = findViewById(R.id.statusOveralyServerFailureMessage);
        View additionalSetupMessaage = findViewById(R.id.statusOveralyAdditionalSetupRequiredMessage);
        View connectionErrorMessage = findViewById(R.id.statusOveralyNoConnectionMessage);
        View connectingMessage = findViewById(R.id.statusOveralyConnectingMessage);
        View expiredMessage = findViewById(R.id.statusOveralyNoLicenceMessage);

        switch (statusOverlayMode) {
            case 0: // no IMP connection
                return connectionErrorMessage.getVisibility() == View.VISIBLE;
            case 1: // Link required
                return additionalSetupMessaage.getVisibility() == View.VISIBLE;
            case 2: // server failure
                return serverErrorMessaage.getVisibility() == View.VISIBLE;
            case 3: // connecting
                return connectingMessage.getVisibility() == View.VISIBLE;
            case 4: //No pebbles
                return noPebblesMessage.getVisibility() == View.VISIBLE;
            case 5:
                return expiredMessage.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * Hides every message, the title, and the overlay itself if it is showing, so the next
     * displayStatusOverlayInMode starts with no message holding priority.
     */
    private void removeStatusOverlay() {
        findViewById(R.id.actionBarTitle).setVisibility(View.INVISIBLE);
        View noPebblesMessage = findViewById(R.id.statusOverlayNoPebblesMessage);
        View serverErrorMessaage = findViewById(R.id.statusOveralyServerFailureMessage);
        View additionalSetupMessaage = findViewById(R.id.statusOveralyAdditionalSetupRequiredMessage);
        View connectionErrorMessage = findViewById(R.id.statusOveralyNoConnectionMessage);
        View connectingMessage = findViewById(R.id.statusOveralyConnectingMessage);
        View expiredMessage = findViewById(R.id.statusOveralyNoLicenceMessage);

        serverErrorMessaage.setVisibility(View.INVISIBLE);
        additionalSetupMessaage.setVisibility(View.INVISIBLE);
        connectionErrorMessage.setVisibility(View.INVISIBLE);
        connectingMessage.setVisibility(View.INVISIBLE);
        expiredMessage.setVisibility(View.INVISIBLE);
        noPebblesMessage.setVisibility(View.INVISIBLE);
        if (statusOverlay.getVisibility() == View.VISIBLE) {
            statusOverlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only request code -6 is handled. With RESULT_OK, the heat pump named in newHeatpump is
     * selected through a synthetic tagged view, the same way onCreate handles that extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult " + requestCode);
        if (requestCode == -6) {
            if (resultCode == RESULT_OK) {
                String newHeatpump = data.getStringExtra("newHeatpump");
                View fakeNewHeatpumpView = new View(this);
                fakeNewHeatpumpView.setTag(R.string.heatpump, newHeatpump);
                updateSelectedHp(fakeNewHeatpumpView);
            }
        }
    }
}
