// Stand-in for the hosted e-mail/password sign-in service's client (com.google.firebase.auth), keeping accounts in the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts live in this process only. An e-mail may be registered once, with a password of at
 * least 6 characters; sign-in needs the registered password; a reset is only accepted for a known
 * address. Successful sign-in or registration makes that account the current user. Every call
 * answers with an already completed Task, whose listeners run on the main thread.
 */
public class FirebaseAuth {

    private static final int MIN_PASSWORD_LENGTH = 6;
    private static FirebaseAuth instance;

    private static class Account {
        final FirebaseUser user;
        final String password;

        Account(FirebaseUser user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The current user's id, or null when nobody is signed in. */
    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = key(email);
        if (key == null) {
            return Tasks.forException(new Exception("The e-mail address is not valid."));
        }
        Account account = accounts.get(key);
        if (account == null) {
            return Tasks.forException(new Exception("No account is registered for this e-mail address."));
        }
        if (password == null || !account.password.equals(password)) {
            return Tasks.forException(new Exception("The password is wrong."));
        }
        currentUser = account.user;
        return Tasks.forResult(new AuthResult(account.user));
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = key(email);
        if (key == null) {
            return Tasks.forException(new Exception("The e-mail address is not valid."));
        }
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            return Tasks.forException(new Exception(
                    "The password must have at least " + MIN_PASSWORD_LENGTH + " characters."));
        }
        if (accounts.containsKey(key)) {
            return Tasks.forException(new Exception("An account with this e-mail address already exists."));
        }
        String uid = UUID.randomUUID().toString().replace("-", "");
        FirebaseUser user = new FirebaseUser(uid, email.trim());
        accounts.put(key, new Account(user, password));
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        String key = key(email);
        if (key == null) {
            return Tasks.forException(new Exception("The e-mail address is not valid."));
        }
        if (!accounts.containsKey(key)) {
            return Tasks.forException(new Exception("No account is registered for this e-mail address."));
        }
        return Tasks.forResult(null);
    }

    /** Lower-cased, trimmed address, or null when it does not look like name@host. */
    private static String key(String email) {
        if (email == null) {
            return null;
        }
        String e = email.trim().toLowerCase(Locale.US);
        int at = e.indexOf('@');
        if (at <= 0 || at != e.lastIndexOf('@') || at == e.length() - 1 || e.contains(" ")) {
            return null;
        }
        return e;
    }
}
