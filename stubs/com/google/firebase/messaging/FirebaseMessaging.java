/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the push service can't be reached
 * here. getToken() hands out a token made once per process, through a real play-services Task,
 * or fails as it does without network or play services once a test calls failTokenFetch.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();
    private Exception failure;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns an already completed Task holding one random UUID per process, unlike Firebase,
     * which fetches a registration token from its service.
     */
    public Task<String> getToken() {
        return failure == null ? Tasks.forResult(token) : Tasks.<String>forException(failure);
    }

    /** Makes getToken fail with this exception; null lets it succeed again. */
    public void failTokenFetch(Exception failure) {
        this.failure = failure;
    }
}
