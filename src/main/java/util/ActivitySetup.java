package util;

import android.app.Activity;

import com.telrovo.hp.anohideappsano.R;

/** Set-up that a screen runs before super.onCreate. */
public final class ActivitySetup {
    private ActivitySetup() {
    }

    /** Sets the app's theme. */
    public static void apply(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
