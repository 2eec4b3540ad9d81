/*
 * Builds one app session end to end and records what its main screen shows. Fresh app state and
 * the vendor server come first, then one heat pump whose room temperature and humidity are set
 * before MainActivity is built. The test waits until a status reply has set the living room's home
 * temperature. It then draws the window's decor view into a bitmap, writes it as a PNG, and walks
 * the view tree to print its text.
 */
package com.jaldatix.pebble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldatix.pebble.activity.MainActivity;
import com.jaldatix.pebble.remote.Remotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.AgentServer;

/**
 * The start command (see README): runs the stand-ins, launches MainActivity under Robolectric with one
 * heat pump at the agent stand-in, saves a picture of the screen and prints what it shows.
 * Not part of the test run; start it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        TestSupport.vendor();
        AgentServer.Device device = TestSupport.addHeatpump("Living Room", Remotes.values()[1]);
        device.roomTemp = "22.5";
        device.relHum = "48";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A home temperature of 0 counts as no reply yet, so a device reporting exactly 0 would
        // make this wait time out.
        TestSupport.waitFor("the first status reply", () -> Application.getHomeTemp("Living Room") != 0);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to target/main-screen.png; it shows:");
        print(screen);
    }

    /**
     * Walks the tree depth-first in child order. An invisible or gone view hides its whole
     * subtree, and empty texts are skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
