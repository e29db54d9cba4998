package premium;

import android.app.Activity;
import android.view.View;

/** The premium screen's close icon: finishes the screen. */
public final class CloseClickListener implements View.OnClickListener {
    private final Activity activity;

    /** which: the caller's button number; every button closes the screen. */
    public CloseClickListener(Activity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
