/*
 * A stateless dialog button handler shared as one instance; whichever button it is attached to,
 * and whatever `which` arrives, it dismisses the dialog.
 */
package calculator;

import android.content.DialogInterface;

/** The PIN warning's button: closes the dialog. */
public final class WarningClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so the one instance serves every dialog; the private constructor keeps
     * callers to it.
     */
    public static final WarningClickListener INSTANCE = new WarningClickListener();

    private WarningClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
