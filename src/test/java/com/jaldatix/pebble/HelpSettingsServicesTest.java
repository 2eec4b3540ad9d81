/*
 * Runs, under Robolectric and against a test agent server, four app paths outside the main screen.
 * Custom IR timings typed into CustomIRTActivity must reshape the next power packet. A push
 * message must update a heat pump's home temperature and post a notification, and a token refresh
 * must register the push token with the agent ids at the vendor. The licence check and renewal
 * calls are also covered. Each test starts from TestSupport.reset() and closes its screens
 * afterwards, so Application state and open activities do not carry over. Background work is
 * awaited with TestSupport.waitFor, which polls a condition.
 */
package com.jaldatix.pebble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldatix.pebble.activity.CustomIRTActivity;
import com.jaldatix.pebble.activity.MainActivity;
import com.jaldatix.pebble.firebase.PebbleFirebaseInstanceIdService;
import com.jaldatix.pebble.firebase.PebbleFirebaseMessagingService;
import com.jaldatix.pebble.licence.PebbleCheckLicenseTime;
import com.jaldatix.pebble.licence.PebbleLicenseUpdater;
import com.jaldatix.pebble.remote.Remotes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AgentServer;

/** Custom IR timings, push messages, the push token and the licence calls (licence/). */
@RunWith(RobolectricTestRunner.class)
public class HelpSettingsServicesTest {

    @Before
    public void setUp() {
        // Clears heat pumps, settings and device records left by earlier tests, because
        // Application state is static and would otherwise leak into this test.
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // Closes every activity this test launched, so a MainActivity started here cannot keep
        // polling the agent during the next test.
        TestSupport.closeScreens();
    }

    @Test
    public void customTimingsChangeTheNextPacketSent() {
        // Remotes.values()[1] is the second declared remote. The returned device record captures
        // each command and the last packet the agent received.
        AgentServer.Device device = TestSupport.addHeatpump("Lounge", Remotes.values()[1]);

        CustomIRTActivity irt = Robolectric.buildActivity(CustomIRTActivity.class).setup().get();
        // each field by the header slot it is named after (IRT tables: slot 0 VER_LED, 1 CF_BDU .. 10 LB_BO_RC)
        int[] fields = { R.id.CF_BDU_ET, R.id.BP_1_ON_ET, R.id.BP_1_OFF_ET, R.id.BP_0_ON_ET, R.id.BP_0_OFF_ET,
                R.id.LI_ON_ET, R.id.LI_OFF_ET, R.id.LO_ON_ET, R.id.LO_GAP_ET, R.id.LB_BO_RC_ET };
        // Field i gets the value 0xA1 + i, typed in upper case: field 0 gets "A1" and field 9 gets
        // "AA". The values are distinct so a packet slot holding the wrong value shows which field
        // went astray. The expectation below is written in lower case, so the packet must carry
        // lower-case hex whatever case was typed.
        for (int i = 0; i < fields.length; i++)
            ((EditText) irt.findViewById(fields[i])).setText(Integer.toHexString(0xA1 + i).toUpperCase());
        // Saving stores the timings that the power packet built later is expected to use.
        irt.findViewById(R.id.saveCustomIRTButton).performClick();

        MainActivity main = TestSupport.launch(MainActivity.class, null).get();
        // The first getImpInfo poll shows that MainActivity has finished starting up before the
        // power toggle is pressed.
        TestSupport.waitFor("a poll", () -> device.commands.contains("getImpInfo"));
        main.TogglePowerState(null);
        TestSupport.waitFor("the power-on packet", () -> device.lastPacket != null);
        // With the custom flag off, the generator builds the standard packet, and the timing slots
        // are then overwritten by hand. Left on, the expectation would come from the same custom
        // path as the packet and prove nothing.
        Application.useCustomIRT = false;
        // The packet is a list of space-separated hex tokens. Trimming first keeps a trailing
        // space from producing a padded last token.
        String[] expected = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_on, "Lounge").trim().split(" ");
        // Header slot s sits at token index 4 + s, and field i fills slot i + 1. So i = 0 (CF_BDU)
        // writes "a1" to index 5, and i = 9 (LB_BO_RC) writes "aa" to index 14.
        for (int i = 0; i < fields.length; i++)
            expected[4 + 1 + i] = Integer.toHexString(0xA1 + i);
        assertEquals(String.join(" ", expected), device.lastPacket.trim());
    }

    @Test
    public void aPushWithADeviceTemperatureUpdatesItAndNotifies() {
        TestSupport.addHeatpump("Lounge", Remotes.values()[1]);
        // the backend knows a device by the agent id the app registered (PebbleServerUtility.syncTokenAndAgents)
        String agent = Application.getAgent("Lounge");
        // The agent id is the last path segment of the stored agent URL: a URL ending in
        // "/agent/abc" gives "abc".
        String agentId = agent.substring(agent.lastIndexOf('/') + 1);
        // setupService creates the service and runs its onCreate, so onMessageReceived can be
        // called directly.
        PebbleFirebaseMessagingService service = Robolectric.setupService(PebbleFirebaseMessagingService.class);
        // The notification body is JSON naming the agent id and the measured temperature. The
        // service must map that id back to "Lounge" to update its home temperature to 27.
        service.onMessageReceived(new RemoteMessage("backend", new RemoteMessage.Notification("Pebble Temperature Alarm",
                "Temperature is above 27°", "{\"agentId\":\"" + agentId + "\",\"measuredTemp\":27}")));

        assertEquals(27, Application.getHomeTemp("Lounge"));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarm is expected to be posted under notification id 1, on the "temp_alarm" channel.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Pebble Temperature Alarm", shadowOf(shown).getContentTitle().toString());
        assertEquals("temp_alarm", shown.getChannelId());
    }

    @Test
    public void aTokenRefreshReachesTheVendorServer() {
        // Reaches the vendor record that pushTokens() reads below, before the heat pump and the
        // token exist.
        TestSupport.vendor();
        TestSupport.addHeatpump("Lounge", Remotes.values()[1]);
        String agent = Application.getAgent("Lounge");
        String agentId = agent.substring(agent.lastIndexOf('/') + 1);
        // The refresh only starts the upload, so the result is awaited below rather than asserted
        // at once.
        Robolectric.setupService(PebbleFirebaseInstanceIdService.class).onTokenRefresh();
        String id = FirebaseInstanceId.getInstance().getId();
        // String.valueOf turns a missing entry (null) into "null", so the condition stays false
        // instead of throwing until the entry arrives. The entry must hold an agent id array
        // containing exactly this one id.
        TestSupport.waitFor("the token at the vendor", () -> String.valueOf(TestSupport.vendor().pushTokens().get(id)).contains("[\"" + agentId + "\"]"));
        String data = TestSupport.vendor().pushTokens().get(id);
        // The whole entry is passed as the failure message, so a wrong token shows what was
        // actually stored.
        assertTrue(data, data.contains("\"token\":\"" + FirebaseInstanceId.getInstance().getToken() + "\""));
    }

    /** A caller of the licence classes: the context both listen through. */
    private static class LicenceCaller extends ContextWrapper
            implements PebbleCheckLicenseTime.CheckPebbleLicenseListener, PebbleLicenseUpdater.PebbleLicenseUpdaterListener {
        /**
         * Stays null until the licence check calls back, which is the signal waitFor watches. A
         * boxed Integer lets "not yet" be told apart from a day of 0.
         */
        Integer licenceDay;
        /**
         * Stays null until the updater reports; an empty string means the renewal was refused.
         */
        String renewal;

        LicenceCaller() {
            // Both licence classes receive this one object, which serves as their Context and as
            // their listener.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void receievedLicenseTime(int licenseTime, int typeOfResponse) {
            // typeOfResponse is ignored; only the day is checked.
            licenceDay = licenseTime;
        }

        @Override
        public void licenseUpdated(String result) {
            renewal = result;
        }
    }

    @Test
    public void theLicenceCheckReturnsTheDeviceDateAndTheRenewalIsRefused() {
        AgentServer.Device device = TestSupport.addHeatpump("Lounge", Remotes.values()[1]);
        // "004E20" is hex 0x4E20, which is 20000, the day the check must return below.
        device.blinkupDate = "004E20";
        // One uncommitted licence is set so the refused renewal can be shown to leave the count at
        // 1.
        Application.setPebbleUncomittedLicense(1);
        LicenceCaller caller = new LicenceCaller();

        new PebbleCheckLicenseTime(caller, 0).execute("Lounge");
        TestSupport.waitFor("the licence date", () -> caller.licenceDay != null);
        assertEquals(20000, caller.licenceDay.intValue());

        // A renewal to "005000" must still reach the device as updateBlinkupDate. Yet the empty
        // answer, the unchanged date "004E20" and the unchanged count show it was not applied.
        new PebbleLicenseUpdater(caller).execute("005000", "Lounge");
        TestSupport.waitFor("the renewal answer", () -> caller.renewal != null);
        assertEquals("", caller.renewal);
        assertTrue(device.commands.contains("updateBlinkupDate"));
        assertEquals("004E20", device.blinkupDate);
        assertEquals(1, Application.getPebbleUncomittedLicense());
    }
}
