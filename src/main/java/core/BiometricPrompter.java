/*
 * authenticate() finds the fingerprint manager and builds a FingerprintHandler whose success and
 * failure lambdas report only while that handler is the current one. It then shows a dialog with
 * the title and a negative button, unless one is already showing, and starts the reading.
 * cancelAuthentication() clears the current handler and dismisses the dialog. Because of that
 * clearing, a reading replaced by a later authenticate() call, or cancelled, stays silent.
 * Dismissing the dialog also fires the callback's onDialogDismissed through the dismiss listener.
 */
package core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import androidx.appcompat.app.AlertDialog;

import com.telrovo.hp.anohideappsano.Security.FingerprintHandler;

import kotlin.Unit;

/**
 * Asks for a fingerprint in a dialog (title, negative button) and hands the reading to the
 * program's FingerprintHandler.
 */
public final class BiometricPrompter {
    public static final class Builder {
        final Context context;
        public String title;
        public String negativeButtonText;

        public Builder(Context context) {
            this.context = context;
        }
    }

    private final Builder builder;
    private AlertDialog dialog;
    /** The reading in progress; a cancelled one reports nothing. */
    private FingerprintHandler current;

    public BiometricPrompter(Builder builder) {
        this.builder = builder;
    }

    public void authenticate(final BiometricCallback callback) {
        FingerprintManager manager = builder.context.getSystemService(FingerprintManager.class);
        // Without a manager or fingerprint hardware it returns with no callback at all, so the
        // caller hears nothing.
        if (manager == null || !manager.isHardwareDetected()) {
            return;
        }
        // A one-element array lets the lambdas compare against the handler they are passed into,
        // which does not exist yet while they are being written.
        final FingerprintHandler[] handler = new FingerprintHandler[1];
        handler[0] = new FingerprintHandler(builder.context, () -> {
            // On success the dialog is closed first, then the callback is told. A stale handler
            // does neither.
            if (current == handler[0]) {
                cancelAuthentication();
                callback.onAuthenticationSuccessful();
            }
            return Unit.INSTANCE;
        }, () -> {
            if (current == handler[0]) {
                callback.onAuthenticationFailed();
            }
            return Unit.INSTANCE;
        });
        current = handler[0];
        // A dialog still showing from an earlier call is kept. Its negative button still calls the
        // callback captured by that earlier call.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(builder.context)
                    .setTitle(builder.title)
                    .setNegativeButton(builder.negativeButtonText, (d, which) -> {
                        cancelAuthentication();
                        callback.onDialogCancelled();
                    })
                    .setOnDismissListener(d -> callback.onDialogDismissed())
                    .show();
        }
        // Started only after current is set, so this handler's first report passes the identity
        // check.
        current.startAuth(manager, null);
    }

    public void cancelAuthentication() {
        current = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
