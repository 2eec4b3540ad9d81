/*
 * Drives MainActivity as actually launched, against a test agent server and vendor server. Each
 * test checks what reaches the device record: which commands and exact packets arrive, and what
 * the screen shows in response. Helpers set up a heat pump whose app and device states match, so
 * the first poll changes nothing. They also wait for the first good poll and build expected
 * packets from the current Application state, reading the device's command list under its lock.
 * Tests fall into start-up and background work, controlling a heat pump, and edge cases. Each
 * starts from a reset with no signed-in user and closes its screens afterwards.
 */
package com.jaldatix.pebble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldatix.pebble.activity.AddNewPebbleActivity;
import com.jaldatix.pebble.activity.LatestFeaturesActivity;
import com.jaldatix.pebble.activity.MainActivity;
import com.jaldatix.pebble.activity.PebbleSetupActivity;
import com.jaldatix.pebble.adapter.VaneAdapter;
import com.jaldatix.pebble.firebase.PebbleFirebaseMessagingService;
import com.jaldatix.pebble.remote.Remotes;
import com.jaldatix.pebble.util.SeekArcUtility;
import com.jaldatix.pebble.util.TimerUtility;
import com.jaldatix.pebble.util.UserInfoManager;
import com.triggertrap.seekarc.SeekArc;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AgentServer;

/** The main-screen jobs, from MainActivity as launched, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    // Auto/swing/fix on both axes and three extra modes
    private static final Remotes GREE = Remotes.YAG1FB;
    // has Heat and Therm
    private static final Remotes THERM = Remotes.IDEALAIR_700480;
    /**
     * Commands the app sends to the agent that are not IR packets. packets() drops these, so any
     * other agent command the app starts sending must be added here, or packet counts and lists
     * will include it.
     */
    private static final List<String> AGENT_COMMANDS = Arrays.asList("getImpInfo", "getMacAddress",
            "writeBlinkupDate", "getScheduleEvents");

    @Before
    public void setUp() throws Exception {
        // Clears static Application state and device records left by earlier tests.
        TestSupport.reset();
        TestSupport.vendor();
        // the sign-in stand-in keeps its current user between tests
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
    }

    // ---- helpers ----

    /** A heat pump that is on in the given mode at 22°, the same on the app and the device. */
    private static AgentServer.Device on(String name, Remotes remote, String mode) {
        // Every device value is a string, so the device record gets "1", the mode name and "22",
        // while the app gets ints and the same mode.
        AgentServer.Device d = TestSupport.addHeatpump(name, remote);
        Application.setPowerState(1, name);
        Application.setMode(mode, name);
        Application.setTemp(22, name);
        d.state = "1";
        d.currentMode = mode;
        d.hpTemp = "22";
        return d;
    }

    private MainActivity launch() {
        // Passing null launches without an intent extra; get() returns the activity once set up.
        return TestSupport.launch(MainActivity.class, null).get();
    }

    /** Pausing cancels the poll timer, which would otherwise keep polling into the next test. */
    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    private MainActivity launchAndPoll(AgentServer.Device d) {
        MainActivity a = launch();
        // The overlay hidden and a getImpInfo seen together mark the first successful poll.
        // Controls clicked before then could sit under the overlay or be overwritten by the poll's
        // reply.
        TestSupport.waitFor("the first poll", () -> a.findViewById(R.id.statusOverlay).getVisibility() != View.VISIBLE
                && d.commands.contains("getImpInfo"));
        return a;
    }

    private static String packet(Constants.Function f, String name) {
        // Uses the same generator as the app, so the expected packet reflects Application state at
        // the moment this runs. Call it only while that state matches what the app sent.
        return PacketGenerator.createUniversalPacket(1, 0, 8, f, name);
    }

    private static void waitForPacket(AgentServer.Device d, Constants.Function f, String name) {
        // The expectation is rebuilt on every check, so it follows the state the app stores just
        // before it sends.
        TestSupport.waitFor(f + " packet", () -> packet(f, name).equals(d.lastPacket));
    }

    private static List<String> packets(AgentServer.Device d) {
        List<String> p = new ArrayList<>();
        // The server thread appends commands while this reads, so the list is copied under its own
        // lock. The copy keeps packets in the order sent.
        synchronized (d.commands) {
            for (String c : d.commands)
                if (!AGENT_COMMANDS.contains(c))
                    p.add(c);
        }
        return p;
    }

    private static long count(AgentServer.Device d, String cmd) {
        synchronized (d.commands) {
            // Counted under the same lock as packets(), so a concurrent append cannot break the
            // stream.
            return d.commands.stream().filter(cmd::equals).count();
        }
    }

    /** Clicks the bottom-sheet row whose label (as the row shows it) is wanted. */
    private static void pick(MainActivity a, String wanted, Function<View, String> label) {
        ListView list = a.findViewById(R.id.options_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row view is built for each position just to read its label. The matching row
            // is then clicked with its position as both position and id.
            View row = list.getAdapter().getView(i, null, list);
            if (wanted.equals(label.apply(row))) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        fail("no row " + wanted);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String vaneLabel(View row) {
        // Joins mode and direction; trim drops the space when the direction text is empty, so an
        // "Auto" row reads "Auto".
        return (text(row, R.id.vane_mode_text) + " " + text(row, R.id.vane_dir_text)).trim();
    }

    private static boolean visible(MainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View hpRow(MainActivity a, String name) {
        ListView list = a.findViewById(R.id.multi_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i)))
                return list.getAdapter().getView(i, null, list);
        throw new AssertionError("no row " + name);
    }

    private static String http(String method, String url, String form, boolean auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (auth)
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(":YOUR_API_KEY".getBytes(StandardCharsets.UTF_8)));
        if (form != null) {
            // Setting doOutput makes the form the request body.
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For an error status, getInputStream throws, so a failed request fails the test rather
        // than returning an error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The first agent id the vendor got with this install's push token ("-" when none yet). */
    private static String pushedAgentId(String instanceId) {
        try {
            String id = new JSONObject(TestSupport.vendor().pushTokens().get(instanceId)).getJSONArray("agentIds").getString(0);
            // Callers test agentUrl.endsWith(result), and endsWith("") is always true. So an id of
            // 8 characters or fewer, like an empty one, is reported as "-" instead of matching by
            // accident.
            return id.length() > 8 ? id : "-";
        } catch (Exception e) {
            // Any failure, such as no entry yet or no agentIds array, also counts as "none yet".
            return "-";
        }
    }

    /** Drags the arc to a progress value the way a finger does (down and up on the arc). */
    private static void drag(SeekArc arc, int progress) {
        // The arc spans 300° starting at 120°: progress 0 is at 120°, and progress 50 is at 120 +
        // 150 = 270°. With screen y growing downward, 270° is straight above the centre.
        double angle = Math.toRadians(120 + 300.0 * progress / 100);
        float cx = arc.getWidth() / 2f, cy = arc.getHeight() / 2f;
        // The radius is the smaller half-side less 12 dp, which is where the touch is taken to
        // land on the arc's track.
        float r = Math.min(cx, cy) - 12 * arc.getResources().getDisplayMetrics().density;
        float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
        // A down and an up at the same point, 10 ms apart, act as a tap that sets progress without
        // a drag path.
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    // ---- A. start-up and background work ----

    @Test
    public void openingShowsTheActiveHeatpumpAndTheFirstGoodPollRemovesTheOverlay() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        assertEquals("Lounge", text(a.getWindow().getDecorView(), R.id.selectedHeatpumpText));
        assertFalse(visible(a, R.id.statusOveralyConnectingMessage));
        NavigationView nav = a.findViewById(R.id.nav_view);
        // setUp signed the user out, so the drawer header must hide the email field.
        assertFalse(nav.getHeaderView(0).findViewById(R.id.logged_in_email).getVisibility() == View.VISIBLE);
    }

    @Test
    public void firstRunOpensTheNewLayoutTourOnce() {
        MainActivity a = launch();
        // On first run the tour is the first activity started, opened with help option 2. The
        // stored "viewed" flag then keeps the second launch from starting anything.
        Intent tour = shadowOf(a).getNextStartedActivity();
        assertEquals(LatestFeaturesActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals(2, tour.getIntExtra("com.pebble.HELP_OPTION_KEY", 0));
        assertTrue(UserInfoManager.getUserHasViewedLatestFeatures(a));
        MainActivity again = launch();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void singleDeviceSettingsBecomeTheHeatpumpNewEntry() {
        Context ctx = RuntimeEnvironment.getApplication();
        String agentUrl = TestSupport.agent().addDevice("New Entry");
        // Preferences in the single-device form (one agent URL and a remote ordinal) must become a
        // heat pump named "New Entry" on launch. It becomes the active one, with the same agent
        // and remote.
        ctx.getSharedPreferences("pebbleair", Context.MODE_PRIVATE).edit()
                .putString("AGENT_URL", agentUrl).putInt("CURRENT_REMOTE", GREE.ordinal()).commit();
        launch();
        assertTrue(Arrays.asList(Application.getListOfHeatpumps()).contains("New Entry"));
        assertEquals("New Entry", Application.getActiveHeatpump());
        assertEquals(agentUrl, Application.getAgent("New Entry"));
        assertEquals(GREE, Application.getRemote("New Entry"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pebble Air Updated", shadowOf(dialog).getTitle().toString());
        // only once
        launch();
        // The same dialog object after a second launch means no new "Updated" dialog was shown.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void statusPollShowsTheReportedRoomTemperatureAndHumidity() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        d.roomTemp = "23.6";
        d.relHum = "48";
        MainActivity a = launchAndPoll(d);
        // The reading "23.6" must show as "23°C", so the room temperature is truncated, not
        // rounded to 24.
        TestSupport.waitFor("the readings", () -> "23°C".equals(text(a.getWindow().getDecorView(), R.id.impTemp)));
        assertEquals("48%", text(a.getWindow().getDecorView(), R.id.impHumid));
        assertTrue(visible(a, R.id.humidityDisplayGroup));
    }

    @Test
    public void theMacAddressIsFetchedFromTheAgent() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        launch();
        TestSupport.waitFor("the MAC address", () -> d.macAddress.equals(Application.getMacAddress("Lounge")));
    }

    @Test
    public void aDeviceReportingFFFFFFGetsTheAppsBlinkupDateWritten() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        Application.setBlinkupDate(20000, "Lounge");
        launch();
        TestSupport.waitFor("writeBlinkupDate", () -> d.commands.contains("writeBlinkupDate"));
        // The app's blinkup day 20000 must be written to the device as six hex digits, 0x4E20,
        // giving "004E20".
        assertEquals("004E20", d.blinkupDate);
    }

    @Test
    public void theNextTimerEventIsShown() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        for (int day = 0; day < 7; day++) {
            // Each day has four event slots; here slots 0 and 1 of all seven days get events at
            // 00:00 and 23:59. The timer line is expected to show the 23:59 event, as OFF.
            d.events[day * 4] = "00:00-1";
            d.events[day * 4 + 1] = "23:59-1";
        }
        MainActivity a = launch();
        TestSupport.waitFor("the timer line", () -> TimerUtility.getTimerTextFromEventDate("OFF", 23, 59)
                .equals(text(a.getWindow().getDecorView(), R.id.timer_time)));
    }

    @Test
    public void anExpiredLicenceShowsItsOverlayAndThermSendsNothing() {
        AgentServer.Device d = on("Lounge", THERM, "Heat");
        d.blinkupDate = "004000"; // day 16384, in 2014
        MainActivity a = launch();
        TestSupport.waitFor("the licence overlay", () -> visible(a, R.id.statusOveralyNoLicenceMessage));
        // The day read from the device is stored as is, 0x4000.
        assertEquals(0x4000, Application.getBlinkupDate("Lounge"));
        // Opens the mode sheet through the click handler directly, since the licence overlay
        // covers the holder.
        a.ModeClicked(a.findViewById(R.id.Mode_holder));
        pick(a, "Therm", row -> text(row, R.id.mode_list_text));
        long polls = count(d, "getImpInfo");
        // Waiting for a poll after the Therm pick gives the app time to send. With the licence
        // expired, no packet may arrive and the overlay must stay up.
        TestSupport.waitFor("the next poll", () -> count(d, "getImpInfo") > polls);
        assertTrue(packets(d).isEmpty());
        assertTrue(visible(a, R.id.statusOveralyNoLicenceMessage));
    }

    @Test
    public void thePushTokenAndTheAgentIdsReachTheVendor() throws Exception {
        on("Lounge", GREE, "Heat");
        String agentUrl = Application.getAgent("Lounge");
        launch();
        String id = FirebaseInstanceId.getInstance().getId();
        // Waits until the vendor's first agent id for this install is the tail of the Lounge agent
        // URL.
        TestSupport.waitFor("the push token", () -> agentUrl.endsWith(pushedAgentId(id)));
        JSONObject data = new JSONObject(TestSupport.vendor().pushTokens().get(id));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), data.getString("token"));
        JSONArray agents = data.getJSONArray("agentIds");
        // Only the one heat pump's agent id may be registered.
        assertEquals(1, agents.length());
        assertTrue(agentUrl.endsWith(agents.getString(0)));
    }

    @Test
    public void aSignedInUsersDevicesAreDownloadedAndTheEmailShown() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A random email keeps each run's account distinct on the sign-in service.
        String email = "signin-" + UUID.randomUUID() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        String uid = FirebaseAuth.getInstance().getUid();
        UserInfoManager.setUserId(ctx, uid);
        String base = Constants.PEBBLE_SERVER_BASE_URL;
        String agent = Base64.getUrlEncoder().encodeToString("http://localhost/agent/x".getBytes(StandardCharsets.UTF_8));
        // Shares a device named "Lounge" with remote YAG1FB and a base64url-encoded agent URL,
        // unauthenticated. The reply's shareKey is then used to add that device to this user's
        // account with Basic auth.
        String key = new JSONObject(http("POST", base + "/sharePebble.php", "w=Lounge&x=02aa&y=YAG1FB&z=" + agent, false)).getString("shareKey");
        http("GET", base + "/PebbleAirAPI/v1/pebble/add/" + uid + "/" + key + Constants.API_KEY_PART, null, true);
        // The vendor's database id of the user's first device, which the app must store for
        // "Lounge" after downloading the list.
        int dbId = TestSupport.vendor().userDevices(uid).get(0).id;

        MainActivity a = launch();
        TestSupport.waitFor("the device list", () -> UserInfoManager.getStoredDatabaseIDForHeatpump(ctx, "Lounge") == dbId);
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertEquals(email, text(nav.getHeaderView(0), R.id.logged_in_email));
    }

    // ---- B. controlling a heat pump ----

    @Test
    public void powerOnAndOffReachTheAgentAsThePacketsForTheRemote() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        // Both sides start off, so the power button must send Power_on.
        Application.setPowerState(0, "Lounge");
        d.state = "0";
        MainActivity a = launchAndPoll(d);
        a.findViewById(R.id.powerButton).performClick();
        waitForPacket(d, Constants.Function.Power_on, "Lounge");
        assertEquals("1", d.state);
        assertEquals(1, Application.getPowerState("Lounge"));
        // the ON key of the ON / OFF pair keeps a running unit on
        int sent = packets(d).size();
        a.findViewById(R.id.button_pwron_text).performClick();
        // lastPacket already equals Power_on from the first press, so a rise in the packet count
        // is what proves a new ON packet was sent.
        TestSupport.waitFor("the ON packet", () -> packets(d).size() > sent && packet(Constants.Function.Power_on, "Lounge").equals(d.lastPacket));
        assertEquals("1", d.state);
        a.findViewById(R.id.powerButton).performClick();
        waitForPacket(d, Constants.Function.Power_off, "Lounge");
        assertEquals("0", d.state);
        // Powering off must cover the controls with the unit-off overlay.
        assertTrue(visible(a, R.id.unitOffOverlay));
    }

    @Test
    public void theDropDownSwitchPowersAnotherHeatpump() {
        AgentServer.Device other = TestSupport.addHeatpump("Bedroom", GREE);
        Application.setMode("Cool", "Bedroom");
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        Switch power = hpRow(a, "Bedroom").findViewById(R.id.hpListItemSwitch);
        // The switch on the Bedroom row of the drop-down list acts on Bedroom only.
        power.performClick();
        waitForPacket(other, Constants.Function.Power_on, "Bedroom");
        assertEquals("1", other.state);
        assertEquals("Cool", Application.getMode("Bedroom")); // its own mode, not the screen's
        assertEquals("Lounge", Application.getActiveHeatpump());
        // The active heat pump receives no packet, so the switch does not go through the active
        // heat pump's controls.
        assertEquals(0, packets(d).size());
    }

    @Test
    public void temperatureUpAndDownSendTheNewTemperature() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        a.findViewById(R.id.tempUpButton).performClick();
        // Both the device temperature and the exact packet are awaited. The expected packet is
        // built from the app's stored temperature, so it matches only once the app has stored 23.
        TestSupport.waitFor("23°", () -> "23".equals(d.hpTemp) && packet(Constants.Function.temp_change, "Lounge").equals(d.lastPacket));
        assertEquals("23°", text(a.getWindow().getDecorView(), R.id.heatpumpTemp));
        a.findViewById(R.id.tempDownButton).performClick();
        // Two presses from 23 must give 21 on the device and in the app.
        a.findViewById(R.id.tempDownButton).performClick();
        TestSupport.waitFor("21°", () -> "21".equals(d.hpTemp) && packet(Constants.Function.temp_change, "Lounge").equals(d.lastPacket));
        assertEquals(21, Application.getTemp("Lounge"));
    }

    @Test
    public void aModePickedFromTheSheetIsSent() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        // Clicking the holder opens the bottom sheet whose rows pick() searches.
        a.findViewById(R.id.Mode_holder).performClick();
        pick(a, "Cool", row -> text(row, R.id.mode_list_text));
        waitForPacket(d, Constants.Function.mode_change, "Lounge");
        assertEquals("Cool", d.currentMode);
        assertEquals("Cool", Application.getMode("Lounge"));
    }

    @Test
    public void thermSendsPowerOffThenHeatAtMaxThenCoolAtMin() {
        AgentServer.Device d = on("Lounge", THERM, "Heat");
        MainActivity a = launchAndPoll(d);
        a.findViewById(R.id.Mode_holder).performClick();
        pick(a, "Therm", row -> text(row, R.id.mode_list_text));
        // Therm must produce exactly three packets and nothing more.
        TestSupport.waitFor("three packets", () -> packets(d).size() == 3);

        // The stored temperature is read before the state is altered below to rebuild the packets.
        int t = Application.getTemp("Lounge");
        assertEquals("Therm", Application.getMode("Lounge"));
        // Each expected packet is rebuilt with the state it was sent under. Power_off comes under
        // Therm, then Heat at the remote's maximum, then Cool at the remote's minimum. This state
        // is altered only after all three were sent, so it cannot affect them.
        String p1 = packet(Constants.Function.Power_off, "Lounge");
        Application.setMode("Heat", "Lounge");
        Application.setTemp(SettingsManager.getRemoteMaxTemp("Lounge"), "Lounge");
        String p2 = packet(Constants.Function.temp_change, "Lounge");
        Application.setMode("Cool", "Lounge");
        Application.setTemp(SettingsManager.getRemoteMinTemp("Lounge"), "Lounge");
        String p3 = packet(Constants.Function.temp_change, "Lounge");
        assertEquals(Arrays.asList(p1, p2, p3), packets(d));
        // The device still reports Therm and the user's set temperature, not the max or min used
        // by the packets.
        assertEquals("Therm", d.currentMode);
        assertEquals("" + t, d.hpTemp);
    }

    @Test
    public void aFanSpeedPickedFromTheSheetIsSent() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        a.findViewById(R.id.Fan_holder).performClick();
        // Fan rows are labelled by their speed text.
        pick(a, "2", row -> text(row, R.id.speed));
        waitForPacket(d, Constants.Function.fanspd_change, "Lounge");
        assertEquals("2", d.currentFan);
    }

    @Test
    public void vanesAutoAndFixedAreSentForTheirAxis() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        a.findViewById(R.id.Vanes_holder).performClick();
        pick(a, "Fix Horizontal", MainActivityJobsTest::vaneLabel);
        waitForPacket(d, Constants.Function.hVanes_change, "Lounge");
        // Fixing the horizontal vanes must also switch vane auto off on the device.
        assertEquals("true", d.vanesFixH);
        assertEquals("false", d.vanesAuto);

        a.findViewById(R.id.Vanes_holder).performClick();
        pick(a, "Fix Vertical", MainActivityJobsTest::vaneLabel);
        waitForPacket(d, Constants.Function.vVanes_change, "Lounge");
        assertEquals("true", d.vanesFixV);

        // the sheet's own row 0, as the list has laid it out after earlier openings
        a.findViewById(R.id.Vanes_holder).performClick();
        ListView list = a.findViewById(R.id.options_list);
        // getChildAt needs the list laid out, so this waits for child views rather than building
        // rows with getView.
        TestSupport.waitFor("the sheet's rows", () -> list.getChildCount() > 0);
        assertEquals("Auto", vaneLabel(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitForPacket(d, Constants.Function.vanes_change, "Lounge");
        assertEquals("true", d.vanesAuto);
        // Choosing Auto must send vanes_change, set auto on the device and label the vanes "Auto".
        assertEquals("Auto", text(a.getWindow().getDecorView(), R.id.vanes_text));
    }

    @Test
    public void vaneSwingIsToggledOnAndOff() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        a.findViewById(R.id.Vanes_holder).performClick();
        pick(a, "Swing Vertical", MainActivityJobsTest::vaneLabel);
        waitForPacket(d, Constants.Function.vVanes_change, "Lounge");
        assertEquals("true", d.vanesSwingV);
        // Vertical swing must show "Swing" on the main screen.
        assertEquals("Swing", text(a.getWindow().getDecorView(), R.id.vanes_text));

        // the row's tick box, as the vanes_item layout wires it
        ListView list = a.findViewById(R.id.options_list);
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.string.vaneVerID).performClick();
        // built from the state the tick has just stored (a late poll reply may change it later)
        String expected = packet(Constants.Function.vVanes_change, "Lounge");
        TestSupport.waitFor("swing off", () -> "false".equals(d.vanesSwingV) && expected.equals(d.lastPacket));
    }

    @Test
    public void theAirflowRowSendsTheStepAndShowsTheNextOne() {
        // WH_TA05LE is the remote this airflow row is exercised with.
        AgentServer.Device d = on("Lounge", Remotes.WH_TA05LE, "Heat");
        MainActivity a = launchAndPoll(d);
        // no remote of SettingsManager lists "airflow", so the row is built here with the app's adapter
        VaneAdapter adapter = new VaneAdapter(a, R.layout.vanes_item);
        adapter.add("airflow");
        View row = adapter.getView(0, null, null);
        // The row's direction text before the click, compared below to prove the row moved on to
        // the next step.
        String before = text(row, R.id.vane_dir_text);
        assertEquals("Set Flow", text(row, R.id.vane_mode_text));
        // Built before the click, so the packet must carry the step shown before the click, while
        // the row then shows the next one.
        String expected = packet(Constants.Function.vanes_airflow_change, "Lounge");
        // Called directly with the built row and label, since the sheet itself never lists this
        // row.
        a.onVaneItemClicked(row, "Set Flow", true);
        TestSupport.waitFor("the airflow packet", () -> expected.equals(d.lastPacket));
        assertFalse(before.equals(text(adapter.getView(0, null, null), R.id.vane_dir_text)));
    }

    @Test
    public void anExtraFeatureIsSwitchedOnThenOff() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        a.findViewById(R.id.Extras_holder).performClick();
        pick(a, "Turbo", row -> text(row, R.id.function));
        waitForPacket(d, Constants.Function.feature_activate, "Lounge");
        // Activating Turbo must record it as the device's only extra mode.
        assertEquals("Turbo", d.extraModes);
        String activate = d.lastPacket;

        a.findViewById(R.id.Extras_holder).performClick();
        pick(a, "Turbo", row -> text(row, R.id.function));
        // Switching the feature off is expected to send a mode_change packet, not a second feature
        // packet, and to clear the extra modes.
        String off = packet(Constants.Function.mode_change, "Lounge");
        TestSupport.waitFor("Turbo off", () -> "".equals(d.extraModes) && off.equals(d.lastPacket));
        assertFalse(activate.equals(d.lastPacket));
    }

    @Test
    public void switchingTheActiveHeatpumpPollsTheNewOne() {
        AgentServer.Device other = on("Bedroom", GREE, "Heat");
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        // The tab holder opens the heat pump list that hpRow() reads.
        a.findViewById(R.id.multi_tab_holder).performClick();
        assertTrue(visible(a, R.id.multi_list));
        hpRow(a, "Bedroom").performClick();
        assertEquals("Bedroom", Application.getActiveHeatpump());
        assertEquals("Bedroom", text(a.getWindow().getDecorView(), R.id.selectedHeatpumpText));
        // The new heat pump must be polled and its first good reply must hide the overlay.
        TestSupport.waitFor("a poll of Bedroom", () -> other.commands.contains("getImpInfo")
                && !visible(a, R.id.statusOverlay));
    }

    @Test
    public void theStatusOverlayButtonsDoWhatTheySay() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        // Takes the tour's intent off the queue, so the button checks below read their own started
        // activities.
        shadowOf(a).getNextStartedActivity(); // the tour

        a.findViewById(R.id.main_try_again_button).performClick();
        // Try again must show the connecting message at once, and the next good poll must hide the
        // overlay.
        assertTrue(visible(a, R.id.statusOveralyConnectingMessage));
        TestSupport.waitFor("the overlay gone", () -> !visible(a, R.id.statusOverlay));

        a.findViewById(R.id.main_wifi_settings_button).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.main_add_first_pebble_button).performClick();
        assertEquals(AddNewPebbleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.main_continue_setup_button).performClick();
        assertEquals(PebbleSetupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Continue setup must make the active heat pump the one of interest for the setup screen.
        assertEquals("Lounge", Application.getHeatpumpOfInterest());
    }

    @Test
    public void theDrawerTogglesCelsiusAndFahrenheit() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        MainActivity a = launchAndPoll(d);
        // No room temperature is set on the device here, and the screen is expected to show 21°C.
        TestSupport.waitFor("the room temperature", () -> "21°C".equals(text(a.getWindow().getDecorView(), R.id.impTemp)));
        NavigationView nav = a.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_temperature_toggle, 0);
        assertTrue(Application.getTempertureUnit().contains(Constants.FARENHEIT));
        // Setpoint 22°C is 71.6°F and shows as 72°, and room 21°C is 69.8°F and shows as 70°F, so
        // both are rounded. Toggling back must show 22 and keep the stored 22, with no drift from
        // the round trip.
        assertEquals("72°", text(a.getWindow().getDecorView(), R.id.heatpumpTemp));
        assertEquals("70°F", text(a.getWindow().getDecorView(), R.id.impTemp));
        nav.getMenu().performIdentifierAction(R.id.nav_temperature_toggle, 0);
        assertEquals("22°", text(a.getWindow().getDecorView(), R.id.heatpumpTemp));
        assertEquals(22, Application.getTemp("Lounge"));
    }

    @Test
    public void fahrenheitPowerOnKeepsTheSetTemperature() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        Application.setTemp(18, "Lounge");
        d.hpTemp = "18";
        Application.setPowerState(0, "Lounge");
        d.state = "0";
        // The unit string is the degree sign followed by the Fahrenheit constant, the same value
        // written as "°" elsewhere.
        Application.setTempertureUnit("\u00b0" + Constants.FARENHEIT);
        MainActivity a = launchAndPoll(d);
        a.findViewById(R.id.powerButton).performClick();
        TestSupport.waitFor("power on", () -> "1".equals(d.state));
        // 18°C is 64.4°F. Powering on in Fahrenheit must send 18, not a value that drifted through
        // conversion.
        assertEquals("18", d.hpTemp);
    }

    @Test
    public void noHeatpumpsShowsTheAddFirstOverlay() {
        MainActivity a = launch();
        // With no heat pumps, the overlay shows the add-first message.
        assertTrue(visible(a, R.id.statusOverlay));
        assertTrue(visible(a, R.id.statusOverlayNoPebblesMessage));
    }

    // ---- slips ----

    @Test
    public void aHeatpumpWithNoRemoteIsStillPolled() {
        // Remotes.NONE means no IR remote, yet the MAC fetch and the status poll must still run.
        AgentServer.Device d = TestSupport.addHeatpump("Lounge", Remotes.NONE);
        d.roomTemp = "19";
        MainActivity a = launch();
        TestSupport.waitFor("the MAC and a reading", () -> d.macAddress.equals(Application.getMacAddress("Lounge"))
                && "19°C".equals(text(a.getWindow().getDecorView(), R.id.impTemp)));
    }

    @Test
    public void anOfflineDeviceShowsTheServerFailureOverlayWithoutRecreatingTheScreen() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        // The device is marked unreachable, so polls must fail.
        d.connected = false;
        MainActivity a = launch();
        TestSupport.waitFor("the failure overlay", () -> visible(a, R.id.statusOveralyServerFailureMessage));
        long polls = count(d, "getImpInfo");
        // Two more polls after the overlay shows prove polling goes on in the same activity, which
        // must not be destroyed.
        TestSupport.waitFor("two more polls", () -> count(d, "getImpInfo") >= polls + 2);
        assertFalse(a.isDestroyed());
        assertTrue(visible(a, R.id.statusOveralyServerFailureMessage));
    }

    @Test
    public void inFahrenheitAPollLeavesTheArcWhereItWasDragged() {
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        Application.setTempertureUnit("°" + Constants.FARENHEIT);
        MainActivity a = launchAndPoll(d);
        SeekArc arc = a.findViewById(R.id.seekArc);
        int min = SettingsManager.getRemoteMinTemp("Lounge"), max = SettingsManager.getRemoteMaxTemp("Lounge");
        // Waits until a poll has set the arc to the progress for 22° within the remote's range.
        TestSupport.waitFor("the arc synced", () -> arc.getProgress() == SeekArcUtility.getProgressValueForTemp(22, min, max));
        // Two progress steps still round to 22°, as asserted next, so the set temperature does not
        // change. The polls that follow must then leave the dragged position alone instead of
        // snapping it back.
        drag(arc, arc.getProgress() + 2);
        int dragged = arc.getProgress();
        assertEquals(22, Math.round(SeekArcUtility.getTempForProgressValue(dragged, min, max)));
        long polls = count(d, "getImpInfo");
        TestSupport.waitFor("two more polls", () -> count(d, "getImpInfo") >= polls + 2);
        assertEquals(dragged, arc.getProgress());
        // 22°C shows as 72° in Fahrenheit.
        assertEquals("72°", text(a.getWindow().getDecorView(), R.id.heatpumpTemp));
    }

    @Test
    public void aStoredUserIdWithoutASignedInUserNeitherCrashesNorLosesTheDeviceList() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A stored user id with no signed-in user, plus a stored device list giving Lounge id 7.
        UserInfoManager.setUserId(ctx, "someone");
        UserInfoManager.storeDevicesRetreivedFromApi(ctx, "{\"data\":[{\"name\":\"Lounge\",\"id\":7}]}");
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        launchAndPoll(d);
        long polls = count(d, "getImpInfo");
        TestSupport.waitFor("another poll", () -> count(d, "getImpInfo") > polls);
        // After further polls, id 7 must still be stored.
        assertEquals(7, UserInfoManager.getStoredDatabaseIDForHeatpump(ctx, "Lounge"));
    }

    @Test
    public void aShortAgentUrlDoesNotStopTheScreen() {
        // A second heat pump with a short agent URL. The test passes if the screen still reaches
        // its first good poll for Lounge.
        Application.createNewHeatpump("Short");
        Application.setAgent("http://localhost/a", "Short");
        AgentServer.Device d = on("Lounge", GREE, "Heat");
        launchAndPoll(d);
    }

    @Test
    public void aPushForTheAgentIdSentToTheVendorUpdatesThatHeatpump() throws Exception {
        on("Lounge", GREE, "Heat");
        launch();
        String id = FirebaseInstanceId.getInstance().getId();
        // The push must use the agent id the vendor actually received, so this waits for
        // registration and reads the id back.
        TestSupport.waitFor("the push token", () -> Application.getAgent("Lounge").endsWith(pushedAgentId(id)));
        String agentId = pushedAgentId(id);
        PebbleFirebaseMessagingService service = Robolectric.setupService(PebbleFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("vendor", new RemoteMessage.Notification("Pebble Temperature Alarm",
                "Temperature is above 30°", "{\"agentId\":\"" + agentId + "\",\"measuredTemp\":30}")));
        // The push must set Lounge's home temperature to 30 and post notification id 1.
        assertEquals(30, Application.getHomeTemp("Lounge"));
        assertNotNull(shadowOf((android.app.NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }
}
