/*
 * Drives the calculator activity under Robolectric by clicking its buttons by label and reading
 * the display back. It covers first-run PIN creation, expression evaluation, delete and clear,
 * what a typed PIN opens, starting the lock service, and number formatting. The PIN and first-open
 * flag live in the "code" shared preferences, and the unlock mode lives in "TwoAuth". Both must be
 * written before an activity is built, because the activity reads them while it is being set up.
 * ExpressionParser is also tested on its own, without any view.
 */
package com.telrovo.hp.anohideappsano

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telrovo.hp.anohideappsano.DB.DBManager
import com.telrovo.hp.anohideappsano.screens.calculatorScreen.Calculator
import com.telrovo.hp.anohideappsano.screens.patternScreens.InputPattern
import com.telrovo.hp.anohideappsano.services.LockAppsService
import expression.ExpressionParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale
import com.telrovo.hp.anohideappsano.screens.mainScreen.MainActivity as PagerMainActivity

/** The other version's calculator (screens/calculatorScreen), started by an explicit intent. */
@RunWith(RobolectricTestRunner::class)
class CalculatorScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * A given pin is stored and the first-open flag cleared before setup(), so the activity opens
     * on the calculator rather than the PIN pad. Without a pin, whatever the preferences already
     * hold is reused. That is how later tests build a second activity that knows the same PIN.
     */
    private fun calculator(pin: String? = null): Calculator {
        if (pin != null) prefs("code").edit().putString("password", pin).putBoolean("isFirstOpenWithoutPass", false).commit()
        return Robolectric.buildActivity(Calculator::class.java).setup().get()
    }

    /**
     * Depth-first walk of the view tree that gathers every Button at any nesting depth, so keys
     * can be found by label whatever the layout looks like.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Presses the keys by their labels (* / ( ) D = ×, ÷, "( )", Del) and returns the display. */
    private fun Calculator.press(typed: String): String {
        // Both parentheses map to the one "( )" key, so the key itself must decide between opening
        // and closing. For example, "2*(3+4)" presses "( )" twice.
        val labels = mapOf('*' to "×", '/' to "÷", '(' to "( )", ')' to "( )", 'D' to "Del")
        // associateBy keeps the last button for each label. Later, getValue throws for a character
        // with no key, which fails the test at once instead of skipping the press.
        val keys = buttons(window.decorView).associateBy { it.text.toString() }
        typed.forEach { keys.getValue(labels[it] ?: it.toString()).performClick() }
        return findViewById<TextView>(R.id.calculator_txt).text.toString()
    }

    @Test
    fun firstOpenShowsPinPadAndFourDigitsSaveThePinWithTheWarning() {
        val activity = calculator()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.create_pin_layout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.calculator_layout).visibility)
        // Three digits are not yet a PIN, so nothing is stored until the fourth digit at the next
        // press.
        activity.press("975")
        assertNull(prefs("code").getString("password", null))
        activity.press("3")
        assertEquals("9753", prefs("code").getString("password", null))
        assertFalse(prefs("code").getBoolean("isFirstOpenWithoutPass", true))
        // Saving the PIN is expected to raise an AlertDialog with the warning text and then reveal
        // the calculator layout.
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.warning_desc), warning.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.calculator_layout).visibility)
    }

    @Test
    fun evaluatesWithPrecedenceParenthesesDecimalsAndShowsTheErrorText() {
        val activity = calculator("1234")
        // 2+3*4 gives 14, not 20, so multiplication binds tighter. Each later input starts with C
        // to clear the previous result first.
        assertEquals("14", activity.press("2+3*4="))
        assertEquals("14", activity.press("C2*(3+4)="))
        assertEquals("3.5", activity.press("C7/2="))
        assertEquals("1", activity.press("C1.5*2/3="))
        assertEquals("-1.5", activity.press("C1-2.5="))
        // A second operator after "+" is ignored. The next "2=" then continues from the shown
        // text: -1.5+2 = 0.5.
        assertEquals("-1.5+", activity.press("++"))
        assertEquals("0.5", activity.press("2="))
        // An unbalanced parenthesis shows the error text, and an operator pressed on that text
        // leaves it in place. A digit replaces it, so "8" shows "8".
        assertEquals(activity.getString(R.string.calculation_error), activity.press("C2*(3="))
        assertEquals(activity.getString(R.string.calculation_error), activity.press("+"))
        assertEquals("8", activity.press("8"))
        // 1/0 yields infinity, and the format test below shows formatNumber throws on infinity, so
        // the screen shows the error text here.
        assertEquals(activity.getString(R.string.calculation_error), activity.press("C1/0="))
    }

    @Test
    fun deleteUndoesTheLastKeyAndClearEmptiesTheDisplay() {
        val activity = calculator("1234")
        assertEquals("1.5", activity.press("1.5"))
        // Del removes one character: "1.5" becomes "1.". A second "." on "1." is refused, and a
        // second Del leaves "1".
        assertEquals("1.", activity.press("D"))
        assertEquals("1.", activity.press("."))
        assertEquals("1", activity.press("D"))
        assertEquals("1.2", activity.press(".2"))
        assertEquals("1.2+", activity.press("+"))
        // A repeated operator is ignored, so a single Del afterwards already brings back "1.2".
        assertEquals("1.2+", activity.press("+"))
        assertEquals("1.2", activity.press("D"))
        assertEquals("1.2-3.", activity.press("-3."))
        assertEquals("", activity.press("C"))
        // After clearing, neither an operator nor a point may start the expression, and Del on an
        // empty display stays empty.
        assertEquals("", activity.press("+."))
        assertEquals("", activity.press("D"))
    }

    @Test
    fun typedPinOpensMainActivityOrThePatternScreenAsTheModeSays() {
        val activity = calculator("1234")
        // Typing the stored PIN clears the display and, with no mode set in "TwoAuth", starts the
        // pager MainActivity.
        assertEquals("", activity.press("1234"))
        assertEquals(PagerMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // With "patternOrPass" set to "pattern", the same PIN opens InputPattern instead. The
        // second activity takes the PIN already stored above.
        prefs("TwoAuth").edit().putString("patternOrPass", "pattern").commit()
        val patterned = calculator()
        patterned.press("1234")
        assertEquals(InputPattern::class.java.name, shadowOf(patterned).nextStartedActivity.component!!.className)
    }

    @Test
    fun onStartStartsTheLockServiceOnlyWhenAnAppIsLocked() {
        calculator("1234")
        // With no locked package in the database, starting the calculator starts no service.
        assertNull(shadowOf(app).nextStartedService)
        // After one package is inserted, a fresh calculator starts LockAppsService with the
        // start-foreground action.
        DBManager(app).open().insert("com.example.locked")
        calculator()
        val service = shadowOf(app).nextStartedService
        assertEquals(LockAppsService::class.java.name, service.component!!.className)
        assertEquals("ACTION_START_FOREGROUND_SERVICE", service.action)
    }

    @Test
    fun parserKeepsPrecedenceSignsAndParenthesesAndRejectsMalformedText() {
        fun eval(text: String) = ExpressionParser(text).parse().evaluate()
        assertEquals(7.0, eval("1+2*3"), 0.0)
        // 8/4/2 = 1 shows left-to-right grouping: (8/4)/2 = 1, whereas 8/(4/2) would be 4.
        assertEquals(1.0, eval("8/4/2"), 0.0)
        assertEquals(-1.0, eval("2-3"), 0.0)
        assertEquals(4.0, eval("10-3*2"), 0.0)
        assertEquals(2.25, eval("(1+0.5)*1.5"), 0.0)
        // A leading minus is accepted as a sign: -4/2 = -2 and -3+8 = 5.
        assertEquals(-2.0, eval("-4/2"), 0.0)
        assertEquals(5.0, eval("-3+8"), 0.0)
        // Each string, also used as the assertion message, must throw. These cover empty input,
        // dangling operators, unbalanced or empty parentheses, implicit multiplication "2(3)",
        // repeated points and exponent notation "2e3".
        listOf("", "2+", "*2", "(2+3", "2+3)", "2(3)", "1..2", "1.2.3", ".", "2e3", "()").forEach {
            assertThrows(it, Exception::class.java) { eval(it) }
        }
    }

    @Test
    fun formatNumberRoundsToTenDecimalsInAnyLocaleAndDropsWholeZeros() {
        val activity = calculator("1234")
        // Whole results lose their fraction, so 2.0 shows as "2".
        assertEquals("2", activity.formatNumber(2.0))
        assertEquals("-7", activity.formatNumber(-7.0))
        // 1/3 is rounded to ten decimals, giving 0.3333333333, and the sign is kept for negative
        // values.
        assertEquals("0.3333333333", activity.formatNumber(1.0 / 3))
        assertEquals("-0.3333333333", activity.formatNumber(-1.0 / 3))
        assertEquals("2.5", activity.formatNumber(2.5))
        // 0.1+0.2 is 0.30000000000000004 as a double, and rounding to ten decimals leaves "0.3".
        assertEquals("0.3", activity.formatNumber(0.1 + 0.2))
        val locale = Locale.getDefault()
        // Germany's locale uses a comma as the decimal separator, yet the display must still show
        // "3.5". The finally block restores the default so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY)
        try { assertEquals("3.5", activity.press("C7/2=")) } finally { Locale.setDefault(locale) }
        // Small values are expected in exponent form, "1.0E-4", not as a plain decimal.
        assertEquals("1.0E-4", activity.formatNumber(0.0001))
        // Infinity cannot be formatted and throws NumberFormatException.
        assertThrows(NumberFormatException::class.java) { activity.formatNumber(1.0 / 0) }
    }
}
