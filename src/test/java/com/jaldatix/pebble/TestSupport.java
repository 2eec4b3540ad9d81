package com.jaldatix.pebble;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.jaldatix.pebble.remote.Remotes;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import standin.AgentServer;
import standin.VendorServer;

/** Shared test set-up: a fresh app state, heat pumps at the agent stand-in, waiting for replies. */
public final class TestSupport {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private TestSupport() {
    }

    /** Launches a screen as Robolectric does; closeScreens() ends it after the test. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    /**
     * Closes the test's screens (MainActivity stops polling when paused) and lets the agent requests
     * still queued deliver their replies now, so none of them reaches the next test.
     */
    public static void closeScreens() {
        for (ActivityController<?> screen : screens)
            screen.close();
        screens.clear();
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        waitFor("the queued agent requests", last::isDone);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric keeps static fields between tests: forget the previous test's state. Its clock
     * starts in 1970; it is set to the real time, so android.text.format.Time shows today.
     */
    public static void reset() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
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
