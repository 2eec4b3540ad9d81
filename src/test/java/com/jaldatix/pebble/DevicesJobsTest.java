/*
 * Drives the app's device screens end to end under Robolectric. Each test starts from
 * TestSupport.reset, launches real activities, presses their views, and then checks two things:
 * the app's stored state (Application, UserInfoManager, shared preferences) and what AgentServer
 * and VendorServer recorded. launch builds an activity and drains the main looper. follow walks
 * the intents a screen started to build the next activity of a wanted type. card and cardMenu
 * locate a device's card in the RecyclerView and drive its long-press popup menu. Results that
 * arrive asynchronously from the servers are polled with TestSupport.waitFor rather than asserted
 * at once, and enrol registers devices for a signed-in user over plain HTTP before a screen opens.
 */
package com.jaldatix.pebble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.jaldatix.pebble.activity.AddNewPebbleActivity;
import com.jaldatix.pebble.activity.BlinkupCompleteActivity;
import com.jaldatix.pebble.activity.HeatpumpSelectionActivity;
import com.jaldatix.pebble.activity.MainActivity;
import com.jaldatix.pebble.activity.ManagePebblesActivity;
import com.jaldatix.pebble.activity.PebbleSetupActivity;
import com.jaldatix.pebble.remote.Remotes;
import com.jaldatix.pebble.util.UserInfoManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.AgentServer;
import standin.VendorServer;

/** The device jobs: add, rename, delete, pick, power from the card, BlinkUp, brand and remote. */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins from the state reset establishes rather than
        // from whatever an earlier test stored.
        TestSupport.reset();
    }

    /** DialogFactory keeps its listeners in a static list; My Pebbles leaves it on pause. */
    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }


    @Test
    public void addNewPebbleFromTheEmptyMainScreenRefusesAnEmptyNameAndCreatesANamedOne() {
        MainActivity main = launch(MainActivity.class, null);
        // The handler is called directly with a null view, so it must not read its view argument.
        main.OnAddFirstPebbleClicked(null);
        AddNewPebbleActivity add = follow(main, AddNewPebbleActivity.class);
        EditText name = add.findViewById(R.id.pebbleNameField);

        // A first press with the name field still empty must set an error on the field, create no
        // device and leave the screen open.
        add.findViewById(R.id.buttonAddNewPebble).performClick();
        assertNotNull(name.getError());
        assertEquals(0, Application.getListOfHeatpumps().length);
        assertFalse(add.isFinishing());

        // Once named, the press creates exactly one device and hands its name to the main screen
        // through the newHeatpump extra before finishing.
        name.setText("Study");
        add.findViewById(R.id.buttonAddNewPebble).performClick();
        assertArrayEquals(new String[]{"Study"}, Application.getListOfHeatpumps());
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Study", next.getStringExtra("newHeatpump"));
        assertTrue(add.isFinishing());
    }


    @Test
    public void renameFromTheCardMenuKeepsTheDeviceUnderItsNewName() {
        TestSupport.addHeatpump("Lounge", Remotes.values()[1]);
        // The agent is read before the rename so the test can prove the renamed device keeps the
        // same agent rather than getting a new one.
        String agent = Application.getAgent("Lounge");
        ManagePebblesActivity screen = launch(ManagePebblesActivity.class, null);

        cardMenu(screen, "Lounge", R.id.action_rename);
        // The rename dialog opened by the menu pick is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextPebbleName)).setText("Den");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the work the positive button posted, so the list and card reflect the rename
        // before the checks.
        idle();

        // The old name must be gone, the agent must follow the new name, the renamed device must
        // become active, and the card must now show the new title.
        assertArrayEquals(new String[]{"Den"}, Application.getListOfHeatpumps());
        assertEquals(agent, Application.getAgent("Den"));
        assertEquals("Den", Application.getActiveHeatpump());
        assertNotNull(card(screen, "Den"));
    }

    @Test
    public void emptyNamesFromTheDialogsChangeNoDeviceAndNotTheActiveOne() {
        TestSupport.addHeatpump("Lounge", Remotes.values()[1]);
        TestSupport.addHeatpump("Study", Remotes.values()[1]);
        ManagePebblesActivity screen = launch(ManagePebblesActivity.class, null);

        cardMenu(screen, "Lounge", R.id.action_rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editTextPebbleName)).setText("");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // An empty rename must not make Lounge active; Study stays the active device.
        assertEquals("Study", Application.getActiveHeatpump());

        // The floating button opens the add dialog, and accepting it with its name field untouched
        // must add nothing, so the stored list and the adapter both stay at two.
        screen.findViewById(R.id.myFAB).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, Application.getListOfHeatpumps().length);
        assertEquals(2, recycler(screen).getAdapter().getItemCount());
    }


    @Test
    public void deleteFromTheCardMenuTellsTheVendorAndStoresTheListItSendsBack() throws Exception {
        TestSupport.addHeatpump("Lounge", Remotes.values()[1]);
        TestSupport.addHeatpump("Study", Remotes.values()[1]);
        String uid = signIn();
        enrol(uid, "Lounge", "Study");
        Context context = RuntimeEnvironment.getApplication();
        // Den is added after enrolment, so VendorServer has no record of it.
        TestSupport.addHeatpump("Den", Remotes.values()[1]);
        ManagePebblesActivity screen = launch(ManagePebblesActivity.class, null);

        // a Pebble the vendor never had leaves the list at once, with nothing sent for it
        cardMenu(screen, "Den", R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, recycler(screen).getAdapter().getItemCount());
        assertEquals(2, TestSupport.vendor().userDevices(uid).size());

        cardMenu(screen, "Lounge", R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Deleting an enrolled device goes through the vendor; the test waits until the list the
        // app stores from the vendor's reply no longer gives Lounge a database ID, which reads
        // back as -1.
        TestSupport.waitFor("the vendor's list without Lounge",
                () -> UserInfoManager.getStoredDatabaseIDForHeatpump(context, "Lounge") == -1);
        assertEquals(1, TestSupport.vendor().userDevices(uid).size());
        assertEquals("Study", TestSupport.vendor().userDevices(uid).get(0).name);
        // Study, still held by the vendor, must keep a stored database ID after the list is
        // replaced.
        assertTrue(UserInfoManager.getStoredDatabaseIDForHeatpump(context, "Study") != -1);
        assertArrayEquals(new String[]{"Study"}, Application.getListOfHeatpumps());
        assertEquals(1, recycler(screen).getAdapter().getItemCount());
    }


    @Test
    public void tappingACardMakesItActiveAndOpensTheMainScreen() {
        TestSupport.addHeatpump("Lounge", Remotes.values()[1]);
        TestSupport.addHeatpump("Study", Remotes.values()[1]);
        ManagePebblesActivity screen = launch(ManagePebblesActivity.class, null);

        card(screen, "Lounge").performClick();

        assertEquals("Lounge", Application.getActiveHeatpump());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }


    @Test
    public void theCardButtonTurnsTheDeviceOnThenOffWithTheMatchingStatusColour() {
        // The returned AgentServer.Device records the last packet, state and commands the app
        // sends for this device.
        AgentServer.Device device = TestSupport.addHeatpump("Lounge", Remotes.values()[1]);
        ManagePebblesActivity screen = launch(ManagePebblesActivity.class, null);
        Button button = card(screen, "Lounge").findViewById(R.id.onOffButton);
        assertEquals("TURN ON", button.getText().toString());

        button.performClick();
        // The expected packet is built by PacketGenerator from the same arguments the card is
        // expected to use, so the comparison is on the exact string sent.
        String on = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_on, "Lounge");
        TestSupport.waitFor("the power-on packet", () -> on.equals(device.lastPacket));
        assertEquals("1", device.state);
        assertEquals(colour(screen, R.color.colorStatusPoweredOn), statusColour(screen, "Lounge"));

        // The button is fetched afresh from the card, so the click lands on the view currently
        // bound after the first status change.
        card(screen, "Lounge").findViewById(R.id.onOffButton).performClick();
        String off = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_off, "Lounge");
        TestSupport.waitFor("the power-off packet", () -> off.equals(device.lastPacket));
        assertEquals("0", device.state);
        assertEquals(colour(screen, R.color.colorStatusPoweredOff), statusColour(screen, "Lounge"));
    }


    @Test
    public void blinkUpFromTheMainScreenStoresAgentAndLicenceAndTheDeviceIsThenPolled() {
        // The device is created only in Application, not through TestSupport.addHeatpump, so any
        // AgentServer device found later comes from the BlinkUp flow itself.
        Application.createNewHeatpump("Study");
        Application.setActiveHeatpump("Study");
        // A valid share key is stored first so the test can show BlinkUp marks it no longer valid.
        storeShareKey();
        MainActivity main = launch(MainActivity.class, null);

        main.continueToSetupClicked(null);
        PebbleSetupActivity setup = follow(main, PebbleSetupActivity.class);
        follow(setup, BlinkupCompleteActivity.class);

        // BlinkUp must have registered a device at AgentServer under the agent the app stored for
        // Study.
        AgentServer.Device device = TestSupport.agent().device(Application.getAgent("Study"));
        assertNotNull(device);
        assertEquals("Study", device.name);
        // The stored BlinkUp date must be 1095 days after today, with a tolerance of one in case
        // the day changes mid-test.
        assertEquals(LocalDate.now().toEpochDay() + 1095, Application.getBlinkupDate("Study"), 1);
        assertEquals("Study", Application.getActiveHeatpump());
        assertFalse(shareKeyValid());

        // The setup screen also started the brand selection; follow skips the intents already
        // consumed above to reach it.
        HeatpumpSelectionActivity selection = follow(setup, HeatpumpSelectionActivity.class);
        selection.findViewById(R.id.button1).performClick();
        assertTrue(Application.getRemote("Study") != Remotes.NONE);

        // A fresh main screen is what polls the device, so the test waits for a getImpInfo command
        // to appear.
        MainActivity polled = launch(MainActivity.class, null);
        TestSupport.waitFor("a poll of the new device", () -> device.commands.contains("getImpInfo"));

        // an expired Pebble blinked up again is the same device, and a command keeps its date
        device.blinkupDate = "004000";
        ManagePebblesActivity pebbles = launch(ManagePebblesActivity.class, null);
        cardMenu(pebbles, "Study", R.id.action_blink_up);
        follow(pebbles, BlinkupCompleteActivity.class);
        // A repeated BlinkUp of the same Pebble must resolve to the same AgentServer device
        // object, not a new one.
        assertEquals(device, TestSupport.agent().device(Application.getAgent("Study")));
        polled.findViewById(R.id.powerButton).performClick();
        TestSupport.waitFor("the power-on packet", () -> "1".equals(device.state));
        assertEquals("004000", device.blinkupDate);
        // The command count is taken after the power press, so the next wait only succeeds on a
        // getImpInfo sent from then on.
        int polls = device.commands.size();
        TestSupport.waitFor("the next poll", () -> device.commands.lastIndexOf("getImpInfo") >= polls);
        // With the BlinkUp date set on the device above, the next poll must bring up the
        // no-licence overlay on the polled screen.
        TestSupport.waitFor("Licence expired", () -> polled.findViewById(R.id.statusOveralyNoLicenceMessage).getVisibility() == View.VISIBLE);
    }


    @Test
    public void savingBrandAndModelStoresThemTellsTheVendorAndShowsThemAgain() throws Exception {
        TestSupport.addHeatpump("Lounge", Remotes.NONE);
        String uid = signIn();
        // enrol returns the vendor's device list, and the first entry's id is the key under which
        // VendorServer records the remote.
        int id = enrol(uid, "Lounge").getJSONArray("data").getJSONObject(0).getInt("id");
        storeShareKey();
        // The selection screen edits the device named here.
        Application.setHeatpumpOfInterest("Lounge");
        HeatpumpSelectionActivity screen = launch(HeatpumpSelectionActivity.class, null);

        // spinner2 holds brands and spinner1 models, the way the later read-back checks use them.
        select(screen, R.id.spinner2, "Acson");
        select(screen, R.id.spinner1, "Acson-0234");
        Button save = screen.findViewById(R.id.button1);
        // The save button is visible once a brand and model are chosen.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();

        // The model entry shown with a hyphen is stored as the Remotes constant with an underscore
        // in its place.
        assertEquals(Remotes.Acson_0234, Application.getRemote("Lounge"));
        assertEquals("Acson", Application.getSharedPreferenceForHeatpump("Lounge").getString("CURRENT_BRAND", ""));
        assertFalse(shareKeyValid());
        // The remote reaches the vendor as the enum name, which the test waits for under the
        // device id.
        TestSupport.waitFor("setremote at the vendor", () -> "Acson_0234".equals(TestSupport.vendor().remotes().get(id)));

        // A second launch must preselect the saved brand and model from what was stored.
        HeatpumpSelectionActivity again = launch(HeatpumpSelectionActivity.class, null);
        assertEquals("Acson", ((Spinner) again.findViewById(R.id.spinner2)).getSelectedItem().toString());
        assertEquals("Acson-0234", ((Spinner) again.findViewById(R.id.spinner1)).getSelectedItem().toString());
    }


    @Test
    public void testRemoteSucceedsOnlyWhenTheDeviceAnswers() {
        AgentServer.Device device = TestSupport.addHeatpump("Lounge", Remotes.NONE);
        Application.setHeatpumpOfInterest("Lounge");
        HeatpumpSelectionActivity screen = launch(HeatpumpSelectionActivity.class, null);
        Spinner model = screen.findViewById(R.id.spinner1);
        // The model spinner's current entry is mapped to its Remotes constant by turning '-' into
        // '_', so a model shown as A-1 becomes A_1.
        Remotes shown = Remotes.valueOf(model.getSelectedItem().toString().replace('-', '_'));

        screen.findViewById(R.id.testRemoteButton).performClick();
        TestSupport.waitFor("Test Success", () -> "Your Pebble is connected".equals(latestDialogMessage()));
        // The test packet is a power-on for the shown remote, not a universal one.
        assertEquals(PacketGenerator.createPacketForRemote(1, 0, 8, Constants.Function.Power_on, "Lounge", shown),
                device.lastPacket);
        // Testing a remote must not save it: the device keeps Remotes.NONE.
        assertEquals(Remotes.NONE, Application.getRemote("Lounge"));

        // With the device marked unconnected, the same press must end in the failure dialog.
        device.connected = false;
        screen.findViewById(R.id.testRemoteButton).performClick();
        TestSupport.waitFor("Test Failed", () -> "Your Pebble is not connected".equals(latestDialogMessage()));
    }

    // ---- helpers ----

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI updates finish before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The intent may be null for a plain launch, or one taken from a started-activities queue by
     * follow.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = TestSupport.launch(type, intent);
        idle();
        return controller.get();
    }

    /** Builds the next activity of the given type that the screen started (skipping others). */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Each getNextStartedActivity call consumes one intent, so non-matching intents are
        // discarded and a later follow on the same screen only sees what remains.
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(type.getName()))
                return launch(type, next);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not start " + type.getSimpleName());
    }

    private static RecyclerView recycler(Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    /** The card (its clickable root) showing the name, or null. */
    private static View card(ManagePebblesActivity screen, String name) {
        // Only laid-out items have view holders; off-screen positions return null and are skipped,
        // so the method returns null when the card is not laid out or absent.
        RecyclerView list = recycler(screen);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(((TextView) holder.itemView.findViewById(R.id.textViewCardTitle)).getText().toString()))
                return holder.itemView.findViewById(R.id.root);
        }
        return null;
    }

    /** Long-presses the card and picks the item from the menu that opens. */
    private static void cardMenu(ManagePebblesActivity screen, String name, int itemId) {
        // The long press must be handled, otherwise no menu would open.
        assertTrue(card(screen, name).performLongClick());
        idle();
        // The popup is read from the application's shadow, which keeps the latest popup window
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu opened", popup);
        ListView items = listIn(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // The item is clicked by position with a null view, which is enough for the menu's
                // item listener.
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no such menu item");
    }

    /**
     * Depth-first search of the popup's view tree, returning the first ListView met or null.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static int statusColour(ManagePebblesActivity screen, String name) {
        // The status bar's background is expected to be a plain ColorDrawable; any other drawable
        // fails the cast.
        return ((ColorDrawable) card(screen, name).findViewById(R.id.frameLayoutStatusBar).getBackground()).getColor();
    }

    private static int colour(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    private static void select(Activity screen, int spinnerId, String entry) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(entry)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(entry + " is not listed");
    }

    /** A share key as ShareMultiActivity keeps it, which it shows again while valid. */
    private static void storeShareKey() {
        // commit, not apply, so the values are written before the screen under test reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("idealair", Context.MODE_PRIVATE).edit()
                .putString("SHARED_KEY", "ABCD").putBoolean("SHARED_KEY_VALID", true).commit();
    }

    private static boolean shareKeyValid() {
        // A missing flag reads as true, so a false result means the app wrote false.
        return RuntimeEnvironment.getApplication().getSharedPreferences("idealair", Context.MODE_PRIVATE)
                .getBoolean("SHARED_KEY_VALID", true);
    }

    private static String latestDialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // An AlertDialog shows its message in android.R.id.message; a missing dialog or view
        // yields null, which never equals the awaited text.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static String signIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The nanoTime suffix gives each run a new address, and the uid is read straight after the
        // call.
        auth.createUserWithEmailAndPassword("user" + System.nanoTime() + "@example.com", "secret1");
        return auth.getUid();
    }

    /**
     * Ties the devices to the user at the vendor stand-in (a share key, then pebble/add) and stores
     * the device list it sends back, as the app stores it on start.
     */
    private static JSONObject enrol(String uid, String... names) throws IOException, org.json.JSONException {
        String base = Constants.PEBBLE_SERVER_BASE_URL;
        TestSupport.vendor();
        List<String> macs = new ArrayList<>(), remotes = new ArrayList<>(), agents = new ArrayList<>();
        for (String name : names) {
            // Each device gets a distinct value from a fixed prefix plus its index in the list, so
            // the first device ends in 0.
            macs.add("02000000000" + macs.size());
            remotes.add(Application.getRemote(name).name());
            // Agents are sent URL-safe Base64 encoded as UTF-8.
            agents.add(Base64.getUrlEncoder().encodeToString(Application.getAgent(name).getBytes(StandardCharsets.UTF_8)));
        }
        // Each field joins the per-device values with commas in the same order, so the vendor
        // pairs them by position.
        String form = "w=" + enc(String.join(",", names)) + "&x=" + enc(String.join(",", macs))
                + "&y=" + enc(String.join(",", remotes)) + "&z=" + enc(String.join(",", agents));
        // sharePebble.php answers with a share key that pebble/add then redeems for this uid.
        String key = new JSONObject(http("POST", base + "/sharePebble.php", form)).getString("shareKey");
        String list = http("GET", base + "/PebbleAirAPI/v1/pebble/add/" + uid + "/" + key + Constants.API_KEY_PART, null);
        // Storing the returned list the way the app does on start gives each device its database
        // ID.
        UserInfoManager.storeDevicesRetreivedFromApi(RuntimeEnvironment.getApplication(), list);
        return new JSONObject(list);
    }

    private static String enc(String s) {
        try {
            // UnsupportedEncodingException is an IOException, so this catch covers it.
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String http(String method, String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Basic authentication with an empty user name and VendorServer.API_KEY as the password.
        connection.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString((":" + VendorServer.API_KEY).getBytes(StandardCharsets.UTF_8)));
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test, with the URL as the message.
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
