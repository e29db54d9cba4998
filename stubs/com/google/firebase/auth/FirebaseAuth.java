// Stand-in for Firebase Authentication: no sign-in service here, so no user is ever signed in.
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void signInAnonymously() {
        // No service to sign in with; the caller does not wait for a result.
    }
}
