package com.jaldatix.pebble;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldatix.pebble.remote.Remotes;

import java.net.URI;
import java.util.function.BooleanSupplier;

import standin.AgentServer;
import standin.VendorServer;

/** Shared test set-up: a fresh app state, heat pumps at the agent stand-in, waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Robolectric keeps static fields between tests: forget the previous test's state. */
    public static void reset() {
        Application.heatpumpPrefs = null;
        Application.loadSavedPreferences();
        Application.useCustomIRT = false;
        Application.setServerDate(null);
        Application.setHeatpumpOfInterest("");
    }

    public static AgentServer agent() {
        return AgentServer.get();
    }

    public static VendorServer vendor() {
        return VendorServer.start(URI.create(Constants.PEBBLE_SERVER_BASE_URL).getPort());
    }

    /** A heat pump as BlinkUp and the brand screen leave it: a device at the agent stand-in and a remote. */
    public static AgentServer.Device addHeatpump(String name, Remotes remote) {
        Application.createNewHeatpump(name);
        String agentUrl = agent().addDevice(name);
        Application.setAgent(agentUrl, name);
        Application.setRemote(remote, name);
        Application.setActiveHeatpump(name);
        return agent().device(agentUrl);
    }

    /** Runs the main looper until the condition holds (background replies arrive meanwhile). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
