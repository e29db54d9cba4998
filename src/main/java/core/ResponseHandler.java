package core;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;

/** Logs the outcome of the main screen's request under the screen's name. */
public final class ResponseHandler {
    private final String tag;

    public ResponseHandler(Activity activity) {
        tag = activity.getClass().getSimpleName();
    }

    public void onResponse(int code, String body) {
        Log.i(tag, "request answered " + code + ": " + body);
    }

    public void onFailure(IOException error) {
        Log.w(tag, "request failed: " + error.getMessage());
    }
}
