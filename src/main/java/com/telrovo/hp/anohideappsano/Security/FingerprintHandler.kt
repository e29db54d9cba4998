/*
 * Wraps fingerprint authentication on API 23 and later. startAuth begins a sensor reading with
 * this object as the callback. Each failed match runs the failed lambda and each successful match
 * runs the success lambda. stopAuth cancels the reading through the signal kept from the last
 * startAuth. Errors and help messages are ignored.
 */
package com.telrovo.hp.anohideappsano.Security

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import androidx.core.app.ActivityCompat

@TargetApi(Build.VERSION_CODES.M)
class FingerprintHandler(private val context: Context, val success: () -> Unit, val failed: () -> Unit) : FingerprintManager.AuthenticationCallback() {

    /** Cancels the reading that startAuth began, so the sensor stops listening. */
    private var cancellationSignal: CancellationSignal? = null

    fun startAuth(manager: FingerprintManager, cryptoObject: FingerprintManager.CryptoObject?) {


        // The signal is created before the permission check, so stopAuth has something to cancel
        // even when no reading started.
        cancellationSignal = CancellationSignal()

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null)
    }

    fun stopAuth() {
        cancellationSignal?.cancel()
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {

    }

    /**
     * Runs for a finger that was read but not recognized; the sensor keeps listening afterwards.
     */
    override fun onAuthenticationFailed() {
        failed()
    }


    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {

    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {

        success()
    }
}
