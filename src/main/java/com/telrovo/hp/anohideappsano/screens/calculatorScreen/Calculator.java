/*
 * Runs a working calculator that also serves as a PIN gate. onCreate reads the saved PIN and a
 * first-open flag from the "code" preferences. While no PIN exists, digit presses fill four
 * circles, and the fourth digit saves the PIN and switches to the calculator layout. In calculator
 * mode the click handlers append to one TextView, and five shared boolean flags decide which key
 * may follow which. A display equal to the saved PIN opens the pattern or main screen, chosen by
 * the mode onResume reads.
 */
package com.telrovo.hp.anohideappsano.screens.calculatorScreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telrovo.hp.anohideappsano.DB.DatabaseHelper;
import com.telrovo.hp.anohideappsano.R;
import com.telrovo.hp.anohideappsano.screens.mainScreen.MainActivity;
import com.telrovo.hp.anohideappsano.screens.patternScreens.InputPattern;
import com.telrovo.hp.anohideappsano.services.LockAppsService;
import com.google.firebase.auth.FirebaseAuth;

import billing.BillingHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import util.ActivitySetup;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import expression.ExpressionParser;

import calculator.BillingListener;
import calculator.DismissListener;
import calculator.WarningClickListener;

public final class Calculator extends AppCompatActivity {

    public final String tag;
    /**
     * True when the current number already has a point, so onDecimalPoint ignores further presses.
     */
    public boolean decimalEntered;
    /**
     * Set by onParentheses; while true, operatorClick ignores operators, and the next digit clears
     * it.
     */
    public boolean afterParenthesis;
    /**
     * Decides whether the next parenthesis press writes ")" or "("; presses simply alternate, so
     * only one level is tracked.
     */
    public boolean parenthesisOpen;
    /**
     * True when the text ends in something an operator, a point or '=' may follow; digits set it
     * and operators clear it.
     */
    public boolean operatorAllowed;
    /**
     * True while the display shows the calculation error text; the next digit replaces that text.
     */
    public boolean errorShown;

    /**
     * In PIN creation it holds the digits typed so far; afterwards it holds the saved PIN that a
     * digit press compares against the display.
     */
    public String pinInput;
    public boolean isCreatingPin;
    /**
     * Refreshed on every onResume, so a mode change made elsewhere takes effect when this screen
     * returns.
     */
    public boolean isPatternMode;

    public TextView calculatorText;
    public ImageView passCircle1;
    public ImageView passCircle2;
    public ImageView passCircle3;
    public ImageView passCircle4;
    public LinearLayout createPinLayout;
    public LinearLayout calculatorLayout;

    /**
     * Holds "password" and "isFirstOpenWithoutPass"; numberClick writes both when a PIN is
     * created.
     */
    public SharedPreferences codePrefs;
    public SharedPreferences twoAuthPreferences;

    /**
     * Replaced by each onCreate; other code reads it through holder.
     */
    public static BillingHelper billingHelper;
    public static final BillingHelperHolder holder = new BillingHelperHolder();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        ActivitySetup.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        calculatorText = findViewById(R.id.calculator_txt);

        passCircle1 = findViewById(R.id.pass_circle_1);

        passCircle2 = findViewById(R.id.pass_circle_2);

        passCircle3 = findViewById(R.id.pass_circle_3);

        passCircle4 = findViewById(R.id.pass_circle_4);

        createPinLayout = findViewById(R.id.create_pin_layout);
        calculatorLayout = findViewById(R.id.calculator_layout);

        if (calculatorText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
            throw null;
        }
        // Lets the display scroll when the expression is longer than the view.
        calculatorText.setMovementMethod(new ScrollingMovementMethod());

        codePrefs = getSharedPreferences("code", MODE_PRIVATE);
        twoAuthPreferences = getSharedPreferences("TwoAuth", MODE_PRIVATE);

        if (codePrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codePrefs");
            throw null;
        }

        // With no saved PIN the value is empty, so PIN creation starts from no digits.
        String storedPin = codePrefs.getString("password", "");
        if (storedPin == null) {
            storedPin = "";
        }

        if (codePrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codePrefs");
            throw null;
        }

        // The default true means a first launch opens the PIN creation layout.
        final boolean creatingPin = codePrefs.getBoolean("isFirstOpenWithoutPass", true);
        isCreatingPin = creatingPin;
        // In creation mode new digits are appended to this value, so it must hold the saved text
        // before any key is pressed.
        pinInput = storedPin;
        setPinMode(creatingPin);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        Intrinsics.checkNotNullExpressionValue(firebaseAuth, "getInstance()");
        // Signs in anonymously only when no user is signed in; the returned task is not awaited.
        if (firebaseAuth.getCurrentUser() == null) {
            firebaseAuth.signInAnonymously();
        }

        billingHelper = new BillingHelper(this, new BillingListener(this));
    }

    /**
     * Shows one layout and sets the other to GONE, so the hidden one takes no space.
     */
    public final void setPinMode(final boolean isCreatingPin) {
        View hiddenView;
        if (isCreatingPin) {
            if (createPinLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("createPinLayout");
                throw null;
            }
            createPinLayout.setVisibility(View.VISIBLE);

            hiddenView = calculatorLayout;
            if (hiddenView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorLayout");
                throw null;
            }
        } else {
            if (calculatorLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorLayout");
                throw null;
            }
            calculatorLayout.setVisibility(View.VISIBLE);

            hiddenView = createPinLayout;
            if (hiddenView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("createPinLayout");
                throw null;
            }
        }
        hiddenView.setVisibility(View.GONE);
    }

    public final void onDecimalPoint(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A point needs a digit before it: "12" becomes "12.", while "12+" ignores the press.
        // Clearing operatorAllowed stops "12.+" from being typed next.
        if (operatorAllowed && !errorShown && !decimalEntered) {
            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }
            calculatorText.append(".");
            operatorAllowed = false;
            decimalEntered = true;
            afterParenthesis = false;
        }
    }

    public final void numberClick(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Ids that buttonToSymbol does not know give null, which becomes "" and is ignored below.
        String number = buttonToSymbol(view.getId());
        if (number == null) number = "";

        if (number.length() != 0) {
            if (isCreatingPin) {
                pinInput = pinInput + number;

                // The circle matching the new length is filled: after the third digit the length
                // is 3 and passCircle3 turns to the done circle.
                switch (pinInput.length()) {
                    case 0:
                        if (passCircle1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle1");
                            throw null;
                        }
                        passCircle1.setBackgroundResource(R.drawable.password_empty_circle);

                        if (passCircle2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle2");
                            throw null;
                        }
                        passCircle2.setBackgroundResource(R.drawable.password_empty_circle);

                        if (passCircle3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle3");
                            throw null;
                        }
                        passCircle3.setBackgroundResource(R.drawable.password_empty_circle);

                        if (passCircle4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle4");
                            throw null;
                        }
                        passCircle4.setBackgroundResource(R.drawable.password_empty_circle);
                        break;
                    case 1:
                        if (passCircle1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle1");
                            throw null;
                        }
                        passCircle1.setBackgroundResource(R.drawable.password_done_circle);
                        break;
                    case 2:
                        if (passCircle2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle2");
                            throw null;
                        }
                        passCircle2.setBackgroundResource(R.drawable.password_done_circle);
                        break;
                    case 3:
                        if (passCircle3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle3");
                            throw null;
                        }
                        passCircle3.setBackgroundResource(R.drawable.password_done_circle);
                        break;
                    case 4:
                        if (passCircle4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passCircle4");
                            throw null;
                        }
                        passCircle4.setBackgroundResource(R.drawable.password_done_circle);
                        break;
                }

                // Example: digits 1, 2, 3 and 4 give "1234", which is saved with the first-open
                // flag cleared, so the next onCreate starts in calculator mode.
                if (pinInput.length() == 4) {
                    isCreatingPin = false;
                    if (codePrefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codePrefs");
                        throw null;
                    }

                    SharedPreferences.Editor edit = codePrefs.edit();
                    edit.putString("password", pinInput);
                    edit.putBoolean("isFirstOpenWithoutPass", false);
                    // apply writes the preferences in the background and does not report failure.
                    edit.apply();

                    setPinMode(false);

                    // The dialog opens after the layout has switched; its buttons and dismissal
                    // are handled by WarningClickListener and DismissListener.
                    new AlertDialog.Builder(Calculator.this, R.style.CustomWarnDialog)
                            .setTitle(getResources().getString(R.string.warning))
                            .setMessage(getResources().getString(R.string.warning_desc))
                            .setPositiveButton(getString(R.string.yes), WarningClickListener.INSTANCE)
                            .show().setOnDismissListener(new DismissListener(this));
                }
            } else {
                if (errorShown) {
                    if (calculatorText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                        throw null;
                    }
                    calculatorText.setText(number);
                    errorShown = false;
                } else {
                    if (calculatorText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                        throw null;
                    }
                    calculatorText.append(number);
                }

                // Any digit lets an operator, a point or '=' follow it.
                operatorAllowed = true;
                // After a parenthesis, onParentheses left decimalEntered true; the first digit
                // clears it so this new number may take a point.
                if (afterParenthesis) {
                    decimalEntered = false;
                    afterParenthesis = false;
                }

                if (calculatorText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                    throw null;
                }
                // Typing the stored PIN as a number unlocks the hidden part of the app.
                if (Intrinsics.areEqual(calculatorText.getText().toString(), pinInput)) {
                    // Clearing first leaves an empty display and reset flags when the user comes
                    // back. The whole display must equal the PIN, so "12+1234" with PIN "1234"
                    // does not unlock.
                    onClear(view);
                    Intent intent = isPatternMode
                            ? new Intent(getApplicationContext(), InputPattern.class)
                            : new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Maps a button id to the text it types, or null for any other id. The case labels must be
     * compile-time constants for this switch to compile.
     */
    public final String buttonToSymbol(int viewId) {
        switch (viewId) {
            case R.id.btn_0:
                return "0";
            case R.id.btn_1:
                return "1";
            case R.id.btn_2:
                return "2";
            case R.id.btn_3:
                return "3";
            case R.id.btn_4:
                return "4";
            case R.id.btn_5:
                return "5";
            case R.id.btn_6:
                return "6";
            case R.id.btn_7:
                return "7";
            case R.id.btn_8:
                return "8";
            case R.id.btn_9:
                return "9";
            case R.id.img_plus:
                return "+";
            case R.id.img_minus:
                return "-";
            case R.id.img_multiply:
                return "*";
            case R.id.img_div:
                return "/";
            default:
                return null;
        }
    }

    public final void operatorClick(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        String operator = buttonToSymbol(view.getId());
        if (operator == null) operator = "";
        // An operator must follow a digit: "5" then "+" gives "5+", and a following "-" is ignored
        // because operatorAllowed is now false. Clearing decimalEntered lets the next number take
        // a point.
        if (operatorAllowed && !afterParenthesis && !errorShown) {
            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }
            calculatorText.append(operator);
            operatorAllowed = false;
            decimalEntered = false;
            afterParenthesis = false;
        }
    }

    public final void onParentheses(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Parentheses are placed with no check of position: "(", "2", ")" gives "(2)". Setting
        // operatorAllowed lets '=' follow at once, while afterParenthesis still blocks operators
        // until a digit is typed.
        if (errorShown) return;
        operatorAllowed = true;
        // Setting this blocks a point straight after either parenthesis.
        decimalEntered = true;
        afterParenthesis = true;

        if (parenthesisOpen) {
            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }
            calculatorText.append(")");
        } else {
            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }
            calculatorText.append("(");
        }

        parenthesisOpen = !parenthesisOpen;
    }

    /**
     * Resets the display and every expression flag; pinInput and the pin mode are left as they
     * are.
     */
    public final void onClear(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (calculatorText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
            throw null;
        }

        calculatorText.setText("");
        operatorAllowed = false;
        errorShown = false;
        decimalEntered = false;
        afterParenthesis = false;
        parenthesisOpen = false;
    }

    public final void onEqual(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // '=' is ignored after an operator or a point, so "5+" is not evaluated, and it is also
        // ignored while the error text is shown.
        if (!operatorAllowed || errorShown) return;
        try {
            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }

            final String expression = calculatorText.getText().toString();
            // Any exception from parsing or evaluating, such as one from malformed text, ends in
            // the catch below.
            final double result = new ExpressionParser(expression).parse().evaluate();
            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }
            calculatorText.setText(formatNumber(result));
            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }
            // The flag is recomputed from the shown result: "2.5" sets it and "2" clears it.
            // operatorAllowed stays true, so the result can be extended.
            decimalEntered = StringsKt.contains(calculatorText.getText(), ".", false);
            parenthesisOpen = false;
        } catch (final Exception exception) {
            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }

            // From here on, operators, points, parentheses and '=' are ignored until a digit or
            // clear; onDelete still works.
            calculatorText.setText(getString(R.string.calculation_error));
            errorShown = true;
            operatorAllowed = false;
        }
    }

    public final void onDelete(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (calculatorText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
            throw null;
        }

        final CharSequence text = calculatorText.getText();
        Intrinsics.checkNotNullExpressionValue(text, "value");
        if (text.length() > 0) {
            // Flags are adjusted for the character about to be removed before the text is
            // shortened.
            String lastChar = String.valueOf(StringsKt.last(text));
            switch (lastChar) {
                case "+":
                case "/":
                case "-":
                case "*":
                    // Removing the operator leaves a digit at the end: "12+" becomes "12", and an
                    // operator may follow again.
                    operatorAllowed = true;
                    break;
                case "(":
                    parenthesisOpen = false;
                    break;
                case ")":
                    parenthesisOpen = true;
                    break;
                case ".":
                    decimalEntered = false;
                    operatorAllowed = true;
                    break;
                default:
                    // A digit deleted after an operator or a point leaves text that no operator
                    // may follow, as when that operator or point was typed.
                    if (text.length() > 1 && "+-*/.".indexOf(text.charAt(text.length() - 2)) >= 0) {
                        operatorAllowed = false;
                    }
                    break;
            }

            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }
            String text2 = text.toString();
            // The text is not empty here, so this end index is never negative.
            int endIndex = text2.length() - 1;
            String shortened = text2.substring(0, endIndex);
            calculatorText.setText(shortened);

            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }

            final CharSequence charSequence = calculatorText.getText();
            Intrinsics.checkNotNullExpressionValue(charSequence, "calculatorText.text");
            // The text after the last point decides the flag: "3.2+1.5" splits into "3", "2+1" and
            // "5", and the last part "5" has no operator, so the number still has its point.
            final List<String> split = StringsKt.split(charSequence, new String[]{"."}, false, 0);

            if (split.isEmpty()) throw new NoSuchElementException("List is empty.");
            final String last = split.get(split.size() - 1);

            if (calculatorText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calculatorText");
                throw null;
            }
            final CharSequence charSequence1 = calculatorText.getText();
            Intrinsics.checkNotNullExpressionValue(charSequence1, "calculatorText.text");
            if (!StringsKt.contains(charSequence1, ".", false)) {
                decimalEntered = false;
            } else {
                // After the last '.', an operator or parenthesis means a new number may take a decimal point again,
                // except straight after a parenthesis (as onParentheses blocks it); an operator at the end allows it.
                if (last.length() != 0) {
                    final String[] array = {"-", "*", "+", "/", "(", ")"};
                    for (int i = 0; i < array.length; i++) {
                        String element = array[i];
                        if (StringsKt.contains(last, element, false)) {
                            // Only the first match in array order counts. For "1.5+2", the last
                            // part "5+2" matches "+" at index 2, so decimalEntered becomes false
                            // and the method returns.
                            decimalEntered = i > 3 && Intrinsics.areEqual(String.valueOf(StringsKt.last(last)), element);
                            return;
                        }
                    }
                }
                // The last part is empty or holds no operator or parenthesis, so the current
                // number already has a point.
                decimalEntered = true;
            }
        }
    }

    // Back navigation is disabled on this screen.
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The theme flag is consumed here: it is reset before the restart so the new instance does
        // not restart again.
        SharedPreferences sharedPreferences = getSharedPreferences("theme_prefs", Context.MODE_PRIVATE);
        final boolean isThemeChanged = sharedPreferences.getBoolean("THEME_CHANGED", false);

        if (isThemeChanged) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("THEME_CHANGED", false);
            editor.apply();
        }

        if (isThemeChanged) {
            // Starting a fresh Calculator and finishing this one rebuilds the screen with the new
            // theme. The rest of this method still runs on the finishing instance.
            Intent intent = new Intent(this, Calculator.class);
            startActivity(intent);
            finish();
        }

        if (twoAuthPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoAuthPreferences");
            throw null;
        }

        String mode = twoAuthPreferences.getString("patternOrPass", "");
        if (mode == null) {
            mode = "";
        }
        // Only the exact value "pattern" selects the pattern screen on unlock; a missing or other
        // value selects the main screen.
        isPatternMode = Intrinsics.areEqual("pattern", mode);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Each start opens a database and helper and closes both before returning.
        final DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();

        // Only the row count is used: any row in the apps table starts the lock service.
        final Cursor appsCursor = writableDatabase.rawQuery("SELECT * FROM apps", null);
        final int selectedAppsCount = appsCursor.getCount();
        appsCursor.close();
        if (selectedAppsCount > 0) {
            Intent intent = new Intent(this, LockAppsService.class);
            intent.setAction("ACTION_START_FOREGROUND_SERVICE");

            // From Android 8.0 (API 26), startForegroundService is used, and it expects the
            // service to call startForeground soon after. Older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
        writableDatabase.close();
        dbHelper.close();
    }

    /**
     * Rounds to the nearest of at most ten decimals, then drops ".0" from whole numbers. 2.0
     * gives "2", 1/3 gives "0.3333333333", and 0.1+0.2 gives "0.3". The point is '.' in every
     * locale, so the text parses back.
     */
    public final String formatNumber(double number) {
        DecimalFormat df = new DecimalFormat("#.##########", DecimalFormatSymbols.getInstance(Locale.ROOT));
        df.setRoundingMode(RoundingMode.HALF_UP);
        // Parsing the rounded text back makes the whole-number check see the rounded value:
        // 2.00000000001 becomes "2", then 2.0.
        number = Double.parseDouble(df.format(number));

        // A value outside the long range fails this test after the cast and prints through %s, so
        // 1e20 gives "1.0E20".
        if (number == (long) number) {
            return String.format("%d", (long) number);
        } else {
            return String.format("%s", number);
        }
    }

    /**
     * Gives other code the helper made by the latest onCreate; before any Calculator has been
     * created, the call throws UninitializedPropertyAccessException.
     */
    public static final class BillingHelperHolder {
        public final BillingHelper getBillingHelper() {
            BillingHelper billingHelper = Calculator.billingHelper;
            if (billingHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingHelper");
                throw null;
            }
            return billingHelper;
        }
    }

    public Calculator() {
        tag = "CalculatorTAG";
        // Starts empty; onCreate replaces it with the saved PIN.
        pinInput = "";
    }
}
