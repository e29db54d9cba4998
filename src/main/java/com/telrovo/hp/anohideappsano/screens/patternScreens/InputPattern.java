/*
 * Unlocks the app by drawn pattern or, when enabled, by biometric prompt, opening MainActivity on
 * success. The saved pattern string and fingerprint flag are read once from the TwoAuth
 * preferences in onCreate. A drawn pattern is joined into a string the same way it was saved and
 * compared with the stored one. With fingerprint on, a BiometricPrompter is built and
 * authentication is started at creation, on resume and from the button, and cancelled on pause. A
 * wrong pattern shows a red message and an input effect, then restores the original prompt after
 * 800 ms.
 */
package com.telrovo.hp.anohideappsano.screens.patternScreens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telrovo.hp.anohideappsano.R;
import com.telrovo.hp.anohideappsano.MainActivity;
import com.itsxtt.patternlock.PatternLockView;

import core.BiometricCallback;
import core.BiometricPrompter;

import effects.InputEffects;

import util.ActivitySetup;

import java.util.ArrayList;

public final class InputPattern extends AppCompatActivity implements BiometricCallback
{
    public final String logTag = " InputPatternScreen";

    public PatternLockView patternLockView;
    public String patternCode;
    public android.widget.TextView patternText;
    public Button fingerPrintBtn;

    /**
     * Set only when fingerprintEnabled is true; onPause and onResume check that flag before using
     * it.
     */
    public BiometricPrompter mBiometricManager;
    public final static int REQUEST_CODE = 0;
    public boolean fingerprintEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivitySetup.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pattern);

        patternLockView = findViewById(R.id.pattern);

        patternText = findViewById(R.id.pattern_txt);
        // The original prompt text and colours are kept so the delayed reset after a wrong pattern
        // can put them back.
        final CharSequence promptText = patternText.getText();
        final android.content.res.ColorStateList promptColors = patternText.getTextColors();

        fingerPrintBtn = findViewById(R.id.finger_print_btn);

        SharedPreferences prefs = getSharedPreferences("TwoAuth",MODE_PRIVATE);
        String savedPattern = prefs.getString("pattern_pass","");
        // Falls back to an empty string so the equals call below is never made on null.
        patternCode = savedPattern != null ? savedPattern : "";
        fingerprintEnabled = prefs.getBoolean("finger",false);
        if (fingerprintEnabled)
        {
            fingerPrintBtn.setVisibility(View.VISIBLE);
            BiometricPrompter.Builder mBiometricBuilder = new BiometricPrompter.Builder(this);
            mBiometricBuilder.title = getString(R.string.biometric_title);
            mBiometricBuilder.negativeButtonText = getString(R.string.biometric_negative_button_text);
            mBiometricManager = new BiometricPrompter(mBiometricBuilder);
            // Authentication starts at once here; onResume, which follows onCreate, also calls
            // authenticate.
            mBiometricManager.authenticate(this);
        }
        else
        {
            fingerPrintBtn.setVisibility(View.GONE);
        }

        // The button is only shown when fingerprint is enabled, which is also the only case where
        // the prompter is built.
        fingerPrintBtn.setOnClickListener(view ->
        {
            mBiometricManager.authenticate(this);
        });

        patternLockView.setOnPatternListener(new PatternLockView.OnPatternListener()
        {
            @Override
            public boolean onComplete(ArrayList<Integer> arrayList)
            {
                String patternCodeInput = "";
                for (Integer ele :
                        arrayList)
                    patternCodeInput += ele;

                // Both sides use the same no-separator join as CreatePattern, so the same dot
                // sequence gives an identical string.
                if (patternCode.equals(patternCodeInput))
                {
                    // Opens the main screen and finishes this one, so the lock screen is not left
                    // on the back stack.
                    Intent mainIntent = new Intent(InputPattern.this.getApplicationContext(), MainActivity.class);
                    InputPattern.this.startActivity(mainIntent);
                    InputPattern.this.finish();
                    return true;
                }
                else
                {
                    patternText.setText(getString(R.string.wrong_pattern));
                    patternText.setTextColor(InputPattern.this.getColor(R.color.red));
                    InputEffects.wrongInput(InputPattern.this);
                    android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
                    // After 800 ms the message and colour go back to the saved prompt.
                    mainHandler.postDelayed(() -> {
                        patternText.setText(promptText);
                        patternText.setTextColor(promptColors);
                    }, 800);
                }
                // false tells the pattern view the input was not accepted.
                return false;
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(ArrayList<Integer> arrayList) {

            }
        });
    }



    @Override
    public void onAuthenticationSuccessful() {
        // Same outcome as a correct pattern: open the main screen and close this one.
        Intent mainIntent = new Intent(this, MainActivity.class);
        this.startActivity(mainIntent);
        InputPattern.this.finish();
        Log.d(logTag, "onAuthenticationSuccessful: ");
    }

    @Override
    public void onAuthenticationFailed() {
        Log.d(logTag, "onAuthenticationFailed: ");
    }

    @Override
    public void onAuthenticationError() {

    }

    @Override
    public void onAuthenticationHelp() {

    }

    @Override
    public void onAuthenticationCancelled() {
        Log.d(logTag, "onAuthenticationCancelled: ");
    }

    @Override
    public void onAuthenticationLockout() {

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops a pending prompt while the screen is hidden; onResume starts a new one.
        if (fingerprintEnabled)
            mBiometricManager.cancelAuthentication();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        if (fingerprintEnabled)
            mBiometricManager.authenticate(this);
    }
}
