// Stand-in for Firebase Cloud Messaging's RemoteMessage: the extras of the intent that delivered it.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    final Bundle extras;

    RemoteMessage(Bundle extras) {
        this.extras = extras == null ? Bundle.EMPTY : extras;
    }
}
