package com.jaldatix.pebble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldatix.pebble.activity.MainActivity;
import com.jaldatix.pebble.remote.Remotes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AgentServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void powerOnReachesTheAgentAsThePacketForTheRemote() {
        AgentServer.Device device = TestSupport.addHeatpump("Lounge", Remotes.values()[1]);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestSupport.waitFor("a poll", () -> device.commands.contains("getImpInfo"));
        activity.TogglePowerState(null);
        String expected = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_on, "Lounge");
        TestSupport.waitFor("the power-on packet", () -> device.commands.contains(expected));
        assertEquals("1", device.state);
    }
}
