/*
 * Lock screen shown in front of another app, whose package name arrives in the "pakage" intent
 * extra. onCreate reads stored settings to choose pattern or code entry, can start a biometric
 * prompt, and shows the locked app's icon and label. A matching pattern, a matching code and a
 * biometric success all go through unlockApp, which records the package in
 * LockAppsService.pendingApps, launches the app and removes this task. A wrong pattern or code
 * goes through showErrorAndReset, which flashes red and closes the screen after 800 ms. Back does
 * nothing, and leaving the foreground also removes the task.
 */
package com.telrovo.hp.anohideappsano.screens.lockerScreen;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrovo.hp.anohideappsano.R;
import com.telrovo.hp.anohideappsano.services.LockAppsService;
import com.itsxtt.patternlock.PatternLockView;

import core.BiometricCallback;
import core.BiometricPrompter;

import effects.InputEffects;

import kotlin.jvm.internal.Intrinsics;

import util.ActivitySetup;

import java.util.ArrayList;

public final class Locker extends AppCompatActivity implements BiometricCallback {
    public static final int DEFAULT_CODE = 0;
    /**
     * Package of the guarded app; an empty string when the extra is missing, and if the icon
     * lookup for it throws, the layout's default icon and label stay.
     */
    public String appPackageName;
    public ImageView appIcon;
    public TextView appName;
    public BiometricPrompter mBiometricManager;
    public Button fingerPrintBtn;
    public ImageView passCircle1;
    public ImageView passCircle2;
    public ImageView passCircle3;
    public ImageView passCircle4;
    public LinearLayout parentLayout;
    public PatternLockView patternLockView;
    public LinearLayout patternLayout;
    /**
     * Stored pattern as concatenated dot ids; it is assigned only in pattern mode, and onComplete
     * requires it to be set.
     */
    public String patternCode;
    public LinearLayout passwordLayout;
    /**
     * Stored code; it is assigned only in code mode, and verifyPassword requires it to be set.
     */
    public String passwordCode;
    /**
     * Whether biometric unlock is enabled; unlockApp reads it to decide whether a prompt exists
     * that must be cancelled.
     */
    public boolean useFingerprint;
    /**
     * Characters typed so far; it starts empty so length checks always have a string, and it is
     * cleared after a wrong code.
     */
    public String enteredCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // ActivitySetup.apply runs before super.onCreate, so whatever it configures is in place
        // before the window content is set.
        ActivitySetup.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker);
        // The task gets an empty label and a blank image, so the recents entry shows no app name;
        // API 28 added the resource-id constructor, older versions need a decoded bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription("", R.mipmap.empty_image);
            setTaskDescription(taskDescription);
        } else {
            setTaskDescription(new ActivityManager.TaskDescription("", BitmapFactory.decodeResource(getResources(), R.mipmap.empty_image)));
        }
        this.passwordLayout = findViewById(R.id.password_layout);
        this.patternLayout = findViewById(R.id.pattern_layout);
        this.fingerPrintBtn = findViewById(R.id.finger_print_btn);
        this.appIcon = findViewById(R.id.app_icon);
        this.appName = findViewById(R.id.app_name);
        this.passCircle1 = findViewById(R.id.pass_circle_1);
        this.passCircle2 = findViewById(R.id.pass_circle_2);
        this.passCircle3 = findViewById(R.id.pass_circle_3);
        this.passCircle4 = findViewById(R.id.pass_circle_4);
        this.patternLockView = findViewById(R.id.pattern);
        this.parentLayout = findViewById(R.id.parent_layout);
        // The sender must use the exact key "pakage"; a missing extra becomes an empty string
        // rather than null.
        String lockedPackage = getIntent().getStringExtra("pakage");
        if (lockedPackage == null) {
            lockedPackage = "";
        }
        this.appPackageName = lockedPackage;
        // The "TwoAuth" value "pattern" selects pattern entry; any other value, including a
        // missing one, selects code entry, whose secret is read from the separate "code"
        // preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("TwoAuth", MODE_PRIVATE);
        if (Intrinsics.areEqual(sharedPreferences.getString("patternOrPass", ""), "pattern")) {
            if (this.patternLayout != null) {
                this.patternLayout.setVisibility(View.VISIBLE);
                if (this.passwordLayout != null) {
                    this.passwordLayout.setVisibility(View.GONE);
                    // Only the chosen method's secret is loaded, so the other secret field stays
                    // null.
                    String pattern = sharedPreferences.getString("pattern_pass", "");
                    this.patternCode = pattern == null ? "" : pattern;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("passwordLayout");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("patternLayout");
                throw null;
            }
        } else {
            if (this.passwordLayout != null) {
                this.passwordLayout.setVisibility(View.VISIBLE);
                if (this.patternLayout != null) {
                    this.patternLayout.setVisibility(View.GONE);
                    String password = getSharedPreferences("code", MODE_PRIVATE).getString("password", "");
                    this.passwordCode = password == null ? "" : password;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("patternLayout");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("passwordLayout");
                throw null;
            }
        }
        // With biometrics enabled the prompt starts right away; success arrives in
        // onAuthenticationSuccessful, while pattern or code entry remains available as well.
        this.useFingerprint = sharedPreferences.getBoolean("finger", false);
        if (this.useFingerprint) {
            if (this.fingerPrintBtn != null) {
                this.fingerPrintBtn.setVisibility(View.VISIBLE);
                BiometricPrompter.Builder builder = new BiometricPrompter.Builder(this);
                builder.title = getString(R.string.biometric_title);
                builder.negativeButtonText = getString(R.string.biometric_negative_button_text);
                this.mBiometricManager = new BiometricPrompter(builder);
                this.mBiometricManager.authenticate(this);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fingerPrintBtn");
                throw null;
            }
        }
        // Icon and label lookup for the guarded package; any failure, such as a package that is
        // not installed, is swallowed and the layout defaults remain.
        try {
            if (this.appIcon != null) {
                PackageManager packageManager = getPackageManager();
                if (this.appPackageName != null) {
                    this.appIcon.setImageDrawable(packageManager.getApplicationIcon(this.appPackageName));
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(this.appPackageName, getApplicationInfo().flags);
                    if (this.appName != null) {
                        this.appName.setText(getPackageManager().getApplicationLabel(applicationInfo).toString());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("appName");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("appPackageName");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("appIcon");
                throw null;
            }
        } catch (Exception unused) {
        }
        if (this.fingerPrintBtn != null) {
            // A click reruns the biometric prompt; mBiometricManager is built only when
            // useFingerprint is true, which is also when the button is made visible.
            this.fingerPrintBtn.setOnClickListener(view -> {
                if (this.mBiometricManager != null) {
                    this.mBiometricManager.authenticate(this);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mBiometricManager");
                    throw null;
                }
            });
            if (this.patternLockView != null) {
                // Only the completed pattern matters; progress and start events are ignored.
                this.patternLockView.setOnPatternListener(new PatternLockView.OnPatternListener() {
                    /**
                     * Compares the drawn pattern with the stored pattern code.
                     * @param pattern The ids of the drawn pattern.
                     * @return true if the pattern was correct, false otherwise.
                     */
                    @Override
                    public final boolean onComplete(ArrayList<Integer> pattern) {
                        boolean correct;
                        String storedPattern = Locker.this.patternCode;
                        String drawnPattern = "";
                        if (storedPattern != null) {
                            // Dot ids are joined with no separator, e.g. [0, 4, 8, 5] becomes
                            // "0485", which must equal the stored string exactly, order included.
                            for (Integer dot : pattern) {
                                StringBuilder builder = new StringBuilder(drawnPattern);
                                builder.append(dot.intValue());
                                drawnPattern = builder.toString();
                            }
                            if (Intrinsics.areEqual(storedPattern, drawnPattern)) {
                                Locker.this.unlockApp();
                                correct = true;
                            } else {
                                // A wrong pattern allows no retry on this screen, because
                                // showErrorAndReset closes it 800 ms later.
                                Locker.this.showErrorAndReset();
                                correct = false;
                            }
                            return correct;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("patternCode");
                        throw null;
                    }

                    @Override
                    public final void onProgress(ArrayList<Integer> arrayList) {
                    }

                    @Override
                    public final void onStarted() {
                    }
                });
                // Returning here ends setup once the fingerprint button and pattern listener are
                // both wired.
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("patternLockView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fingerPrintBtn");
        throw null;
    }

    /**
     * Runs after any successful check: stops a running biometric prompt, adds the package to the
     * shared LockAppsService.pendingApps collection, opens the app's launch activity and removes
     * this task so the lock screen does not stay behind it.
     */
    public final void unlockApp() {
        // Needed when unlocking by pattern or code while a biometric prompt is still running, so
        // that prompt is cancelled before the app opens.
        if (this.useFingerprint) {
            if (this.mBiometricManager != null) {
                this.mBiometricManager.cancelAuthentication();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mBiometricManager");
                throw null;
            }
        }
        // The contains check keeps the package from being added twice.
        if (!LockAppsService.pendingApps.contains(this.appPackageName)) {
            if (this.appPackageName != null) {
                LockAppsService.pendingApps.add(this.appPackageName);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("appPackageName");
                throw null;
            }
        }
        // The app is started through its launcher intent, so it opens at its default entry point.
        startActivity(getPackageManager().getLaunchIntentForPackage(this.appPackageName));
        finishAndRemoveTask();
    }

    /**
     * Compares the whole typed string with the stored code; on a mismatch, e.g. stored "1234" and
     * typed "1243", it clears the input, hides all circles and then signals the error.
     */
    public final void verifyPassword() {
        if (this.passwordCode != null) {
            if (Intrinsics.areEqual(this.enteredCode, this.passwordCode)) {
                unlockApp();
                return;
            }
            this.enteredCode = "";
            updatePassCircles();
            showErrorAndReset();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("passwordCode");
        throw null;
    }

    /**
     * Shows one filled circle per typed character: length 0 hides all four, lengths 1 to 4 show
     * that many from the left, e.g. "37" shows circles 1 and 2. A length above four hides every
     * circle, clears the input and counts as a wrong attempt.
     */
    public final void updatePassCircles() {
        int length = this.enteredCode.length();
        if (length > 4) {
            if (this.passCircle1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passCircle1");
                throw null;
            } else {
                this.passCircle1.setVisibility(View.INVISIBLE);
                if (this.passCircle2 != null) {
                    this.passCircle2.setVisibility(View.INVISIBLE);
                    if (this.passCircle3 != null) {
                        this.passCircle3.setVisibility(View.INVISIBLE);
                        if (this.passCircle4 != null) {
                            this.passCircle4.setVisibility(View.INVISIBLE);
                            this.enteredCode = "";
                            showErrorAndReset();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("passCircle4");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("passCircle3");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("passCircle2");
                throw null;
            }
        } else {
            if (length != 0) {
                if (length != 1) {
                    if (length != 2) {
                        if (length != 3) {
                            // No other length can reach this point, since lengths above four were
                            // handled and a string length is never negative; the circles are left
                            // unchanged.
                            if (length != 4) {
                                return;
                            }
                            if (this.passCircle1 != null) {
                                this.passCircle1.setVisibility(View.VISIBLE);
                                if (this.passCircle2 != null) {
                                    this.passCircle2.setVisibility(View.VISIBLE);
                                    if (this.passCircle3 != null) {
                                        this.passCircle3.setVisibility(View.VISIBLE);
                                        if (this.passCircle4 != null) {
                                            this.passCircle4.setVisibility(View.VISIBLE);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("passCircle4");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("passCircle3");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("passCircle2");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("passCircle1");
                                throw null;
                            }
                        } else {
                            if (this.passCircle1 != null) {
                                this.passCircle1.setVisibility(View.VISIBLE);
                                if (this.passCircle2 != null) {
                                    this.passCircle2.setVisibility(View.VISIBLE);
                                    if (this.passCircle3 != null) {
                                        this.passCircle3.setVisibility(View.VISIBLE);
                                        if (this.passCircle4 != null) {
                                            this.passCircle4.setVisibility(View.INVISIBLE);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("passCircle4");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("passCircle3");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("passCircle2");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("passCircle1");
                                throw null;
                            }
                        }
                    } else {
                        if (this.passCircle1 != null) {
                            this.passCircle1.setVisibility(View.VISIBLE);
                            if (this.passCircle2 != null) {
                                this.passCircle2.setVisibility(View.VISIBLE);
                                if (this.passCircle3 != null) {
                                    this.passCircle3.setVisibility(View.INVISIBLE);
                                    if (this.passCircle4 != null) {
                                        this.passCircle4.setVisibility(View.INVISIBLE);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("passCircle4");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("passCircle3");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("passCircle2");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle1");
                            throw null;
                        }
                    }
                } else {
                    if (this.passCircle1 != null) {
                        this.passCircle1.setVisibility(View.VISIBLE);
                        if (this.passCircle2 != null) {
                            this.passCircle2.setVisibility(View.INVISIBLE);
                            if (this.passCircle3 != null) {
                                this.passCircle3.setVisibility(View.INVISIBLE);
                                if (this.passCircle4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("passCircle4");
                                    throw null;
                                } else {
                                    this.passCircle4.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("passCircle3");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle2");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("passCircle1");
                        throw null;
                    }
                }
            } else {
                if (this.passCircle1 != null) {
                    this.passCircle1.setVisibility(View.INVISIBLE);
                    if (this.passCircle2 != null) {
                        this.passCircle2.setVisibility(View.INVISIBLE);
                        if (this.passCircle3 != null) {
                            this.passCircle3.setVisibility(View.INVISIBLE);
                            if (this.passCircle4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("passCircle4");
                                throw null;
                            } else {
                                this.passCircle4.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle3");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("passCircle2");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("passCircle1");
                    throw null;
                }
            }
        }
    }

    /**
     * Signals a wrong attempt with a red background and the InputEffects feedback, then calls
     * finish 800 ms later on the main thread; because finish is routed to finishAndRemoveTask, the
     * lock screen and its task close instead of resetting for another try.
     */
    public final void showErrorAndReset() {
        if (this.parentLayout != null) {
            this.parentLayout.setBackgroundColor(getResources().getColor(R.color.red, null));
            InputEffects.wrongInput(this);
            new Handler(Looper.getMainLooper()).postDelayed(() -> finish(), 800);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("parentLayout");
        throw null;
    }

    /**
     * Sends the user to the home screen and removes this task without unlocking the guarded app.
     */
    public final void backToHomeClick(View view) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finishAndRemoveTask();
    }

    /**
     * Removes the last typed character and refreshes the circles; on empty input it does nothing,
     * so extra presses have no effect.
     */
    public final void deleteClick(View view) {
        if (this.enteredCode.length() > 0) {
            this.enteredCode = this.enteredCode.substring(0, this.enteredCode.length() - 1);
            updatePassCircles();
        }
    }

    /**
     * Checks whatever has been typed, even fewer than four characters, so shorter input only
     * matches a stored code of the same length.
     */
    public final void doneClick(View view) {
        verifyPassword();
    }

    /**
     * Overridden so every finish, including the delayed one in showErrorAndReset, also removes the
     * task from recents.
     */
    @Override
    public final void finish() {
        finishAndRemoveTask();
    }

    /**
     * Appends the pressed button's label, refreshes the circles and verifies automatically once
     * four characters are reached; pressing 1, 2, 3 and 4 builds "1234" and checks it without
     * Done. A stored code longer than four characters therefore cannot be matched through number
     * presses.
     */
    public final void numberClick(View view) {
        // The view must be a non-null Button, because its text is taken as the typed digit.
        Intrinsics.checkNotNullParameter(view, "view");
        this.enteredCode = this.enteredCode + ((Button) view).getText();
        updatePassCircles();
        if (this.enteredCode.length() >= 4) {
            verifyPassword();
        }
    }

    /**
     * Back is ignored, so the lock screen cannot be dismissed to reveal the guarded app.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Biometric errors, failures, cancellations and dismissals are ignored here, leaving pattern
     * or code entry usable and the fingerprint button able to retry.
     */
    @Override
    public final void onAuthenticationCancelled() {
    }

    @Override
    public final void onAuthenticationError() {
    }

    @Override
    public final void onAuthenticationFailed() {
    }

    @Override
    public final void onAuthenticationHelp() {
    }

    @Override
    public final void onAuthenticationLockout() {
    }

    public final void onBiometricNotAvailable() {
    }

    public final void onBiometricStart() {
    }

    @Override
    public final void onDialogDismissed() {
    }

    @Override
    public final void onDialogCancelled() {
    }

    /**
     * Biometric success unlocks the same way as a correct pattern or code.
     */
    @Override
    public final void onAuthenticationSuccessful() {
        unlockApp();
    }

    /**
     * Leaving the foreground, for example by pressing Home or switching apps, closes the lock
     * screen and removes its task, so it is not left waiting in the background.
     */
    @Override
    public final void onPause() {
        super.onPause();
        finishAndRemoveTask();
    }
}
