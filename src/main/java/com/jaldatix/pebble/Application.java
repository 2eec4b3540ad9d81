/*
 * Keeps app-wide air-conditioning state in static fields and saves per-unit settings in Android
 * SharedPreferences. Each registered unit name is a key in the "heatpumps.list" file and owns its
 * own "heatpumps.<name>" file. heatpumpPrefs caches those per-unit files once loadSavedPreferences
 * has run, and that depends on the Context captured in onCreate. The typed get/set helpers load
 * the cache lazily and look a unit up by name. When anything throws, they return the supplied
 * default or skip the write without reporting it. Global settings such as the temperature unit,
 * the active unit and the uncommitted licence value live in the separate "pebbleair" file.
 */
package com.jaldatix.pebble;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.Constants.airflow;
import com.jaldatix.pebble.Constants.vaneFunction;
import com.jaldatix.pebble.remote.Remotes;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map.Entry;

/**
 * Every member except onCreate is static, so all screens share one copy of this state for the life
 * of the process; onCreate, the one instance method, only captures the base context.
 */
public class Application extends android.app.Application {
	
	private static String TAG = "Application";
	
	public static final String DEBUG_AGENT = "";
	
	public static Boolean appDestroyed = true;
	
	/**
	 * Held in memory only, through setServerDate and getServerDate; it stays null until something
	 * sets it.
	 */
	static Date serverDate = null;
	
	static Boolean impHasExpired = false;

	// cache of current values, many at the moment not stored
	// in settings. 
	static int temp = 21;
	static int alarmTempCelcius;
	/**
	 * Last value read by updateHomeTemp or updateHomeTempForMultiList; 0 and -99 are both treated
	 * as no reading.
	 */
	static int homeTempCelcius;
	static int tempAlarm;
	/**
	 * Last value read by the humidity update helpers; 999 and 0 are both treated as no reading.
	 */
	static int homeHumidity;
	/**
	 * Starts at the same 21 that getTemp returns when a unit has no stored HP_TEMP.
	 */
	static int tempReal = 21;
	/**
	 * Read by getColor; setMode and setActiveHeatpump update it, but getMode does not.
	 */
	static String mode = "Auto";
	static String extraMode = "";
	static String fanSpeed = "Auto";
	static String vane = "Auto";
	/**
	 * getBrand returns this when the remote code is 0 or matches no range, and overwrites it
	 * whenever a range matches.
	 */
	static String brand = "Pick Brand";
	static Boolean vaneHorOsc = false;
	static Boolean vaneVerOsc = false;
	static vaneFunction latestVaneFunction = vaneFunction.none;
	static boolean vane_swingv = false;
	static boolean vane_swingh = false;
	static boolean vane_auto = true;
	static boolean vane_fixv = false;
	static boolean vane_fixh = false;
	/**
	 * Direction of the latest setTemp change; left as it was when setTemp receives the current
	 * value.
	 */
	static Function lastTempFunction = Function.temp_change_down;
	static float sliderPosition = 400;
	static int powerState = 0; 
	/**
	 * Any value containing Constants.FARENHEIT switches the home-temperature helpers and
	 * getConvertedTemp to Fahrenheit; setTempertureUnit saves it under TEMP_UNITS.
	 */
	public static String tempertureUnit = "\u00b0c";
	static int blinkupDate;
	/**
	 * Must be set before any preference method runs, because every file lookup goes through it.
	 */
	static Context _thisContext;

	/**
	 * Name of the selected unit; getActiveHeatpump hides it and returns "" while no unit is
	 * registered.
	 */
	static String activeHeatpump = "";

	/**
	 * Read and written only through getHeatpumpOfInterest and setHeatpumpOfInterest.
	 */
	static String heatpumpBeingBlinkedUp = "";

	public static  Boolean shareKeyInvalid = false; 

	/**
	 * Maps unit name to its "heatpumps.<name>" preferences; null until loadSavedPreferences builds
	 * it.
	 */
	public static HashMap<String, SharedPreferences> heatpumpPrefs;

	static boolean customIRT = false;
	static int customIRTValue = 0;
	static boolean pebbleUpating = false;

	/**
	 * In-memory copy of UNCOMITTED_LICENSE from the "pebbleair" file, loaded at startup and
	 * written through by setPebbleUncomittedLicense.
	 */
	static int uncomittedLicenseDate = 0;
	
	// set to true for debug settings, false for production
	public static boolean debugMode = false;
	
	static int debugBuild = 2;
	
	/*** custom IRT *********/
	
	public static boolean useCustomIRT = false;

	public static String custom_CF_BDU = "";
	public static String custom_BP_1_ON = "";
	public static String custom_BP_1_OFF = "";
	public static String custom_BP_0_ON = "";
	public static String custom_BP_0_OFF = "";
	public static String custom_LI_ON = "";
	public static String custom_LI_OFF = "";
	public static String custom_LO_ON = "";
	public static String custom_LO_GAP = "";
	public static String custom_LB_BO_RC = "";
	
	/**
	 * Loads nothing here; the preference cache is built later, on the first call that goes through
	 * loadSettings.
	 */
	public void onCreate(){
		 super.onCreate();
		 Application._thisContext = getBaseContext();
	}
	public static void loadSavedPreferences() {
	
		// Builds a new map each time, so any entry added earlier by createNewHeatpump is replaced
		// by what the list file holds now.
		String heatpumps[] = Application.getListOfHeatpumps();
		
		Application.heatpumpPrefs = new HashMap<String, SharedPreferences>(heatpumps.length);
		
		for (int i=0; i<heatpumps.length;i++){
			// Each unit's settings file is named "heatpumps." plus the unit name, the same pattern
			// createNewHeatpump and renameHeatpump use.
			SharedPreferences thisPref_s = Application._thisContext.getSharedPreferences("heatpumps."+heatpumps[i], Context.MODE_PRIVATE);
			Application.heatpumpPrefs.put(heatpumps[i], thisPref_s);
		}
		SharedPreferences settings = Application._thisContext.getSharedPreferences("pebbleair", Context.MODE_PRIVATE);
		
		// temp units
		String temp_symbol = settings.getString("TEMP_UNITS",  "\u00b0" + Constants.CELCIUS );
		
		Log.v("IMP", "get temp symbol"+temp_symbol);
		// active hp
		String ah  = settings.getString("ACTIVE_HEATPUMP", "");
		// setTempertureUnit also writes the value back, so loading commits TEMP_UNITS again, with
		// the default symbol on first run.
		Application.setTempertureUnit(temp_symbol);
		// With no saved active unit, the first listed unit is chosen. Example: saved "" and units
		// {"Lounge"} selects "Lounge". With no units at all, "" is kept.
		Application.setActiveHeatpump(ah.equals("") && heatpumps.length > 0 ? heatpumps[0] : ah );
		
		Application.uncomittedLicenseDate = settings.getInt("UNCOMITTED_LICENSE", 0);
	}
	
	public static String getHeatpumpOfInterest(){
		return heatpumpBeingBlinkedUp;
	}
	public static void setHeatpumpOfInterest(String heatpumpName){
		heatpumpBeingBlinkedUp = heatpumpName;
	}
	
	/**
	 * Unit names are the keys of "heatpumps.list"; the stored values (createNewHeatpump writes "")
	 * are ignored. The order is whatever getAll's map yields, and other methods treat index 0 as
	 * the "first" unit.
	 */
	public static String[] getListOfHeatpumps(){
		SharedPreferences settings = _thisContext.getSharedPreferences("heatpumps.list", Context.MODE_PRIVATE);

		// create a list with all previously registered heatpumps
		ArrayList<String> l = new ArrayList<String>();
		for(Entry<String, ?> entry : settings.getAll().entrySet()) {
			l.add(entry.getKey());
		}
		
		return l.toArray(new String[l.size()]);
	}
	
	public static void storeSateForHeatpump(String heatpumpName, String state ){
		SharedPreferences settings = _thisContext.getSharedPreferences("heatpumps.list", Context.MODE_PRIVATE);
	}
	
	/**
	 * Keeps only units whose agent URL and MAC address are both non-empty. Both reads fall back to
	 * "" when the unit has no cache entry, so such units are left out.
	 */
	public static String[] getListOfActiveHeatpumps(){
		SharedPreferences settings = _thisContext.getSharedPreferences("heatpumps.list", Context.MODE_PRIVATE);
		ArrayList<String> l = new ArrayList<String>();
		for(Entry<String, ?> entry : settings.getAll().entrySet()) {
			if(Application.getAgent(entry.getKey()).length() == 0){
				continue;
			}
			if(Application.getMacAddress(entry.getKey()).length() == 0)
				continue;
			l.add(entry.getKey());
		}
		return l.toArray(new String[l.size()]);
	}
	public static ArrayList<String> getListOfHeatpumpsArray(){
		SharedPreferences settings = _thisContext.getSharedPreferences("heatpumps.list", Context.MODE_PRIVATE);
		ArrayList<String> l = new ArrayList<String>();
		for(Entry<String, ?> entry : settings.getAll().entrySet()) {
			l.add(entry.getKey());
		}
		return l;
	}
	/**
	 * Matching ignores case. An empty agent argument matches every unit that has no AGENT_URL
	 * stored.
	 */
	public static ArrayList<String> getHeatpumpsWithAgentId(String agent){
		
		SharedPreferences settings = _thisContext.getSharedPreferences("heatpumps.list", Context.MODE_PRIVATE);
		ArrayList<String> l = new ArrayList<String>();
		for(Entry<String, ?> entry : settings.getAll().entrySet()) {
			if(Application.getAgent(entry.getKey()).equalsIgnoreCase(agent))
				l.add(entry.getKey());
		}
		return l;
	}
	
	
	/**
	 * Adds the name to the list file and caches its settings file. It calls put on heatpumpPrefs
	 * directly without loadSettings, so the cache must already be loaded. Reusing an existing name
	 * keeps that file's contents.
	 */
	public static void createNewHeatpump(String name){
		SharedPreferences settings = _thisContext.getSharedPreferences("heatpumps.list", Context.MODE_PRIVATE);
		settings.edit().putString(name, "").commit();
		SharedPreferences thisHeatpumpPrefs  = Application._thisContext.getSharedPreferences("heatpumps."+name, Context.MODE_PRIVATE);
		heatpumpPrefs.put(name,thisHeatpumpPrefs);
	}
	public static void removeHeatpump(String name){
		SharedPreferences settings = _thisContext.getSharedPreferences("heatpumps.list", Context.MODE_PRIVATE);
		// Takes the name off the list first, so the getListOfHeatpumps call below no longer
		// returns it.
		settings.edit().remove(name).commit();
		try{
			// Throws when the name has no cache entry or the cache is not loaded; the catch turns
			// that into a no-op.
			heatpumpPrefs.get(name).edit().clear().commit();
		}catch(Exception e){
			//catch null - there is no shared pref
		}
		if (name.equals(Application.getActiveHeatpump())){
			String nextHeatpump =  "" ;
			// When the removed unit was active, the first remaining unit becomes active.
			String all[] = Application.getListOfHeatpumps();
			if (all.length >= 1)
				nextHeatpump = all[0];
			// With no units left, the active name is kept, but getActiveHeatpump reports ""
			// because the list is empty.
			if (all.length >= 1)
				Application.setActiveHeatpump(nextHeatpump);
			
		}
	
	}
	
	// rename a heatpump simply creates a replicat of 
	// the original and then removes the original
	public static void renameHeatpump(String orignalName, String newName){
		// removing the original may switch the active hp, so check first
		boolean wasActive = getActiveHeatpump().equals(orignalName);
		// new pref file
		SharedPreferences thisHeatpumpPrefs = _thisContext.getSharedPreferences("heatpumps."+newName , Context.MODE_PRIVATE);

		// The original's cached file, which is copied before removeHeatpump clears it.
		SharedPreferences origNamePrefs = Application.heatpumpPrefs.get(orignalName);
		
		// The two-argument overload clears the new file before copying, so stale keys under the
		// new name do not survive. This must run before the removal below, or only an empty file
		// would be copied.
		copySharedPreferences(origNamePrefs,thisHeatpumpPrefs);
		
		// remove old
		Application.removeHeatpump(orignalName);
	
		// Points the cache at the new file and drops the old name's entry, which removeHeatpump
		// leaves in place.
		Application.heatpumpPrefs.put(newName, thisHeatpumpPrefs);
		Application.heatpumpPrefs.remove(orignalName);
		// add to list
		SharedPreferences settings = _thisContext.getSharedPreferences("heatpumps.list", Context.MODE_PRIVATE);
		Editor e = settings.edit();
		// The original key is already gone after removeHeatpump, so this remove has no effect; the
		// put registers the new name.
		e.remove(orignalName);
		e.putString(newName, "");
		e.commit();
		// active hp
		if(wasActive){
			// wasActive was captured before removeHeatpump, because that call may already have
			// switched the active unit to another one.
			setActiveHeatpump(newName);
		}
	}

	/**
	 * Makes sure the cache exists; returns null for a name that is not cached.
	 */
	public static SharedPreferences getSharedPreferenceForHeatpump(String HeatPumpName){
		loadSettings();
		return Application.heatpumpPrefs.get(HeatPumpName);
	}

    public static void copySharedPreferences( SharedPreferences from, SharedPreferences to) {
    	// Clears the destination first, so afterwards it holds exactly the source's supported
    	// entries.
    	copySharedPreferences(from,to,true);
    }

	public static void copySharedPreferences( SharedPreferences from, SharedPreferences to, boolean clearExisting) {
	    Editor prefEdit = to.edit();

	    if ( clearExisting ) {
		// The clear is queued in the same editor as the puts below, and commit applies the clear
		// before them, so copied keys are kept.
		prefEdit.clear();
	    }
	    Application.copySharedPreferences(from, prefEdit);
	    prefEdit.commit();    

	}
	
	/**
	 * Copies String, Integer, Long, Float and Boolean values. Entries of any other type, such as
	 * string sets, are not copied. The caller must commit the editor.
	 */
	public static void copySharedPreferences(SharedPreferences from, Editor to) {
	    for ( Entry<String, ?> entry : from.getAll().entrySet() ) {
		Object value = entry.getValue();
		String key = entry.getKey();

		if ( value instanceof String ) {
		    to.putString(key, (String)value);
		}
		else if ( value instanceof Integer ) {
		    to.putInt(key, (Integer)value);
		}
		else if ( value instanceof Long ) {
		    to.putLong(key, (Long)value);
		}
		else if ( value instanceof Float ) {
		    to.putFloat(key, (Float)value);
		}
		else if ( value instanceof Boolean ) {
		    to.putBoolean(key, (Boolean)value);
		}
	    }
	}
	
	/**
	 * Lazy guard: the first typed getter or setter triggers the full load.
	 */
	private static void loadSettings(){
		if (heatpumpPrefs == null)
			loadSavedPreferences();
	}
	private static Editor getEditor(String HeatPumpName){
			// Trims the name before lookup, so " Lounge " resolves to the "Lounge" entry. An
			// unknown name gives a NullPointerException on the next line, which the callers catch.
			HeatPumpName = HeatPumpName.trim();
			Editor e = Application.heatpumpPrefs.get(HeatPumpName).edit();
			return e;
	}
	private static int getIntForHeatpump(String identifier , int def, String Heatpump){
		loadSettings();
		 try{
			 // Returns the default when the unit has no cache entry. It also returns the default
			 // if the key holds a non-int value, because the ClassCastException is caught.
			 return Application.heatpumpPrefs.get(Heatpump).getInt(identifier, def);
		 }
		 catch(Exception e){
			 return def;
		 }
	}
	private static void setIntForHeatpump(String identifier, int value, String Heatpump){
		loadSettings();
		 try{
			 Editor e =  getEditor(Heatpump);
			 // Each setter commits at once. Failures, including an unknown unit, are dropped
			 // without any signal to the caller.
			 e.putInt(identifier, value).commit();
		 }
		 catch(Exception e){
			 return;
		 }
	}
	
	/*
	 * String 
	 */
	private static String getStringForHeatpump(String identifier , String def, String Heatpump){
		loadSettings();
		 try{
			 return Application.heatpumpPrefs.get(Heatpump).getString(identifier, def);
		 }
		 catch(Exception e){
			 return def;
		 }
	}
	private static void setStringForHeatpump(String identifier, String value, String Heatpump){
		loadSettings();
		 try{
			 Editor e =  getEditor(Heatpump);
			 e.putString(identifier, value).commit();
		 }
		 catch(Exception e){
			 // Unlike the other setters, a failure here is printed and logged before being
			 // dropped.
			 e.printStackTrace();
			 Log.d(TAG, "setStringForHeatpump error " + e.getMessage());
			 return;
		 }
	}
	
	/*
	 *  BOOl
	 */
	private static Boolean getBoolForHeatpump(String identifier , Boolean def, String Heatpump){
		loadSettings();
		 try{
			 return Application.heatpumpPrefs.get(Heatpump).getBoolean(identifier, def);
		 }
		 catch(Exception e){
			 return def;
		 }
	}
	private static void setBoolForHeatpump(String identifier, Boolean value, String Heatpump){
		loadSettings();
		try{
			 Editor e =  getEditor(Heatpump);
			 e.putBoolean(identifier, value).commit();
		}
		catch(Exception e){
				 return;
		}
		
	}
	
	/*
	 * 
	 * FLOAT
	 */
	private static float getFloatForHeatpump(String identifier , float def, String Heatpump){
		loadSettings();
		 try{
			 return Application.heatpumpPrefs.get(Heatpump).getFloat(identifier, def);
		 }
		 catch(Exception e){
			 return def;
		 }
	}
	private static void setFloatForHeatpump(String identifier, float value, String Heatpump){
		loadSettings();
		try{
			 Editor e =  getEditor(Heatpump);
			 e.putFloat(identifier, value).commit();
		}
		catch(Exception e){
			 return;
		}
	}
	
	
	public static String getAgent(String heatPumpName) {
		// An empty result means no agent URL is stored or the unit is unknown;
		// getListOfActiveHeatpumps relies on this.
		return getStringForHeatpump("AGENT_URL", "", heatPumpName);
	}
	
	public static void setAgent(String agentUrl, String heatPumpName) {
		Log.v("IMP", "Set Agent: "+ agentUrl + " hp: " + heatPumpName);
		setStringForHeatpump("AGENT_URL", agentUrl, heatPumpName);
	}
	public static int getPowerState(String heatpumpName) {
		return getIntForHeatpump("POWER_STATE", 0, heatpumpName);
	}
	public static void setPowerState(int power_state, String heatPumpName) {
		setIntForHeatpump("POWER_STATE", power_state, heatPumpName);
	}
	
	public static int getTemp(String heatPumpName) {
		// 21 is returned both for a unit with no stored temperature and for an unknown unit.
		return getIntForHeatpump("HP_TEMP", 21 , heatPumpName);
	}
	
	public static int getHighTemperatureAlarm(String heatPumpName) {
		// When the high alarm is off, the sentinel is returned instead of the stored
		// HP_TEMP_ALARM_HIGH, which is kept unchanged.
		if(! Application.getHighTemperatureAlarmActive(heatPumpName)){
			return Constants.TEMP_ALARM_DISSABLED;
		}
		return getIntForHeatpump("HP_TEMP_ALARM_HIGH", 0, heatPumpName);
	}
	
	public static boolean getLowTemperatureAlarmActive(String heatPumpName) {
		return getBoolForHeatpump("HP_TEMP_ALARM_LOW_ACTIVE", false, heatPumpName);	
	}

	public static int getLowTemperatureAlarm(String heatPumpName) {
		// Same pattern as the high alarm: an inactive flag hides the stored HP_TEMP_ALARM_LOW
		// behind the disabled sentinel.
		if(! Application.getLowTemperatureAlarmActive(heatPumpName)){
			return Constants.TEMP_ALARM_DISSABLED;
		}
		return getIntForHeatpump("HP_TEMP_ALARM_LOW", 0, heatPumpName);
	}
	
	public static void setTemp(int temperature, String heatPumpName) {
		// decide if its up or down and save that fact
		if (temperature > temp){
			setTempUp();
		}else if(temperature < temp){
			setTempDown();
		}
		setIntForHeatpump("HP_TEMP", temperature, heatPumpName);
		temp = temperature;
	}
	
	public static void setHighTemperatureAlarmActive(boolean activate, String heatPumpName) {
		Log.d(TAG, "setHighTemperatureAlarmActive " + activate);
		setBoolForHeatpump("HP_TEMP_ALARM_HIGH_ACTIVE", activate, heatPumpName);
	}
	
	public static boolean getHighTemperatureAlarmActive(String heatPumpName){
		return getBoolForHeatpump("HP_TEMP_ALARM_HIGH_ACTIVE", false, heatPumpName);	
	}
	
	public static void setHighTemperatureAlarm(int alarm, String heatPumpName) {
		setIntForHeatpump("HP_TEMP_ALARM_HIGH", alarm, heatPumpName);
	}
	
	public static void setLowTemperatureAlarmActive(boolean activate, String heatPumpName) {
		setBoolForHeatpump("HP_TEMP_ALARM_LOW_ACTIVE", activate, heatPumpName);
	}
	
	public static void setLowTemperatureAlarm(int alarm, String heatPumpName) {
		setIntForHeatpump("HP_TEMP_ALARM_LOW", alarm, heatPumpName);
	}

	public static String getMode(String heatPumpName) {
		return getStringForHeatpump("CURRENT_MODE", "Auto", heatPumpName);	
  }
	
	public static void setMode(String mode, String heatPumpName) {
		Log.d(TAG, "setMode for heatpump:-" + heatPumpName + "-" + mode);
		setStringForHeatpump("CURRENT_MODE", mode, heatPumpName);
		// Refreshes the cache that getColor reads, so the colour follows the last mode set for any
		// unit.
		Application.mode = mode;
	}
	
	public static String getExtraMode(String heatPumpName) {
		return getStringForHeatpump("EXTRA_MODES", "", heatPumpName);	
	}
	
	public static void setExtraMode(String extra_mode, String heatPumpName) {
		setStringForHeatpump("EXTRA_MODES", extra_mode, heatPumpName);
	}
	
	public static String getFanspeed(String heatPumpName) {
		return getStringForHeatpump("FAN_SPEED", "Auto", heatPumpName);
	}
	
	public static void setFanSpeed(String fanSpeed, String heatPumpName) {
		setStringForHeatpump("FAN_SPEED",fanSpeed, heatPumpName);
	}
	
	/**
	 * Enabling auto clears all five other vane flags. Disabling it only writes VANE_AUTO=false and
	 * leaves the others as they were. All writes go into one commit.
	 */
	public static void setVanesAuto(Boolean auto, String heatPumpName) {
		loadSettings();
		try{
			 Editor e =  getEditor(heatPumpName);
			 e.putBoolean("VANE_AUTO", auto);
			if(auto){
				e.putBoolean("VANE_SWING_V", false);
				e.putBoolean("VANE_SWING_H", false);
				e.putBoolean("VANE_FIX_V", false);
				e.putBoolean("VANE_FIX_H", false);
				e.putBoolean("VANE_AIR_FLOW", false);
			}
			 e.commit();
		 }
		 catch(Exception e){
		 }

	}
	
	/**
	 * Enabling vertical swing clears fixed-vertical, auto and airflow; the horizontal flags are
	 * untouched.
	 */
	public static void setVanesSwingV(Boolean vaneSwingV, String heatPumpName) {
		loadSettings();
		try{
			 Editor e =  getEditor(heatPumpName);
			 e.putBoolean("VANE_SWING_V", vaneSwingV);
			 if(vaneSwingV){
				 e.putBoolean("VANE_FIX_V", false);
				 e.putBoolean("VANE_AUTO", false);
				 e.putBoolean("VANE_AIR_FLOW", false);
				 
			 }
			 e.commit();
		 }
		 catch(Exception e){
		 }
	}
	
	/**
	 * Enabling horizontal swing clears fixed-horizontal, auto and airflow; the vertical flags are
	 * untouched.
	 */
	public static void setVanesSwingH(Boolean vaneSwingH, String heatPumpName) {
		loadSettings();
		try{
			 Editor e =  getEditor(heatPumpName);
			 e.putBoolean("VANE_SWING_H", vaneSwingH);
			 if(vaneSwingH){
					e.putBoolean("VANE_FIX_H", false);
					e.putBoolean("VANE_AUTO", false);
					e.putBoolean("VANE_AIR_FLOW", false);
			 }
			 e.commit();
		 }
		 catch(Exception e){
		 }
	}
	
	/**
	 * Enabling fixed-vertical clears auto, vertical swing and airflow.
	 */
	public static void setVanesFixV(boolean vaneFixV, String heatPumpName) {
		loadSettings();
		try{
			 Editor e =  getEditor(heatPumpName);
			 e.putBoolean("VANE_FIX_V", vaneFixV);
			if(vaneFixV){
				 e.putBoolean("VANE_AUTO", false);
				 e.putBoolean("VANE_SWING_V", false);
				 e.putBoolean("VANE_AIR_FLOW", false);
			}
			 e.commit();
		 }
		 catch(Exception e){
		 }
	}
	
	/**
	 * Enabling fixed-horizontal clears auto, horizontal swing and airflow.
	 */
	public static void setVanesFixH(boolean vaneFixH, String heatPumpName) {
		loadSettings();
		try{
			 Editor e =  getEditor(heatPumpName);
			 e.putBoolean("VANE_FIX_H", vaneFixH);
			if(vaneFixH){
				 e.putBoolean("VANE_AUTO", false);
				 e.putBoolean("VANE_SWING_H", false);
				 e.putBoolean("VANE_AIR_FLOW", false);
				}
			 e.commit();
		 }
		 catch(Exception e){
		 }
	}
	
	/**
	 * Enabling airflow clears auto and the horizontal swing and fixed flags; VANE_SWING_V and
	 * VANE_FIX_V keep their values.
	 */
	public static void setVanesAirFlow(boolean vaneAirFlow, String heatPumpName) {
		loadSettings();
		try{
			 Editor e =  getEditor(heatPumpName);
			 e.putBoolean("VANE_AIR_FLOW", vaneAirFlow);
			if(vaneAirFlow){
				 e.putBoolean("VANE_AUTO", false);
				 e.putBoolean("VANE_SWING_H", false);
				 e.putBoolean("VANE_FIX_H", false);
			}
			 e.commit();
		 }
		 catch(Exception e){
		 }
	}


	public static Boolean isVaneAuto( String heatPumpName) {
		// Defaults to true, so a new unit reads as auto vanes until a setter writes otherwise.
		return getBoolForHeatpump("VANE_AUTO", true, heatPumpName);
	}

	public static Boolean isVaneSwingV( String heatPumpName) {
		return getBoolForHeatpump("VANE_SWING_V", false, heatPumpName);	
	}
	
	public static Boolean isVaneSwingH( String heatPumpName) {
		return getBoolForHeatpump("VANE_SWING_H", false, heatPumpName);
	}
	
	public static Boolean isVaneFixV( String heatPumpName) {
		return getBoolForHeatpump("VANE_FIX_V", false, heatPumpName);
	}
	
	public static Boolean isVaneFixH( String heatPumpName) {
		return getBoolForHeatpump("VANE_FIX_H", false, heatPumpName);
	}
	
	public static boolean isVaneAirFlow( String heatPumpName) {
		return getBoolForHeatpump("VANE_AIR_FLOW", false, heatPumpName);
	}

	public static Remotes getRemote(String heatPumpName) {
		// The stored int is an ordinal, with default 0 meaning the first constant, so reordering
		// the Remotes constants changes what every saved value means.
		return Remotes.values()[getIntForHeatpump("CURRENT_REMOTE", 0, heatPumpName)];
	}
	
	public static void setRemote(Remotes remote, String heatPumpName) {
		setIntForHeatpump("CURRENT_REMOTE", remote.ordinal(), heatPumpName);
	}

	public static String getBrand(String heatPumpName) {
		
		Remotes remote = Application.getRemote(heatPumpName);
		
		// Code 0 returns the cached brand field, not the CURRENT_BRAND key written by setBrand.
		if (remote.getCode() == 0)
			return brand;
		
		// Each range is (lower, upper]. Example: code 150 fails the first test but passes >100 &&
		// <=200 and picks that range's name. Codes above 2800 or below 0 leave the previous cached
		// brand in place.
		if (remote.getCode() > 0 && remote.getCode() <= 100 )
			brand = "Toshiba";
		else if (remote.getCode() > 100 && remote.getCode() <= 200)
			brand = "Fujitsu";
		else if (remote.getCode() > 200 && remote.getCode() <= 250)
			brand = "Mitsubishi";
		else if (remote.getCode() > 250 && remote.getCode() <= 300)
			brand = "Mitsubishi Heavy";
		else if (remote.getCode() > 300 && remote.getCode() <= 400)
			brand = "Daikin";
		else if (remote.getCode() > 400 && remote.getCode() <= 500)
			brand = "Acson";
		else if (remote.getCode() > 500 && remote.getCode() <= 600)
			brand = "Carrier";
		else if (remote.getCode() > 600 && remote.getCode() <= 700)
			brand = "Hitachi";
		else if (remote.getCode() > 700 && remote.getCode() <= 800)
			brand = "Panasonic";
		else if (remote.getCode() > 800 && remote.getCode() <= 900)
			brand = "Sanyo";
		else if (remote.getCode() > 900 && remote.getCode() <= 1000)
			brand = "Gree";
		else if (remote.getCode() > 1000 && remote.getCode() <= 1100)
			brand = "Midea";
		else if (remote.getCode() > 1100 && remote.getCode() <= 1200)
			brand = "Samsung";
		else if (remote.getCode() > 1200 && remote.getCode() <= 1300)
			brand = "LG";
		else if (remote.getCode() > 1300 && remote.getCode() <= 1400)
			brand = "York";
		else if (remote.getCode() > 1400 && remote.getCode() <= 1500)
			brand = "Haier";
		else if (remote.getCode() > 1500 && remote.getCode() <= 1600)
			brand = "TECO";
		else if (remote.getCode() > 1600 && remote.getCode() <= 1700)
			brand = "Electrolux";
		else if (remote.getCode() > 1700 && remote.getCode() <= 1800)
			brand = "Loren";
		else if (remote.getCode() > 1800 && remote.getCode() <= 1900)
			brand = "Trane";
		else if (remote.getCode() > 1900 && remote.getCode() <= 2000)
			brand = "TCL";
		else if (remote.getCode() > 2000 && remote.getCode() <= 2100)
			brand = "GoldStar";
		else if (remote.getCode() > 2100 && remote.getCode() <= 2200)
			brand = "AUX";
		else if (remote.getCode() > 2200 && remote.getCode() <= 2300)
			brand = "Friedrich";
		else if (remote.getCode() > 2300 && remote.getCode() <= 2400)
			brand = "Whirlpool";
		else if (remote.getCode() > 2400 && remote.getCode() <= 2500)
			brand = "DeLonghi";
		else if (remote.getCode() > 2500 && remote.getCode() <= 2600)
			brand = "National";
		else if (remote.getCode() > 2600 && remote.getCode() <= 2700)
			brand = "Braemar";
		else if (remote.getCode() > 2700 && remote.getCode() <= 2800)
			brand = "IdealAir";
		
		return brand;
	}
	
	public static void setBrand(String brand, String heatPumpName) {
		Log.v("IMP", "new brand is: " + brand );
		setStringForHeatpump("CURRENT_BRAND", brand, heatPumpName);
		// Updates the cache that getBrand returns for remote code 0.
		Application.brand = brand;
	}

	public static float getSliderPosition( String heatPumpName) {
		// 400 is returned when nothing is stored, matching the initial sliderPosition field.
		return getFloatForHeatpump("SLIDER_POSITION", 400F, heatPumpName); 
	}
	
	public static void setSliderPosition(float position, String heatPumpName) {
		setFloatForHeatpump("SLIDER_POSITION", position, heatPumpName);
	}
	
	public static int getBlinkupDate(String heatPumpName) {
		return getIntForHeatpump("BLINKUP_DATE", 0, heatPumpName);
		
	}
	
	public static void setBlinkupDate(int date, String heatPumpName) {
		setIntForHeatpump("BLINKUP_DATE", date, heatPumpName);
	}

	public static int getColor() {
		// Works from the static mode field, not from any unit's stored mode. Any mode not listed
		// gets the same value as "Auto".
		if(mode.equals("Auto"))
			return 0xFF0FC66B; 
		else if(mode.equals("Cool"))
			return 0xFF01A9E2;
		else if(mode.equals("Heat"))
			return 0xFFFF7500;
		else if(mode.equals("Dry"))
			return 0xFF004C99;
      else if(mode.equals("Fan"))
			return 0xFF662E90;
		else if(mode.equals("Therm"))
			return 0xFFCC33FF;
		else
			return 0xFF0FC66B; 
	}
	
	public static void setServerDate(Date date){
		serverDate = date;
	}
	
	public static Date getServerDate(){
		return serverDate;
	}
	
	public static Boolean isImpExpired(){
		return impHasExpired;
	}
	
	public static void setImpHasExpired(Boolean expired) {
		impHasExpired = expired;
	}
	
	public static vaneFunction getLatestVaneFunction() {
		return latestVaneFunction;
	}
	
	public static void setLatestVaneFunction(vaneFunction vaneFunction) {
		latestVaneFunction = vaneFunction;
	}

	public static String getTempertureUnit() {
		return tempertureUnit;
	}

	public static void setTempertureUnit(String tempertureUnit) {
		Application.tempertureUnit = tempertureUnit;
		Log.v("IMP", "update temp unit");
		// Saved at once, so the unit survives a restart through loadSavedPreferences.
		Application._thisContext.getSharedPreferences("pebbleair", Context.MODE_PRIVATE).edit().putString("TEMP_UNITS", Application.tempertureUnit).commit();
	}

	public static int getPebbleUncomittedLicense() {
		return uncomittedLicenseDate;
	}
	public static void setPebbleUncomittedLicense(int uncomittedLicense) {
		Application.uncomittedLicenseDate = uncomittedLicense;
		// Memory and the "pebbleair" file are updated together.
		Application._thisContext.getSharedPreferences("pebbleair", Context.MODE_PRIVATE).edit().putInt("UNCOMITTED_LICENSE", Application.uncomittedLicenseDate).commit();
	}

	public static String getActiveHeatpump() {
		// Reads the list file on every call; while it is empty, "" is returned even if the field
		// still holds a name.
		if(Application.getListOfHeatpumps().length == 0)
			return "";
		return activeHeatpump;
	}

	public static void setActiveHeatpump(String activeHeatpump) {
		Application.activeHeatpump = activeHeatpump;
		// Saves the choice, then reloads that unit's CURRENT_MODE (default "Auto") into the mode
		// cache so getColor follows the new unit.
		Application._thisContext.getSharedPreferences("pebbleair", Context.MODE_PRIVATE).edit().putString("ACTIVE_HEATPUMP", activeHeatpump).commit();
		Application.mode = Application.getMode(activeHeatpump);
	}


	public static void updateHomeHumidity(View humidRow, TextView homeHumid, String activeHeatpump) {
		Application.homeHumidity = Application.getHomeHumidity(activeHeatpump);
		Log.v("IMP", "updateHomeHumidity  "+Application.homeHumidity);
		// 999 is what resetHomeHumid writes and 0 is getHomeHumidity's default; both hide the row.
		if(Application.homeHumidity == 999 || Application.homeHumidity==0){
			homeHumid.setText("");
			humidRow.setVisibility(View.GONE);
		}else{
			homeHumid.setText(Application.homeHumidity + "%");
			humidRow.setVisibility(View.VISIBLE);
		}
	}
	
	public static void updateHomeHumidityForMultiList(TextView row, String activeHeatpump) {
		Application.homeHumidity = Application.getHomeHumidity(activeHeatpump);
		
		// Same no-reading rule as updateHomeHumidity, but only the text is cleared, since the list
		// row has no separate container.
		if(Application.homeHumidity == 999 || Application.homeHumidity==0){
			row.setText("");
		}else{
			row.setText(Application.homeHumidity + "%");
		}
	}

	
	public static void updateHomeTemp(View tempRow, TextView homeTemp, String activeHeatpump) {
		Application.homeTempCelcius = Application.getHomeTemp(activeHeatpump);
		Log.v("IMP", activeHeatpump+"updateHomeTemp homeTempCelcius "+Application.homeTempCelcius);
		// 0 is both getHomeTemp's default and what resetHomeTemps writes; -99 is also treated as
		// no reading.
		if(Application.homeTempCelcius == 0 || Application.homeTempCelcius==-99){
			homeTemp.setText("");
			tempRow.setVisibility(View.GONE);
		}else{
			// The stored value is Celsius; this label is replaced below when the Fahrenheit unit
			// is selected.
			String title_txt = Application.homeTempCelcius+"\u00b0" +Constants.CELCIUS;
			tempRow.setVisibility(View.VISIBLE);
			if(Application.tempertureUnit.contains(Constants.FARENHEIT)){
	        	double c = Application.homeTempCelcius;
				// Example: 21 °C gives 21 * 1.8 + 32 = 69.8, which Math.round turns into 70.
				double farenheit = (c * 1.8) + 32;
				title_txt = (int)Math.round(farenheit)+"\u00b0"+Constants.FARENHEIT;
			}
        	homeTemp.setText(title_txt);
		}
	}
	
	public static void updateHomeTempForMultiList(TextView row, String activeHeatpump) {
		Application.homeTempCelcius = Application.getHomeTemp(activeHeatpump);
		// Same hide rule and Celsius-to-Fahrenheit conversion as updateHomeTemp, writing only to
		// the single text view.
		if(Application.homeTempCelcius == 0 || Application.homeTempCelcius==-99){
			row.setText("");
		}else{
        	String title_txt = Application.homeTempCelcius+"\u00b0" +Constants.CELCIUS;
	        if(Application.tempertureUnit.contains(Constants.FARENHEIT)){
	        	double c = Application.homeTempCelcius;
				double farenheit = (c * 1.8) + 32;
				title_txt = (int)Math.round(farenheit)+"\u00b0"+Constants.FARENHEIT;
			}
        	row.setText(title_txt);
		}
	}
	
	public static int getConvertedTemp(int celsius) {
		// Example: -5 °C gives -9 + 32 = 23 °F. Celsius input is returned unchanged unless the
		// unit contains Constants.FARENHEIT.
		if(Application.tempertureUnit.contains(Constants.FARENHEIT)){
        	double c = celsius;
			double farenheit = (c * 1.8) + 32;
			farenheit = Math.round(farenheit);
			return (int)farenheit;
		}
		return celsius;
	}

	public static void resetHomeTemps() {
		String heatpumps[] = Application.getListOfHeatpumps();
		for(int i = 0;i < heatpumps.length; i++){
			try{
				// Writes 0, which the display helpers treat as no reading. If the cache is not
				// loaded or has no entry, this throws inside the try and that unit is skipped.
				Application.heatpumpPrefs.get(heatpumps[i]).edit().putInt("HOME_TEMP", 0).commit();
			}catch(Exception e){
				//catch null - there is no shared pref
			}
		}
	}
	
	public static void resetHomeHumid() {
		String heatpumps[] = Application.getListOfHeatpumps();
		for(int i = 0;i < heatpumps.length; i++){
			try{
				// Writes 999, the humidity no-reading value, with the same skip-on-failure rule as
				// resetHomeTemps.
				Application.heatpumpPrefs.get(heatpumps[i]).edit().putInt("HOME_HUMID", 999).commit();
			}catch(Exception e){
				//catch null - there is no shared pref
			}
		}
	}

	public static int getHomeTemp(String heatpumpName) {
		return getIntForHeatpump("HOME_TEMP", 0, heatpumpName);
	}
	
	public static void setHomeTemp(String heatpumpName, int homeTemp) {
		setIntForHeatpump("HOME_TEMP", homeTemp, heatpumpName);
	}

	public static int getHomeHumidity(String heatpumpName) {
		return getIntForHeatpump("HOME_HUMID", 0, heatpumpName);
	}
	
	public static void setHomeHumidity(String heatpumpName, int homeHumid) {
		setIntForHeatpump("HOME_HUMID", homeHumid, heatpumpName);
	}
	
	/*
	 * 
	 * Mac Address
	 * 
	 */
	public static String getMacAddress(String name){
			// The logged lookup uses the trimmed name, while the returned lookup uses the name as
			// given.
			Log.v("IMP", "Get MAC hp: " + name +" "+Application.getStringForHeatpump("MAC_ADDRESS", "", name.trim()));
			return Application.getStringForHeatpump("MAC_ADDRESS", "", name);
	}
	public static void setMacAddress(String name, String address){
			Log.v("IMP", "Set MAC: "+ address+" hp: " + name);
			// The name is trimmed here, and getEditor trims it again.
			Application.setStringForHeatpump("MAC_ADDRESS", address, name.trim());
	}
	public static String getHeatpumpForMacAddress(String address){
	
		String heatpumps[] = Application.getListOfHeatpumps();
		for(int i = 0;i <heatpumps.length; i++){
			// Exact, case-sensitive match; the first listed unit wins. An empty address matches
			// the first unit with no MAC stored, because an unset MAC reads as "".
			if(getMacAddress(heatpumps[i]).equals(address)){
				return heatpumps[i] ;
			}
		}
		return "";
	}
	
public static Boolean getDebugMode(){
	return debugMode;
}

public static int getDebugBuild() {
	return debugBuild;
}


public static void setTempUp(){
	lastTempFunction = Function.temp_change_up;
}

public static void setTempDown(){
	lastTempFunction = Function.temp_change_down;
}

public static Function getLastTempFunction(){
	return lastTempFunction;
}

public static void setPebbleUpdating(Boolean update){
	pebbleUpating=update;
}

public static boolean isPebbleUpating() {
	return pebbleUpating;
}

public static void setLatestVanesAirflowFunctionForHeatpump(
		String heatPumpName, airflow airflowMode) {
	// Stores the airflow's own code, not its ordinal, so the lookups below search by code.
	setIntForHeatpump("VANES_AIR_FLOW", airflowMode.getCode(), heatPumpName);
	
}

public static airflow getLatestVanesAirflowFunctionForHeatpump(
		String heatPumpName) {
	// The code defaults to AIR_FLOW_NORMAL when nothing is stored. A code that matches no airflow
	// value falls back to AIR_FLOW_NORMAL.
	int airFlowCode = getIntForHeatpump("VANES_AIR_FLOW", airflow.AIR_FLOW_NORMAL.getCode(), heatPumpName);
	
	// Linear search by code; the first match returns at once.
	for(airflow a : airflow.getValues()){
		if(a.getCode() == airFlowCode){
			return a;
		}
	}
	// default airflow mode
	return airflow.AIR_FLOW_NORMAL;
}

public static String getLatestVanesAirflowFunctionTitleForHeatpump(String  heatPumpName) {
	int airFlowCode = getIntForHeatpump("VANES_AIR_FLOW", airflow.AIR_FLOW_NORMAL.getCode(), heatPumpName);
	airflow airFlowMode = airflow.AIR_FLOW_NORMAL;
	// There is no break, so if two values shared a code the later one would win; a code with no
	// match leaves AIR_FLOW_NORMAL.
	for(airflow a : airflow.getValues()){
		if(a.getCode() == airFlowCode){
			airFlowMode = a;
		}
	}
	// AIR_FLOW_NORMAL and any value without its own case fall to "Normal".
	switch (airFlowMode) {
		case AIR_FLOW_CENTER_NARROW :
			return "Center Narrow";
		case AIR_FLOW_CENTER :
			return "Center";
		case AIR_FLOW_LEFT :
			return "Left";
		case AIR_FLOW_RIGHT:
			return "Right";
		case AIR_FLOW_LEFT_NARROW:
			return "Left Narrow";
		case AIR_FLOW_RIGHT_NARROW:
			return "Right Narrow";
	default:
		return "Normal";
	}
}

/**
 * Works out the title of the value after the stored one, in getValues order, without saving
 * anything.
 */
public static String getNextVanesAirflowFunctionTitleForHeatpump(String  heatPumpName) {
	
	int airFlowCode = getIntForHeatpump("VANES_AIR_FLOW", airflow.AIR_FLOW_NORMAL.getCode(), heatPumpName);
	
	airflow availAF[] = airflow.getValues();
	
	int i = 0;
	
	// When the loop breaks, i holds the array index of the stored code.
	for(airflow a : airflow.getValues()){
		if(a.getCode() == airFlowCode){
			break;
		}
		i++;
	}
	airflow next = null;
	// Moving past the last index wraps to index 0, so the titles cycle.
	if(i+1 != availAF.length)
		next = availAF[i+1];
	else 
		next = availAF[0];
	
	switch (next) {
		case AIR_FLOW_CENTER_NARROW :
			return "Center Narrow";
		case AIR_FLOW_CENTER :
			return "Center";
		case AIR_FLOW_LEFT :
			return "Left";
		case AIR_FLOW_RIGHT:
			return "Right";
		case AIR_FLOW_LEFT_NARROW:
			return "Left Narrow";
		case AIR_FLOW_RIGHT_NARROW:
			return "Right Narrow";
	default:
		return "Normal";
	}
}

/**
 * Uses the same index walk and wrap as the title method, then saves the next code. Repeated calls
 * step through every value in getValues order and start over after the last.
 */
public static void CycleToNextAirflowModeForHeatpump(String heatPumpName) {
	
	int airFlowCode = getIntForHeatpump("VANES_AIR_FLOW", airflow.AIR_FLOW_NORMAL.getCode(), heatPumpName);
	
	airflow availAF[] = airflow.getValues();
	
	int i = 0;
	
	for(airflow a : airflow.getValues()){
		if(a.getCode() == airFlowCode){
			break;
		}
		i++;
	}
	airflow next = null;
	if(i+1 != availAF.length)
		next = availAF[i+1];
	else 
		next = availAF[0];
	
	setLatestVanesAirflowFunctionForHeatpump(heatPumpName, next);
}


/**
 * Same next-value rule as CycleToNextAirflowModeForHeatpump, but only returns the code and leaves
 * the stored value unchanged.
 */
public static int GetNextAirflowCodeForHeatpump(String heatPumpName) {
	int airFlowCode = getIntForHeatpump("VANES_AIR_FLOW", airflow.AIR_FLOW_NORMAL.getCode(), heatPumpName);
	
	airflow availAF[] = airflow.getValues();
	
	int i = 0;
	
	for(airflow a : airflow.getValues()){
		if(a.getCode() == airFlowCode){
			break;
		}
		i++;
	}
	airflow next = null;
	if(i+1 != availAF.length)
		next = availAF[i+1];
	else 
		next = availAF[0];
	Log.d(TAG, "AIRFLOW BYTE " +next.getCode());
	return next.getCode();
}


	
}
