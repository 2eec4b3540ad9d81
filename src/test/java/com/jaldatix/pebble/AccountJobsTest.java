/*
 * Robolectric tests that drive ApiConnectActivity, opened from the drawer. Each test types into
 * the fields of the card currently shown, clicks its buttons and waits for a message or a stored
 * value. It then checks the stored user id, which card is showing, and the devices the vendor
 * server lists for that user. setUp resets shared state and adds a heat pump named Lounge. The
 * helpers always look views up in the fragment currently in R.id.container, so each step acts on
 * whatever card the previous click left.
 */
package com.jaldatix.pebble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.jaldatix.pebble.activity.ApiConnectActivity;
import com.jaldatix.pebble.remote.Remotes;
import com.jaldatix.pebble.util.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.VendorServer;

/** The smart-home account (Smart Home Connect), from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private VendorServer vendor;
    /**
     * A random eight-character suffix gives each test run its own email, so accounts made by
     * different tests do not clash.
     */
    private final String email = "user" + UUID.randomUUID().toString().substring(0, 8) + "@home.example";

    @Before
    public void setUp() {
        TestSupport.reset();
        vendor = TestSupport.vendor();
        heatpump("Lounge");
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so an API failure set up with failApi does not
        // leak into the next test.
        vendor.failApi(null);
        TestSupport.closeScreens();
    }

    @Test
    public void registerTiesTheDevicesToTheNewAccount() {
        // with no set-up Pebble (Lounge has no agent yet) the account still connects, with no devices
        String agent = Application.getAgent("Lounge");
        // With the agent cleared, Lounge is not set up, so the first account should end with no
        // devices; the agent is restored after disconnecting and before the second registration.
        Application.setAgent("", "Lounge");
        ApiConnectActivity first = openConnect();
        register(first, "first" + email);
        TestSupport.waitFor("the Connected card", () -> card(first) instanceof ApiConnectActivity.ConnectedFragment);
        assertTrue(vendor.userDevices(FirebaseAuth.getInstance().getUid()).isEmpty());
        click(first, R.id.buttonDisconnect);
        // Disconnect asks for confirmation first; the OK click is what actually signs out.
        SharingJobsTest.clickOk();
        Application.setAgent(agent, "Lounge");

        ApiConnectActivity connect = openConnect();
        register(connect, email);
        // A stored database id other than -1 means the device list has come back from the server
        // for Lounge.
        TestSupport.waitFor("the device list", () -> UserInfoManager.getStoredDatabaseIDForHeatpump(connect, "Lounge") != -1);
        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals(uid, UserInfoManager.getUserId(connect));
        assertEquals(Arrays.asList("Lounge"), names(vendor.userDevices(uid)));
        assertTrue(card(connect) instanceof ApiConnectActivity.ConnectedFragment);
    }

    @Test
    public void signInRefusesAWrongPasswordAndConnectsWithTheRightOne() {
        String uid = account();
        ApiConnectActivity connect = openConnect();
        signIn(connect, "wrong-pass");
        // After a wrong password, no user id is stored and the sign-in card stays, so the retry
        // below reuses the same fields.
        TestSupport.waitFor("the refusal", () -> screenText(connect).contains("The password is wrong."));
        assertEquals("", UserInfoManager.getUserId(connect));
        assertTrue(card(connect) instanceof ApiConnectActivity.SignInFragment);

        signIn(connect, "secret12");
        TestSupport.waitFor("the device list", () -> UserInfoManager.getStoredDatabaseIDForHeatpump(connect, "Lounge") != -1);
        assertEquals(uid, UserInfoManager.getUserId(connect));
        assertEquals(Arrays.asList("Lounge"), names(vendor.userDevices(uid)));
        assertTrue(card(connect) instanceof ApiConnectActivity.ConnectedFragment);
    }

    @Test
    public void resetPasswordIsSentForAKnownAddressOnly() {
        account();
        ApiConnectActivity connect = openConnect();
        // The unknown address must be refused; only the registered email gets the confirmation.
        requestReset(connect, "nobody@home.example");
        TestSupport.waitFor("the refusal", () -> screenText(connect).contains("No account is registered"));

        requestReset(connect, email);
        TestSupport.waitFor("the confirmation", () -> screenText(connect).contains("Password reset email has been sent"));
    }

    @Test
    public void resyncSendsTheCurrentDevicesToTheAccount() {
        String uid = account();
        // Storing the user id before opening makes the screen start on the Connected card, as the
        // disconnect test also asserts.
        UserInfoManager.setUserId(RuntimeEnvironment.getApplication(), uid);
        ApiConnectActivity connect = openConnect();
        // Bed is added after the screen is already open, so the assertion shows resync reads the
        // heat pumps present at click time.
        heatpump("Bed");
        click(connect, R.id.buttonResync);
        SharingJobsTest.clickOk();

        TestSupport.waitFor("the result", () -> SharingJobsTest.dialogText().contains("Synchronization Success"));
        List<String> names = names(vendor.userDevices(uid));
        // Sorted because the order in which the server lists devices is not part of what is
        // checked.
        names.sort(null);
        assertEquals(Arrays.asList("Bed", "Lounge"), names);
    }

    @Test
    public void disconnectForgetsTheAccountAndShowsSignIn() {
        UserInfoManager.setUserId(RuntimeEnvironment.getApplication(), account());
        ApiConnectActivity connect = openConnect();
        assertTrue(card(connect) instanceof ApiConnectActivity.ConnectedFragment);
        click(connect, R.id.buttonDisconnect);
        SharingJobsTest.clickOk();

        assertEquals("", UserInfoManager.getUserId(connect));
        assertTrue(card(connect) instanceof ApiConnectActivity.SignInFragment);
    }

    // A server fault at either step leaves the sign-in card with a message, never a crash or the Connected card.
    @Test
    public void aServerFaultDuringSignInKeepsTheSignInCard() {
        account();
        ApiConnectActivity connect = openConnect();
        // The first sign-in fails while adding the Pebble and the second while fetching the user's
        // devices; each failure must leave no user id and keep the sign-in card.
        vendor.failApi("pebble/add");
        signIn(connect, "secret12");
        TestSupport.waitFor("the message", () -> screenText(connect).contains("An internal server error has occurred"));
        assertEquals("", UserInfoManager.getUserId(connect));
        assertTrue(card(connect) instanceof ApiConnectActivity.SignInFragment);

        vendor.failApi("users/devices");
        signIn(connect, "secret12");
        TestSupport.waitFor("the message", () -> screenText(connect).contains("ServerError"));
        assertEquals("", UserInfoManager.getUserId(connect));
        assertTrue(card(connect) instanceof ApiConnectActivity.SignInFragment);
    }

    // ---- helpers ----

    private static void heatpump(String name) {
        // Each heat pump is created with the WH_H1UE remote, and its MAC address is stored under
        // the same name used throughout the test.
        Application.setMacAddress(name, TestSupport.addHeatpump(name, Remotes.WH_H1UE).macAddress);
    }

    /** An account registered earlier (e.g. on another phone); returns its user id. */
    private String account() {
        // Creates the account through FirebaseAuth directly, not through the screen, so the tests
        // start from an account that already exists.
        return FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret12").getResult().getUser().getUid();
    }

    private static ApiConnectActivity openConnect() {
        return SharingJobsTest.fromDrawer(R.id.nav_pebble_web, ApiConnectActivity.class);
    }

    private void signIn(ApiConnectActivity connect, String password) {
        type(connect, R.id.signInEmailField, email);
        type(connect, R.id.signInPasswordField, password);
        click(connect, R.id.buttonSignIn);
    }

    private static void register(ApiConnectActivity connect, String address) {
        click(connect, R.id.buttonGoToRegister);
        type(connect, R.id.registrationEmailField, address);
        type(connect, R.id.registrationPasswordField, "secret12");
        type(connect, R.id.registrationPasswordConfirmField, "secret12");
        click(connect, R.id.buttonRegister);
    }

    private static void requestReset(ApiConnectActivity connect, String address) {
        click(connect, R.id.buttonForgotPassword);
        // The reset dialog is the latest one shown; its positive button submits the typed address.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextPasswordResetEmail)).setText(address);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static Fragment card(ApiConnectActivity connect) {
        // Runs pending fragment transactions first, so a card swap committed by the last click is
        // in place before the lookup.
        connect.getSupportFragmentManager().executePendingTransactions();
        return connect.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void click(ApiConnectActivity connect, int id) {
        // A view id that is not in the current card gives null here and fails the test with a
        // NullPointerException.
        card(connect).getView().findViewById(id).performClick();
    }

    private static void type(ApiConnectActivity connect, int id, String text) {
        ((TextView) card(connect).getView().findViewById(id)).setText(text);
    }

    private static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        // Gathers the text of the whole window, so a message shown in the card or anywhere else on
        // the screen is matched.
        SharingJobsTest.collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Keeps the order in which the server returned the devices.
     */
    private static List<String> names(List<VendorServer.SharedDevice> devices) {
        List<String> names = new ArrayList<>();
        for (VendorServer.SharedDevice d : devices)
            names.add(d.name);
        return names;
    }
}
