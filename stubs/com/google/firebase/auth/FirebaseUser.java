// Stand-in for Firebase Authentication's signed-in user: never made, as no one signs in here.
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
