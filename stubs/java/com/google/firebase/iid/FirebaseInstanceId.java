// Stand-in for the push service's install-id client (com.google.firebase.iid): an id and token kept in the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String id = UUID.randomUUID().toString().replace("-", "");
    private final String token = id + ":" + UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** Stable id of this install (for the life of the process). */
    public String getId() {
        return id;
    }

    /** Push token of this install; it never changes in this stand-in. */
    public String getToken() {
        return token;
    }
}
