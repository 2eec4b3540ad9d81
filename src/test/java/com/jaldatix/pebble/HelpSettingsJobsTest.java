/*
 * Checks the help, LED status codes, feature tours, web links, Settings and Options screens under
 * Robolectric, building each activity with Robolectric.buildActivity after TestSupport.reset.
 * Clicks that start activities are checked through ShadowActivity.getNextStartedActivity, where
 * links are expected to arrive wrapped in a chooser intent and tours carry a topic number in an
 * extra. Values that depend on AgentServer answering, or on images loading, are polled with
 * TestSupport.waitFor.
 */
package com.jaldatix.pebble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatix.pebble.activity.ApiConnectActivity;
import com.jaldatix.pebble.activity.HelpActivity;
import com.jaldatix.pebble.activity.LEDStatusCodesActivity;
import com.jaldatix.pebble.activity.LatestFeaturesActivity;
import com.jaldatix.pebble.activity.ManagePebblesActivity;
import com.jaldatix.pebble.activity.OptionsActivity;
import com.jaldatix.pebble.activity.SettingsActivity;
import com.jaldatix.pebble.activity.ShareMultiActivity;
import com.jaldatix.pebble.adapter.CustomAdapter;
import com.jaldatix.pebble.remote.Remotes;
import com.synnapps.carouselview.CarouselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import standin.AgentServer;

/** Help, LED codes, tours, web links, Settings and the Options screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpSettingsJobsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void helpShowsTheAppAndAgentVersions() {
        AgentServer.Device device = TestSupport.addHeatpump("Lounge", Remotes.values()[1]);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        TextView version = help.findViewById(R.id.version);
        // The version text gains the agent's version only after the device answers, so the test
        // waits for the suffix before checking the full string.
        TestSupport.waitFor("the agent version", () -> version.getText().toString().endsWith("-" + AgentServer.AGENT_VERSION));
        assertEquals("Ver:4.0.8-" + AgentServer.AGENT_VERSION, version.getText().toString());
        // The version must come from a getAgentVer command sent to the device.
        assertTrue(device.commands.contains("getAgentVer"));
    }

    @Test
    public void eachHelpTopicOpensItsOwnPage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // a browser, so the manual links have an app to open them
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(help.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(help.getPackageManager()).addIntentFilterForActivity(browser, web);

        RecyclerView topics = help.findViewById(R.id.recycler_view);
        // The loop below visits all nine topics.
        assertEquals(9, topics.getAdapter().getItemCount());
        ShadowActivity shadow = shadowOf(help);
        List<String> opened = new ArrayList<>();
        for (int position = 0; position < 9; position++) {
            // Scrolling and idling lay the row out, so its view holder is not null.
            topics.scrollToPosition(position);
            idle();
            topics.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root).performClick();
            Intent next = shadow.getNextStartedActivity();
            // A web link arrives as a chooser wrapping a VIEW intent, recorded by the URL's last
            // path segment; a tour is recorded by its topic extra; anything else by its short
            // class name.
            if (Intent.ACTION_CHOOSER.equals(next.getAction()))
                opened.add(((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getLastPathSegment());
            else if (className(next).equals(LatestFeaturesActivity.class.getName()))
                opened.add("tour " + next.getIntExtra("com.pebble.HELP_OPTION_KEY", -1));
            else
                opened.add(next.getComponent().getShortClassName());
        }
        // tours 2..7 are New layout, Add a Pebble, Wi-Fi, Share-send, Share-add, Timers
        assertEquals("[tour 2, tour 3, tour 4, tour 5, tour 6, tour 7, .activity.LEDStatusCodesActivity,"
                + " Multi Manual.pdf, codes4.pdf]", opened.toString());
    }

    @Test
    public void helpOpensThePrivacyPolicyInABrowser() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.privacyPolicyButton).performClick();
        // The privacy link must also arrive as a chooser wrapping a VIEW intent.
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("privacy-policy.html", page.getData().getLastPathSegment());
    }

    @Test
    public void ledCodesScreenListsItsThirteenStates() {
        LEDStatusCodesActivity screen = Robolectric.buildActivity(LEDStatusCodesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.led_status_codes_list);
        assertEquals(13, list.getAdapter().getItemCount());
        // Position 12 is the last of the thirteen rows; scrolling to it makes its holder
        // available.
        list.scrollToPosition(12);
        idle();
        View last = list.findViewHolderForAdapterPosition(12).itemView;
        assertEquals("Installing Update", ((TextView) last.findViewById(R.id.textViewCardTitle)).getText().toString());
        ImageView gif = last.findViewById(R.id.gifHolder);
        // The GIF loads asynchronously, so the test waits for a drawable instead of checking at
        // once.
        TestSupport.waitFor("the GIF of the last state", () -> gif.getDrawable() != null);
    }

    @Test
    public void aTourPagesThroughItsPictures() {
        // Topic 7 must open the tour titled Timers, as the next check shows.
        Intent timers = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LatestFeaturesActivity.class)
                .putExtra("com.pebble.HELP_OPTION_KEY", 7);
        LatestFeaturesActivity tour = Robolectric.buildActivity(LatestFeaturesActivity.class, timers).setup().get();
        assertEquals("Timers", ((TextView) tour.findViewById(R.id.whatsNewText)).getText().toString());
        CarouselView carousel = tour.findViewById(R.id.carouselView);
        // The carousel's first child is its ViewPager, which holds the pages.
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        assertEquals(6, pager.getAdapter().getCount());
        // Jumping to the last page without animation, then idling, lays out that page and its
        // neighbours.
        pager.setCurrentItem(5, false);
        idle();
        List<String> shown = new ArrayList<>();
        // Only the pages the pager keeps as children are read, so the text is checked by presence
        // and not by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            shown.add(((TextView) page.findViewById(R.id.pageText)).getText().toString());
            // The page with the final timer text must show the tutorial_timer_done image.
            if (shown.get(i).startsWith("The system will now"))
                assertEquals(R.drawable.tutorial_timer_done,
                        shadowOf(((ImageView) page.findViewById(R.id.pageImage)).getDrawable()).getCreatedFromResId());
        }
        assertTrue(shown.toString(), shown.contains("The system will now activate or deactivate the timer command at the correct time."));
    }

    @Test
    public void settingsTogglesTheUnitAndOpensMyPebblesShareAndTheAccount() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView unit = settings.findViewById(R.id.toggleUnitButton);
        // The unit is held in Application.tempertureUnit; two presses must return it to °C.
        unit.performClick();
        assertEquals("°F", Application.tempertureUnit);
        assertEquals("Toggle Temp Unit °F", unit.getText().toString());
        unit.performClick();
        assertEquals("°C", Application.tempertureUnit);

        ShadowActivity shadow = shadowOf(settings);
        settings.findViewById(R.id.managePebblesButton).performClick();
        // Each button must start its own screen, read in order from the shadow's queue.
        assertEquals(ManagePebblesActivity.class.getName(), className(shadow.getNextStartedActivity()));
        settings.findViewById(R.id.sharePebbleButton).performClick();
        assertEquals(ShareMultiActivity.class.getName(), className(shadow.getNextStartedActivity()));
        settings.findViewById(R.id.pebbleDashButton).performClick();
        assertEquals(ApiConnectActivity.class.getName(), className(shadow.getNextStartedActivity()));
    }

    @Test
    public void optionsTurnsAnExtraFeatureOnAndOffOnTheDevice() {
        // The test relies on the RAR_5FA1 remote listing Powerful first among its options.
        AgentServer.Device device = TestSupport.addHeatpump("Lounge", Remotes.RAR_5FA1);
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        idle();
        ListView list = options.findViewById(R.id.options_list);
        assertEquals("Powerful", list.getAdapter().getItem(0));

        // Clicking the first row switches the feature on, and the device must then hold Powerful
        // as its extra mode.
        list.performItemClick(list.getChildAt(0), 0, 0);
        String on = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.feature_activate, "Lounge");
        TestSupport.waitFor("the feature switched on", () -> on.equals(device.lastPacket));
        assertEquals("Powerful", device.extraModes);

        // Lets the first click's UI update finish, so the second click on the same row switches
        // the feature off.
        idle();
        String off = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.feature_deactivate, "Lounge");
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestSupport.waitFor("the feature switched off", () -> off.equals(device.lastPacket));
        // Switching off must leave the device with no extra mode.
        assertEquals("", device.extraModes);
    }

    /** Econo Cool of the code-203 remote is offered only in Cool mode, in both option lists. */
    @Test
    public void econoCoolIsGreyedOutsideCoolModeOnly() {
        TestSupport.addHeatpump("Lounge", Remotes.SG10A);
        for (String mode : new String[] { "Cool", "Heat" }) {
            Application.setMode(mode, "Lounge");
            OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
            idle();
            ListView list = options.findViewById(R.id.options_list);
            assertEquals("Econo Cool", list.getAdapter().getItem(0));
            View row = list.getChildAt(0);
            // A CustomAdapter row built with the timer list item layout stands for the other
            // option list, which must agree with the Options screen.
            View mainRow = new CustomAdapter(options, R.layout.activity_timer_list_item).getView(0, null, list);
            boolean offered = mode.equals("Cool");
            // The mode is the assertion message, so a failure names whether Cool or Heat went
            // wrong.
            assertEquals(mode, offered, row.findViewById(R.id.option_checkBox).isEnabled());
            assertEquals(mode, offered, mainRow.findViewById(R.id.option_checkBox).isEnabled());
        }
    }
}
