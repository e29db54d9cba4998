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
    public String patternCode;
    public LinearLayout passwordLayout;
    public String passwordCode;
    public boolean useFingerprint;
    public String enteredCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivitySetup.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker);
        if (Build.VERSION.SDK_INT >= 28) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription("", R.mipmap.empty_image);
            setTaskDescription(taskDescription);
        } else {
            setTaskDescription(new ActivityManager.TaskDescription("", BitmapFactory.decodeResource(getResources(), R.mipmap.empty_image)));
        }
        View findViewById = findViewById(R.id.password_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.password_layout)");
        this.passwordLayout = (LinearLayout) findViewById;
        View findViewById2 = findViewById(R.id.pattern_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.pattern_layout)");
        this.patternLayout = (LinearLayout) findViewById2;
        View findViewById3 = findViewById(R.id.finger_print_btn);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.finger_print_btn)");
        this.fingerPrintBtn = (Button) findViewById3;
        View findViewById4 = findViewById(R.id.app_info_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.app_info_layout)");
        LinearLayout linearLayout = (LinearLayout) findViewById4;
        View findViewById5 = findViewById(R.id.app_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.app_icon)");
        this.appIcon = (ImageView) findViewById5;
        View findViewById6 = findViewById(R.id.app_name);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.app_name)");
        this.appName = (TextView) findViewById6;
        View findViewById7 = findViewById(R.id.pass_circle_1);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.pass_circle_1)");
        this.passCircle1 = (ImageView) findViewById7;
        View findViewById8 = findViewById(R.id.pass_circle_2);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.pass_circle_2)");
        this.passCircle2 = (ImageView) findViewById8;
        View findViewById9 = findViewById(R.id.pass_circle_3);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(R.id.pass_circle_3)");
        this.passCircle3 = (ImageView) findViewById9;
        View findViewById10 = findViewById(R.id.pass_circle_4);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(R.id.pass_circle_4)");
        this.passCircle4 = (ImageView) findViewById10;
        View findViewById11 = findViewById(R.id.pattern);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(R.id.pattern)");
        this.patternLockView = (PatternLockView) findViewById11;
        View findViewById12 = findViewById(R.id.parent_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(R.id.parent_layout)");
        this.parentLayout = (LinearLayout) findViewById12;
        String stringExtra = getIntent().getStringExtra("pakage");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.appPackageName = stringExtra;
        SharedPreferences sharedPreferences = getSharedPreferences("TwoAuth", 0);
        if (Intrinsics.areEqual(sharedPreferences.getString("patternOrPass", ""), "pattern")) {
            LinearLayout linearLayout2 = this.patternLayout;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(DEFAULT_CODE);
                LinearLayout linearLayout3 = this.passwordLayout;
                if (linearLayout3 != null) {
                    linearLayout3.setVisibility(8);
                    String string = sharedPreferences.getString("pattern_pass", "");
                    this.patternCode = string == null ? "" : string;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("passwordLayout");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("patternLayout");
                throw null;
            }
        } else {
            LinearLayout linearLayout4 = this.passwordLayout;
            if (linearLayout4 != null) {
                linearLayout4.setVisibility(DEFAULT_CODE);
                LinearLayout linearLayout5 = this.patternLayout;
                if (linearLayout5 != null) {
                    linearLayout5.setVisibility(8);
                    String string2 = getSharedPreferences("code", 0).getString("password", "");
                    this.passwordCode = string2 == null ? "" : string2;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("patternLayout");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("passwordLayout");
                throw null;
            }
        }
        boolean z = sharedPreferences.getBoolean("finger", false);
        this.useFingerprint = z;
        if (z) {
            Button button = this.fingerPrintBtn;
            if (button != null) {
                button.setVisibility(DEFAULT_CODE);
                BiometricPrompter.Builder builder = new BiometricPrompter.Builder(this);
                String string3 = getString(R.string.biometric_title);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.biometric_title)");
                builder.title = string3;
                String string4 = getString(R.string.biometric_negative_button_text);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.biometric_negative_button_text)");
                builder.negativeButtonText = string4;
                BiometricPrompter biometricManager2 = new BiometricPrompter(builder);
                this.mBiometricManager = biometricManager2;
                biometricManager2.authenticate(this);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fingerPrintBtn");
                throw null;
            }
        }
        try {
            ImageView imageView = this.appIcon;
            if (imageView != null) {
                PackageManager packageManager = getPackageManager();
                String str = this.appPackageName;
                if (str != null) {
                    imageView.setImageDrawable(packageManager.getApplicationIcon(str));
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(this.appPackageName, getApplicationInfo().flags);
                    Intrinsics.checkNotNullExpressionValue(applicationInfo, "packageManager.getApplic\u2026e, applicationInfo.flags)");
                    TextView textView = this.appName;
                    if (textView != null) {
                        textView.setText(getPackageManager().getApplicationLabel(applicationInfo).toString());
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
        Button button2 = this.fingerPrintBtn;
        if (button2 != null) {
            button2.setOnClickListener(view -> {
                BiometricPrompter biometricManager2 = this.mBiometricManager;
                if (biometricManager2 != null) {
                    biometricManager2.authenticate(this);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mBiometricManager");
                    throw null;
                }
            });
            PatternLockView patternLockView2 = this.patternLockView;
            if (patternLockView2 != null) {
                patternLockView2.setOnPatternListener(new PatternLockView.OnPatternListener() {
                    /**
                     * Compares the drawn pattern with the stored pattern code.
                     * @param pattern The ids of the drawn pattern.
                     * @return true if the pattern was correct, false otherwise.
                     */
                    @Override
                    public final boolean onComplete(ArrayList<Integer> pattern) {
                        boolean z;
                        String str = Locker.this.patternCode;
                        String str2 = "";
                        if (str != null) {
                            for (Integer intValue : pattern) {
                                StringBuilder builder = new StringBuilder(str2);
                                builder.append(intValue.intValue());
                                str2 = builder.toString();
                            }
                            if (Intrinsics.areEqual(str, str2)) {
                                Locker.this.unlockApp();
                                z = true;
                            } else {
                                Locker.this.showErrorAndReset();
                                z = false;
                            }
                            return z;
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
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("patternLockView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fingerPrintBtn");
        throw null;
    }

    public final void unlockApp() {
        if (this.useFingerprint) {
            BiometricPrompter biometricManager2 = this.mBiometricManager;
            if (biometricManager2 != null) {
                biometricManager2.cancelAuthentication();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mBiometricManager");
                throw null;
            }
        }
        LockAppsService.Companion companion = LockAppsService.Companion;
        if (!LockAppsService.pendingApps.contains(this.appPackageName)) {
            ArrayList<String> pendingApps = LockAppsService.pendingApps;
            String str = this.appPackageName;
            if (str != null) {
                pendingApps.add(str);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("appPackageName");
                throw null;
            }
        }
        startActivity(getPackageManager().getLaunchIntentForPackage(this.appPackageName));
        finishAndRemoveTask();
    }

    public final void verifyPassword() {
        String str = this.enteredCode;
        String str2 = this.passwordCode;
        if (str2 != null) {
            if (Intrinsics.areEqual(str, str2)) {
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

    public final void updatePassCircles() {
        int length = this.enteredCode.length();
        if (length > 4) {
            ImageView imageView = this.passCircle1;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passCircle1");
                throw null;
            } else if (imageView != null) {
                imageView.setVisibility(4);
                ImageView imageView2 = this.passCircle2;
                if (imageView2 != null) {
                    imageView2.setVisibility(4);
                    ImageView imageView3 = this.passCircle3;
                    if (imageView3 != null) {
                        imageView3.setVisibility(4);
                        ImageView imageView4 = this.passCircle4;
                        if (imageView4 != null) {
                            imageView4.setVisibility(4);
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
                            if (length != 4) {
                                return;
                            }
                            ImageView imageView5 = this.passCircle1;
                            if (imageView5 != null) {
                                imageView5.setVisibility(DEFAULT_CODE);
                                ImageView imageView6 = this.passCircle2;
                                if (imageView6 != null) {
                                    imageView6.setVisibility(DEFAULT_CODE);
                                    ImageView imageView7 = this.passCircle3;
                                    if (imageView7 != null) {
                                        imageView7.setVisibility(DEFAULT_CODE);
                                        ImageView imageView8 = this.passCircle4;
                                        if (imageView8 != null) {
                                            imageView8.setVisibility(DEFAULT_CODE);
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
                            ImageView imageView9 = this.passCircle1;
                            if (imageView9 != null) {
                                imageView9.setVisibility(DEFAULT_CODE);
                                ImageView imageView10 = this.passCircle2;
                                if (imageView10 != null) {
                                    imageView10.setVisibility(DEFAULT_CODE);
                                    ImageView imageView11 = this.passCircle3;
                                    if (imageView11 != null) {
                                        imageView11.setVisibility(DEFAULT_CODE);
                                        ImageView imageView12 = this.passCircle4;
                                        if (imageView12 != null) {
                                            imageView12.setVisibility(4);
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
                        ImageView imageView13 = this.passCircle1;
                        if (imageView13 != null) {
                            imageView13.setVisibility(DEFAULT_CODE);
                            ImageView imageView14 = this.passCircle2;
                            if (imageView14 != null) {
                                imageView14.setVisibility(DEFAULT_CODE);
                                ImageView imageView15 = this.passCircle3;
                                if (imageView15 != null) {
                                    imageView15.setVisibility(4);
                                    ImageView imageView16 = this.passCircle4;
                                    if (imageView16 != null) {
                                        imageView16.setVisibility(4);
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
                    ImageView imageView17 = this.passCircle1;
                    if (imageView17 != null) {
                        imageView17.setVisibility(DEFAULT_CODE);
                        ImageView imageView18 = this.passCircle2;
                        if (imageView18 != null) {
                            imageView18.setVisibility(4);
                            ImageView imageView19 = this.passCircle3;
                            if (imageView19 != null) {
                                imageView19.setVisibility(4);
                                ImageView imageView20 = this.passCircle4;
                                if (imageView20 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("passCircle4");
                                    throw null;
                                } else if (imageView20 != null) {
                                    imageView20.setVisibility(4);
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
                ImageView imageView21 = this.passCircle1;
                if (imageView21 != null) {
                    imageView21.setVisibility(4);
                    ImageView imageView22 = this.passCircle2;
                    if (imageView22 != null) {
                        imageView22.setVisibility(4);
                        ImageView imageView23 = this.passCircle3;
                        if (imageView23 != null) {
                            imageView23.setVisibility(4);
                            ImageView imageView24 = this.passCircle4;
                            if (imageView24 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("passCircle4");
                                throw null;
                            } else if (imageView24 != null) {
                                imageView24.setVisibility(4);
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

    public final void showErrorAndReset() {
        LinearLayout linearLayout = this.parentLayout;
        if (linearLayout != null) {
            linearLayout.setBackgroundColor(getResources().getColor(R.color.red, null));
            InputEffects.wrongInput(this);
            new Handler(Looper.getMainLooper()).postDelayed(() -> finish(), 800);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("parentLayout");
        throw null;
    }

    public final void backToHomeClick(View view) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(268435456);
        startActivity(intent);
        finishAndRemoveTask();
    }

    public final void deleteClick(View view) {
        if (this.enteredCode.length() > 0) {
            String substring = this.enteredCode.substring(0, this.enteredCode.length() - 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            this.enteredCode = substring;
            updatePassCircles();
        }
    }

    public final void doneClick(View view) {
        verifyPassword();
    }

    @Override
    public final void finish() {
        finishAndRemoveTask();
    }

    public final void numberClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.enteredCode = this.enteredCode + ((Button) view).getText();
        updatePassCircles();
        if (this.enteredCode.length() >= 4) {
            verifyPassword();
        }
    }

    @Override
    public final void onBackPressed() {
    }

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

    @Override
    public final void onAuthenticationSuccessful() {
        unlockApp();
    }

    @Override
    public final void onPause() {
        super.onPause();
        finishAndRemoveTask();
    }
}
