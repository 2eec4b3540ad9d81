/*
 * Connects the user to the Pebble server within one activity that swaps three fragments in
 * R.id.container: sign-in, registration and connected. The first fragment depends on whether the
 * stored user id is non-empty. Signing in or registering starts a chain of asynchronous steps: the
 * login or registration request, generateShareKey for the active heatpumps,
 * sendUserDevicesToUserId with the Firebase uid, and retrieveUsersDevices, which stores the
 * devices and shows the connected fragment. When a step fails, the stored user id is reset to "",
 * the error appears in a Snackbar and the fragment's callback gets null, so it hides its progress
 * bar and enables its button again. The fragments cast getActivity() to reach these methods, so
 * they work only while hosted here.
 */
package com.jaldatix.pebble.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.factory.DialogFactory;
import com.jaldatix.pebble.model.GenericCallback;
import com.jaldatix.pebble.util.PebbleServerUtility;
import com.jaldatix.pebble.util.UserInfoManager;
import com.jaldatix.pebble.util.VolleyErrorUtility;

import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiConnectActivity extends AppCompatActivity {


    /**
     * The fragment instances built in onCreate are reused by every navigation method, so switching
     * screens does not create new fragments.
     */
    private RegisterFragment registerFragment;
    private Fragment signInFragment, connectedFragment;

    /**
     * Every Snackbar in this activity is anchored to this view.
     */
    private View rootview;
    /**
     * Stays null until showSynchronisingDialog runs, which is why onDestroy checks it first.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_connect);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Smart Home Connect");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rootview = findViewById(R.id.root);
        signInFragment = new SignInFragment();
        registerFragment = new RegisterFragment();
        connectedFragment = new ConnectedFragment();
        // The first fragment is added only on a fresh start; after recreation the fragment manager
        // restores the shown fragment, and adding one again would stack a second on top. An empty
        // stored user id means not connected, so the sign-in form is shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, UserInfoManager.getUserId(this).length() > 0 ? connectedFragment : signInFragment).commit();
        }


    }


    /**
     * ConnectedFragment calls this just before synchronizeHeatpumpsWithCallback. Each call builds
     * a new dialog and stores it in pd.
     */
    public void showSynchronisingDialog() {
        pd = new ProgressDialog(this);
        pd.setTitle("Synchronizing Data");
        pd.setMessage("Sending your pebbles to the Pebble console");
        // The dialog cannot be cancelled, so it stays up until the sync callback removes it or the
        // activity is destroyed.
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
    }

    /**
     * Requires a prior showSynchronisingDialog call, since pd is assigned only there.
     */
    public void removeSynchronisingDialog() {
        pd.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissing an open dialog before the activity goes away keeps Android from reporting a
        // leaked window.
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Gathers email and password and starts the sign-in chain through doSignIn.
     */
    public static class SignInFragment extends Fragment {

        private TextInputEditText usernameEditText, passwordEditText;
        private Button signInButton, forgotPasswordButton, goToRegisterButton;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.api_connect_sign_in, container, false);

            final int viridianColor = ContextCompat.getColor(getContext(), R.color.colorPrimaryFab);
            // The progress bar gets the colorPrimaryFab tint without intrinsic padding, and it
            // shows only while a request is running.
            final IndeterminateHorizontalProgressDrawable indeterminateProgressDrawable = new IndeterminateHorizontalProgressDrawable(getContext());
            indeterminateProgressDrawable.setTint(viridianColor);
            indeterminateProgressDrawable.setUseIntrinsicPadding(false);
            final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.indeterminate_horizontal_progress);
            progressBar.setIndeterminateDrawable(indeterminateProgressDrawable);

            usernameEditText = (TextInputEditText) rootView.findViewById(R.id.signInEmailField);
            passwordEditText = (TextInputEditText) rootView.findViewById(R.id.signInPasswordField);

            signInButton = (Button) rootView.findViewById(R.id.buttonSignIn);
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (validateInputs()) {
                        progressBar.setVisibility(View.VISIBLE);
                        // The button is disabled during the request so repeated taps cannot start
                        // parallel chains. The callback ignores its argument and restores the
                        // button and the progress bar whatever the outcome.
                        v.setEnabled(false);
                        ((ApiConnectActivity) getActivity()).doSignIn(usernameEditText.getText().toString(), passwordEditText.getText().toString(), new GenericCallback() {
                            @Override
                            public void notify(JSONObject jsonObject) {
                                progressBar.setVisibility(View.INVISIBLE);
                                v.setEnabled(true);

                            }
                        });
                    }
                }
            });

            goToRegisterButton = (Button) rootView.findViewById(R.id.buttonGoToRegister);
            goToRegisterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ApiConnectActivity) getActivity()).doGoToRegistration();
                }
            });
            forgotPasswordButton = (Button) rootView.findViewById(R.id.buttonForgotPassword);
            forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ApiConnectActivity) getActivity()).doForgotPassword();
                }
            });
            return rootView;
        }


        /**
         * Fields are checked in order and the first failure stops the check, so only one field
         * shows an error at a time. The email's format is not checked.
         */
        private boolean validateInputs() {
            if (usernameEditText.getText().toString().length() == 0) {
                usernameEditText.setError("Please enter your email");
                return false;
            }

            if (passwordEditText.getText().toString().length() == 0) {
                passwordEditText.setError("Please enter your password");
                return false;
            }

            return true;
        }
    }


    /**
     * Registration form that runs the same server chain as sign-in, starting from doRegistration.
     */
    public static class RegisterFragment extends Fragment {

        private TextInputEditText usernameEditText, passwordEditText, passwordConfirmEditText;

        private Button backToSignInButton, registerButton, disconnectButton;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.api_connect_register, container, false);


            usernameEditText = (TextInputEditText) rootView.findViewById(R.id.registrationEmailField);
            passwordEditText = (TextInputEditText) rootView.findViewById(R.id.registrationPasswordField);
            passwordConfirmEditText = (TextInputEditText) rootView.findViewById(R.id.registrationPasswordConfirmField);


            final int viridianColor = ContextCompat.getColor(getContext(), R.color.colorPrimaryFab);
            final IndeterminateHorizontalProgressDrawable indeterminateProgressDrawable = new IndeterminateHorizontalProgressDrawable(getContext());
            indeterminateProgressDrawable.setTint(viridianColor);
            indeterminateProgressDrawable.setUseIntrinsicPadding(false);
            final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.indeterminate_horizontal_progress);
            progressBar.setIndeterminateDrawable(indeterminateProgressDrawable);

            registerButton = (Button) rootView.findViewById(R.id.buttonRegister);
            registerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (!validateInputs()) {
                        return;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    v.setEnabled(false);
                    ((ApiConnectActivity) getActivity()).doRegister(usernameEditText.getText().toString(), passwordEditText.getText().toString(), new GenericCallback() {
                        @Override
                        public void notify(JSONObject jsonObject) {
                            progressBar.setVisibility(View.INVISIBLE);
                            v.setEnabled(true);


                        }
                    });


                }
            });


            backToSignInButton = (Button) rootView.findViewById(R.id.buttonBackToSignIn);
            backToSignInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ApiConnectActivity) getActivity()).doBackToSignIn();
                }
            });

            return rootView;
        }


        /**
         * Checks run in order and stop at the first failure: email non-empty, password non-empty,
         * password length at least 6 ("abc12" fails, "abc123" passes), confirmation non-empty,
         * then confirmation equal to the password, with that last error shown on the password
         * field.
         */
        private boolean validateInputs() {
            if (usernameEditText.getText().toString().length() == 0) {
                usernameEditText.setError("Please enter your email");
                return false;
            }

            if (passwordEditText.getText().toString().length() == 0) {
                passwordEditText.setError("Please enter your password");
                return false;
            }

            if (passwordEditText.getText().toString().length() < 6) {
                passwordEditText.setError("Password must be more than 6 characters");
                return false;
            }

            if (passwordConfirmEditText.getText().toString().length() == 0) {
                passwordConfirmEditText.setError("Please confirm your password");
                return false;
            }

            if (!passwordConfirmEditText.getText().toString().equals(passwordEditText.getText().toString())) {
                passwordEditText.setError("Password fields do not match");
                return false;
            }

            return true;
        }
    }


    /**
     * Shown once a user id is stored. It offers disconnecting and resending the pebble list to the
     * server.
     */
    public static class ConnectedFragment extends Fragment {

        private Button disconnectButton, resyncButton;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.api_connect_connected, container, false);


            disconnectButton = (Button) rootView.findViewById(R.id.buttonDisconnect);
            disconnectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Api COnnect", "doAPiDisconnect onClick");

                    // Disconnection happens only when the positive button of the confirmation
                    // dialog is pressed.
                    DialogFactory.getInstance(getContext()).showGenericPositiveButtonWithPositiveAction("Are You Sure", "Devices you add will no longer syncronize to your smart home devices", new GenericCallback() {
                        @Override
                        public void notify(JSONObject jsonObject) {
                            ((ApiConnectActivity) getActivity()).doAPiDisconnect();
                        }
                    });

                }
            });


            resyncButton = (Button) rootView.findViewById(R.id.buttonResync);
            resyncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After confirmation, a blocking dialog covers the whole sync and the server's
                    // answer is shown in a second dialog.
                    DialogFactory.getInstance(getContext()).showGenericPositiveButtonWithPositiveAction("Are you sure?", "After resyncing you will need to perform a Device Discovery in the Amazon Alexa app for the changes to take effect.", new GenericCallback() {
                        @Override
                        public void notify(JSONObject jsonObject) {
                            Log.d("Api COnnect", "buttonResync onClick");
                            ((ApiConnectActivity) getActivity()).showSynchronisingDialog();
                            PebbleServerUtility.synchronizeHeatpumpsWithCallback(getContext(), new GenericCallback() {
                                @Override
                                public void notify(JSONObject json) {
                                    // The sync answer can arrive after the fragment has left its
                                    // activity. Returning here avoids a null cast, and onDestroy
                                    // has already dismissed the dialog.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ((ApiConnectActivity) getActivity()).removeSynchronisingDialog();


                                    try {
                                        // When success is false, the server's MESSAGE text is
                                        // shown. If either key is missing, the JSONException is
                                        // only printed and no result dialog appears.
                                        boolean success = json.getBoolean(Constants.SUCCESS);

                                        if (success) {
                                            DialogFactory.getInstance(getContext()).showGenericPositiveButtonNoActionDialog("Synchronization Success", "Your devices have been successfully synchronized\n\n You will now need to perform a Device Discovery in the Amazon Alexa app for the changes to come through");

                                        } else {
                                            String errorMessage = json.getString(Constants.MESSAGE);
                                            DialogFactory.getInstance(getContext()).showGenericPositiveButtonNoActionDialog("Synchronization Error", errorMessage);

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });


                        }
                    });


                }
            });


            return rootView;
        }


    }


    /**
     * First step when registering. A null response, a request-error of true or a JSON failure each
     * notify the callback with null; otherwise the same callback is passed down the chain and is
     * notified later.
     */
    private void doRegister(String username, String password, final GenericCallback registrationCallback) {
        PebbleServerUtility.doRegistration(this, username, password, new GenericCallback() {
            @Override
            public void notify(JSONObject jsonObject) {
                if (jsonObject == null) {
                    registrationCallback.notify(null);
                    return;
                }
                try {
                    // request-error decides between failure, shown as the request-data text, and
                    // going on to the share key step.
                    if ((Boolean) jsonObject.get("request-error")) {
                        registrationCallback.notify(null);

                        UserInfoManager.setUserId(ApiConnectActivity.this, "");
                        String errorMessage = (String) jsonObject.get("request-data");
                        Snackbar errorSnackbar = Snackbar.make(rootview, errorMessage, Snackbar.LENGTH_LONG);
                        errorSnackbar.setAction("GOT IT", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

                        // The Snackbar action text is enlarged to 16 through the design library's
                        // internal view id; every Snackbar in this class repeats this.
                        TextView tv = (TextView) errorSnackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
                        tv.setTextSize(16);

                    } else {
                        retrieveShareKeyAndSendDevicesToServer(registrationCallback);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    registrationCallback.notify(null);
                }

            }
        });
    }

    /**
     * Same flow as doRegister but through doLogin. Here the user id is cleared before the callback
     * is notified.
     */
    private void doSignIn(String username, String password, final GenericCallback signInCallback) {
        PebbleServerUtility.doLogin(this, username, password, new GenericCallback() {
            @Override
            public void notify(JSONObject jsonObject) {
                if (jsonObject == null) {
                    signInCallback.notify(null);
                    return;
                }
                try {
                    if ((Boolean) jsonObject.get("request-error")) {
                        UserInfoManager.setUserId(ApiConnectActivity.this, "");
                        signInCallback.notify(null);
                        String errorMessage = (String) jsonObject.get("request-data");
                        Snackbar errorSnackbar = Snackbar.make(rootview, errorMessage, Snackbar.LENGTH_LONG);
                        errorSnackbar.setAction("GOT IT", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

                        TextView tv = (TextView) errorSnackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
                        tv.setTextSize(16);

                    } else {

                        retrieveShareKeyAndSendDevicesToServer(signInCallback);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    signInCallback.notify(null);
                }

            }
        });
    }

    /**
     * Second step. It asks the server for a share key covering the currently active heatpumps. An
     * ONLINE_STATUS of false ends the chain and shows the RESPONSE string.
     */
    private void retrieveShareKeyAndSendDevicesToServer(final GenericCallback signInCallback) {
        PebbleServerUtility.generateShareKey(this, Application.getListOfActiveHeatpumps(), new GenericCallback() {
            @Override
            public void notify(final JSONObject resultJSON) {
                try {
                    boolean onlineStatus = resultJSON.getBoolean(Constants.ONLINE_STATUS);
                    if (!onlineStatus) {

                        UserInfoManager.setUserId(ApiConnectActivity.this, "");
                        signInCallback.notify(null);
                        String errorMessage = (String) resultJSON.get(Constants.RESPONSE);
                        Snackbar errorSnackbar = Snackbar.make(rootview, errorMessage, Snackbar.LENGTH_LONG);
                        errorSnackbar.setAction("GOT IT", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

                        TextView tv = (TextView) errorSnackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
                        tv.setTextSize(16);
                        return;
                    }

                    // On success, RESPONSE holds JSON as a string, so it is parsed again before
                    // shareKey is read.
                    JSONObject result = new JSONObject(resultJSON.getString(Constants.RESPONSE));
                    String shareKey = result.getString("shareKey");

                    synchroniseDevices(shareKey, signInCallback);


                } catch (JSONException e) {
                    e.printStackTrace();
                    signInCallback.notify(null);
                }
            }
        });
    }

    private void synchroniseDevices(String shareKey, final GenericCallback signInCallback) {

        // The Firebase uid is stored as the user id before the devices are sent, so the id is
        // already set while this request runs; each failure path below clears it again.
        final String userID = FirebaseAuth.getInstance().getCurrentUser().getUid();

        UserInfoManager.setUserId(this, userID);

        PebbleServerUtility.sendUserDevicesToUserId(this, userID, shareKey, new GenericCallback() {
            @Override
            public void notify(JSONObject jsonObject) {
                try {
                    boolean onlineStatus = jsonObject.getBoolean(Constants.ONLINE_STATUS);

                    if (!onlineStatus) {
                        signInCallback.notify(null);
                        UserInfoManager.setUserId(ApiConnectActivity.this, "");
                        // In this step the error text sits inside a RESPONSE object under the
                        // VolleyErrorUtility key, while the other steps treat RESPONSE as a plain
                        // string.
                        String errorMessage = jsonObject.getJSONObject(Constants.RESPONSE).getString(VolleyErrorUtility.VOLLEY_ERROR_UTILITY_ERROR_MESSAGE);
                        Snackbar errorSnackbar = Snackbar.make(rootview, errorMessage, Snackbar.LENGTH_LONG);
                        errorSnackbar.setAction("GOT IT", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

                        TextView tv = (TextView) errorSnackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
                        tv.setTextSize(16);
                        return;
                    }

                    getAndStoreDevicesFromServer(userID, signInCallback);


                } catch (JSONException e) {
                    e.printStackTrace();
                    UserInfoManager.setUserId(ApiConnectActivity.this, "");
                    signInCallback.notify(null);
                }


            }
        });
    }


    /**
     * Last step. It fetches the user's devices and stores them as the raw RESPONSE string.
     */
    private void getAndStoreDevicesFromServer(final String userID, final GenericCallback signInCallback) {
        PebbleServerUtility.retrieveUsersDevices(this, userID, new GenericCallback() {
            @Override
            public void notify(JSONObject jsonObject) {
                // The callback is notified first, on every path including success, so the
                // fragment's UI is reset before the outcome is handled.
                signInCallback.notify(null);

                try {
                    boolean onlineStatus = jsonObject.getBoolean(Constants.ONLINE_STATUS);

                    if (!onlineStatus) {
                        UserInfoManager.setUserId(ApiConnectActivity.this, "");
                        String errorMessage = (String) jsonObject.get(Constants.RESPONSE);
                        Snackbar errorSnackbar = Snackbar.make(rootview, errorMessage, Snackbar.LENGTH_LONG);
                        errorSnackbar.setAction("GOT IT", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

                        TextView tv = (TextView) errorSnackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
                        tv.setTextSize(16);
                        return;
                    }
                    UserInfoManager.setUserId(ApiConnectActivity.this, userID);
                    UserInfoManager.storeDevicesRetreivedFromApi(ApiConnectActivity.this, jsonObject.getString(Constants.RESPONSE));
                    String data = jsonObject.getString(Constants.RESPONSE);
                    Log.d("ApiConnectActivity", "retrieveUsersDevices DATA " + data);
                    // Storing the id and devices comes before the fragment switch, so the
                    // connected screen appears only after local state is saved.
                    doGoToConnected();


                } catch (JSONException e) {
                    // The callback was notified at the top of this method, so only the user id
                    // needs resetting here.
                    e.printStackTrace();
                    UserInfoManager.setUserId(ApiConnectActivity.this, "");
                }


            }
        });
    }


    private void doGoToRegistration() {

        // Uses the right-flip animations and joins the back stack.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out).replace(R.id.container, registerFragment).addToBackStack(null)
                .commit();
    }

    private void doGoToConnected() {

        // commitAllowingStateLoss is used because this runs from a network callback that may
        // arrive after the activity has saved its state, when commit() would throw
        // IllegalStateException.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out).replace(R.id.container, connectedFragment).addToBackStack(null)
                .commitAllowingStateLoss();
    }


    private void doBackToSignIn() {
        Log.d("Api COnnect", "doBackToSignIn");

        // The left and right animations are swapped relative to registration, so the card flips
        // back the other way.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out, R.animator.card_flip_right_in, R.animator.card_flip_right_out).replace(R.id.container, signInFragment).addToBackStack(null)
                .commit();

    }

    private void goToConnectedScreen() {

    }


    private void doForgotPassword() {
        DialogFactory.getInstance(this).showPasswordResetDialog(new GenericCallback() {
            @Override
            public void notify(JSONObject jsonObject) {
                // This default covers a missing success key and a failure without a MESSAGE.
                String message = "An Error has occurred and the rest email was not sent";
                try {
                    boolean success = jsonObject.getBoolean(Constants.SUCCESS);
                    if (success) {
                        message = "Password reset email has been sent";
                    } else {
                        if (jsonObject.has(Constants.MESSAGE)) {
                            message = jsonObject.getString(Constants.MESSAGE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Snackbar snackbar = Snackbar.make(rootview, message, Snackbar.LENGTH_LONG);
                snackbar.setAction("GOT IT", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

                TextView tv = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
                tv.setTextSize(16);

            }
        });
    }

    /**
     * Disconnecting only resets the stored user id and shows the sign-in form; no server request
     * is made here.
     */
    private void doAPiDisconnect() {
        Log.d("Api COnnect", "doAPiDisconnect");

        UserInfoManager.setUserId(this, "");
        doBackToSignIn();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so up and back take the same
            // path.
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        // Only a visible registration form goes back to sign-in, and that happens as a new forward
        // transaction. In every other case, back leaves through NavUtils to the parent activity
        // declared in the manifest.
        if (current instanceof RegisterFragment && current.isVisible()) {
            doBackToSignIn();
        } else {
            NavUtils.navigateUpFromSameTask(this);
        }
    }


}//End of activity
