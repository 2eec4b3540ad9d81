/*
 * Drives ShareMultiActivity from the main screen's drawer to check share keys end to end against
 * the VendorServer from TestSupport. Devices are registered through TestSupport.addHeatpump and
 * given their MAC; generateKey then ticks rows, presses Generate, reads the four key boxes and
 * checks that the vendor holds that key. secondInstall wipes the app's preferences and calls
 * reset, and the key made before is then entered on that wiped state. The dialog helpers read the
 * latest dialog's text and press its positive button, and waitFor holds each step until the screen
 * reaches the state named.
 */
package com.jaldatix.pebble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatix.pebble.activity.MainActivity;
import com.jaldatix.pebble.activity.ShareMultiActivity;
import com.jaldatix.pebble.remote.Remotes;
import com.jaldatix.pebble.util.HTTPUtility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.AgentServer;
import standin.VendorServer;

/** Sharing devices between phones through a share key, from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest {

    /**
     * The vendor is fetched after reset in each test; its shares() map, keyed by share key, is
     * what the assertions read.
     */
    private VendorServer vendor;

    @Before
    public void setUp() {
        TestSupport.reset();
        vendor = TestSupport.vendor();
    }

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    @Test
    public void generateKeyPostsTheTickedDevicesAndShowsTheKey() {
        // Study is registered but never ticked, so exactly two shared entries are expected.
        AgentServer.Device lounge = heatpump("Lounge", Remotes.WH_H1UE);
        AgentServer.Device bed = heatpump("Bed", Remotes.AR_JT2);
        heatpump("Study", Remotes.R14A_E);
        ShareMultiActivity share = openShare();
        String key = generateKey(share, "Lounge", "Bed");

        List<VendorServer.SharedDevice> shared = vendor.shares().get(key);
        assertEquals(2, shared.size());
        for (VendorServer.SharedDevice s : shared) {
            // No order of the shared list is assumed; each entry is matched to its device by name.
            AgentServer.Device d = s.name.equals("Lounge") ? lounge : bed;
            assertEquals(d.name, s.name);
            assertEquals(d.macAddress, s.mac);
            assertEquals(Application.getRemote(d.name).name(), s.remote);
            assertEquals(Application.getAgent(d.name), s.agentUrl());
        }
        // The key is also stored under SHARED_KEY in the "idealair" preferences, and revoke clears
        // that entry.
        assertEquals(key, share.getSharedPreferences("idealair", Context.MODE_PRIVATE).getString("SHARED_KEY", ""));
    }

    @Test
    public void revokeClearsTheKeySoTheScreenOpensOnTheMenuAgain() {
        heatpump("Lounge", Remotes.WH_H1UE);
        ShareMultiActivity share = openShare();
        generateKey(share, "Lounge");
        // A new screen opened while a key is stored goes straight to the key view.
        assertNotNull("a stored key is shown again", openShare().findViewById(R.id.show_key_1));

        // Revoke is pressed on the first screen, not on the one just reopened.
        share.findViewById(R.id.revokeShareKeyButton).performClick();

        assertNotNull(share.findViewById(R.id.menuView));
        // The "x" default makes this fail if SHARED_KEY is removed instead of blanked.
        assertEquals("", share.getSharedPreferences("idealair", Context.MODE_PRIVATE).getString("SHARED_KEY", "x"));
        ShareMultiActivity reopened = openShare();
        assertNull(reopened.findViewById(R.id.show_key_1));
        assertNotNull(reopened.findViewById(R.id.menuView));
    }

    // One remote has lower-case letters in its enum name.
    @Test
    public void enteringTheKeyOnASecondInstallAddsBothDevices() {
        heatpump("Lounge", Remotes.WH_H1UE);
        heatpump("Bed", Remotes.SG14a);
        String key = generateKey(openShare(), "Lounge", "Bed");
        // Remote, agent and MAC are recorded per device before the wipe, because secondInstall
        // clears them locally.
        HashMap<String, String[]> sent = new HashMap<>();
        for (String name : new String[] { "Lounge", "Bed" }) {
            sent.put(name, new String[] { Application.getRemote(name).name(), Application.getAgent(name), Application.getMacAddress(name) });
        }

        secondInstall();
        ShareMultiActivity share = openShare();
        share.findViewById(R.id.displayEnterKeyButton).performClick();
        // A key the vendor does not hold must give the error dialog and add no heat pump.
        typeKey(share, "1111");
        TestSupport.waitFor("the unknown-key error", () -> dialogText().contains("Key not found"));
        assertEquals(0, Application.getListOfHeatpumps().length);

        // The same screen accepts a second attempt without being reopened.
        typeKey(share, key);
        TestSupport.waitFor("the success dialog", () -> dialogText().contains("Share Pebble Success"));
        clickOk();

        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertEquals(2, Application.getListOfHeatpumps().length);
        for (String name : sent.keySet()) {
            String[] got = { Application.getRemote(name).name(), Application.getAgent(name), Application.getMacAddress(name) };
            // Comparing as lists shows all three fields at once when any of them differs.
            assertEquals(Arrays.asList(sent.get(name)), Arrays.asList(got));
        }
    }

    // The device is already here under another name; the share updates that local device.
    @Test
    public void aSharedDeviceAlreadyHereUnderAnotherNameGetsTheSharedRemoteAndMac() {
        heatpump("Lounge", Remotes.WH_H1UE);
        String agent = Application.getAgent("Lounge");
        String mac = Application.getMacAddress("Lounge");
        String key = generateKey(openShare(), "Lounge");

        secondInstall();
        Application.createNewHeatpump("Living room");
        // The local device has the shared agent URL under a different name, so only the agent can
        // link it to the shared entry.
        Application.setAgent(agent, "Living room");
        ShareMultiActivity share = openShare();
        share.findViewById(R.id.displayEnterKeyButton).performClick();
        typeKey(share, key);
        TestSupport.waitFor("the success dialog", () -> dialogText().contains("already in your list"));

        // No second entry is created; the existing one takes the shared remote and MAC.
        assertEquals(Arrays.asList("Living room"), Arrays.asList(Application.getListOfHeatpumps()));
        assertEquals(Remotes.WH_H1UE, Application.getRemote("Living room"));
        assertEquals(mac, Application.getMacAddress("Living room"));
    }

    // A key made by an older app version (single-device form) also closes the screen with OK.
    @Test
    public void aSingleDeviceKeyAddsTheDeviceAndReturnsOk() throws Exception {
        String agentUrl = TestSupport.agent().addDevice("Old");
        HashMap<String, String> form = new HashMap<>();
        form.put("a", Remotes.AR_JT2.name());
        // Field a is the remote's enum name, and field b is the agent URL in URL-safe Base64
        // without line breaks.
        form.put("b", android.util.Base64.encodeToString(agentUrl.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP));
        // The key comes from posting that two-field form straight to sharePebble.php, not from the
        // screen.
        String key = new JSONObject(new HTTPUtility().postRequest(Constants.PEBBLE_SERVER_BASE_URL + "/sharePebble.php", form)).getString("shareKey");

        ShareMultiActivity share = openShare();
        share.findViewById(R.id.displayEnterKeyButton).performClick();
        typeKey(share, key);
        TestSupport.waitFor("the success dialog", () -> dialogText().contains("has been added"));
        clickOk();

        // The added device is named "new device: " followed by the key.
        String name = "new device: " + key;
        assertEquals(agentUrl, Application.getAgent(name));
        assertEquals(Remotes.AR_JT2, Application.getRemote(name));
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    // ---- helpers ----

    /** A blinked-up heat pump with a remote and the MAC its device reports. */
    private static AgentServer.Device heatpump(String name, Remotes remote) {
        AgentServer.Device device = TestSupport.addHeatpump(name, remote);
        // The MAC reported by the device is stored locally, because the share posts the local MAC
        // and the tests compare it with the device's.
        Application.setMacAddress(name, device.macAddress);
        return device;
    }

    /** Main screen → drawer "Share Pebbles". */
    static <T extends Activity> T fromDrawer(int navId, Class<T> screen) {
        // fromDrawer fires the drawer item, then reads the started intents one at a time, skipping
        // those for other screens, until it finds one for screen or runs out.
        MainActivity main = TestSupport.launch(MainActivity.class, null).get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(screen.getName()));
        assertNotNull("the drawer opens " + screen.getSimpleName(), next);
        // The matched intent is launched through TestSupport, so the screen receives its extras.
        return TestSupport.launch(screen, next).get();
    }

    private static ShareMultiActivity openShare() {
        return fromDrawer(R.id.nav_share_pebbles, ShareMultiActivity.class);
    }

    /** Opens key generation, ticks the named rows, presses Generate and returns the key shown. */
    private String generateKey(ShareMultiActivity share, String... names) {
        share.findViewById(R.id.displayKeyGenButton).performClick();
        ListView list = share.findViewById(R.id.share_multi_hpList);
        // Waits until the list shows one row per heat pump before any row is ticked.
        TestSupport.waitFor("the device rows", () -> list.getChildCount() == Application.getListOfHeatpumps().length);
        for (String name : names) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Rows are matched by their heatpumpName text, so two rows with the same name
                // would both be ticked.
                if (((TextView) row.findViewById(R.id.heatpumpName)).getText().toString().equals(name))
                    row.performClick();
            }
        }
        share.findViewById(R.id.generateKeyButton).performClick();
        // show_key_4 appearing shows the key view is in place before the boxes are read.
        TestSupport.waitFor("the key screen", () -> share.findViewById(R.id.show_key_4) != null);
        String key = "";
        for (int id : new int[] { R.id.show_key_1, R.id.show_key_2, R.id.show_key_3, R.id.show_key_4 })
            key += ((TextView) share.findViewById(id)).getText();
        assertTrue("the vendor made the key shown", vendor.shares().containsKey(key));
        return key;
    }

    private static void typeKey(ShareMultiActivity share, String key) {
        int[] boxes = { R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4 };
        for (int i = 0; i < 4; i++)
            ((EditText) share.findViewById(boxes[i])).setText("" + key.charAt(i));
    }

    /** The same vendor and agents, a phone without this app's data. */
    private static void secondInstall() {
        Context app = RuntimeEnvironment.getApplication();
        // Each heat pump's own file, "heatpumps." + name, is cleared while the list of names can
        // still be read, before "heatpumps.list" itself is cleared below.
        for (String name : Application.getListOfHeatpumps())
            app.getSharedPreferences("heatpumps." + name, Context.MODE_PRIVATE).edit().clear().commit();
        for (String prefs : new String[] { "heatpumps.list", "idealair", "pebbleair", "Events", "com.mudpiestudios.Pebble" })
            app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
        // reset runs only after every preferences file is cleared.
        TestSupport.reset();
    }

    /** All text of the latest dialog, or "" when none is showing. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog has been shown or the latest one is dismissed, so callers can
        // poll with contains.
        if (dialog == null || !dialog.isShowing())
            return "";
        StringBuilder text = new StringBuilder();
        collectText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    static void collectText(View view, StringBuilder text) {
        // Button extends TextView, so button labels are collected along with message text.
        if (view instanceof TextView)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectText(((ViewGroup) view).getChildAt(i), text);
    }

    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the dialog to close", () -> true);
    }
}
