/*
 * Gives a 200 ms vibration on a wrong input. It returns quietly when the device offers no vibrator
 * service. On API 26 and later it uses a one-shot VibrationEffect at default amplitude; older
 * versions use the millisecond overload.
 */
package effects;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/** Feedback on a wrong input. */
public final class InputEffects {
    private static final long WRONG_INPUT_MILLIS = 200;

    private InputEffects() {
    }

    /** Vibrates briefly. */
    public static void wrongInput(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(WRONG_INPUT_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(WRONG_INPUT_MILLIS);
        }
    }
}
