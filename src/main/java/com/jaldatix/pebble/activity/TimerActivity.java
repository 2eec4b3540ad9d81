/*
 * Shows the timer_main layout and logs a line on create, pause and resume. It keeps no state and
 * handles no input.
 */
package com.jaldatix.pebble.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.jaldatix.pebble.R;

public class TimerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("IMP","gfhfghfd");
		setContentView(R.layout.timer_main);
		
	}
	
	public void onPause() {
		super.onPause();
		Log.v("IMP","hhhhgfdhg");
	}
	
	public void onResume() {
		super.onResume();
		Log.v("IMP","wwwwwtwtteye");
	}
}
