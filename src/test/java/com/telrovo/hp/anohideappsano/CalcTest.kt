/*
 * Robolectric tests that drive the calc screen by clicking the button mapped to each typed
 * character and reading the display. calc(pin) seeds the "code" preferences so the screen opens as
 * a calculator rather than as PIN setup. The tests cover PIN setup, PIN unlock routing, the back
 * key and the calculator's arithmetic, dot, chaining and division rules. Two keys work by repeated
 * presses: one press of the ± key adds and two subtract; one × multiplies and two divide.
 */
package com.telrovo.hp.anohideappsano

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telrovo.hp.anohideappsano.screens.patternScreens.InputPattern
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CalcTest {
    /**
     * Worked from the tests: "2±3=" gives 5 and "9±±1=" gives 8. Likewise "3×4=" gives 12 and
     * "7××2=" gives 3.5.
     */
    private val keys = mapOf(
        '0' to R.id.btn_0, '1' to R.id.btn_1, '2' to R.id.btn_2, '3' to R.id.btn_3, '4' to R.id.btn_4,
        '5' to R.id.btn_5, '6' to R.id.btn_6, '7' to R.id.btn_7, '8' to R.id.btn_8, '9' to R.id.btn_9,
        '.' to R.id.dot, '=' to R.id.equal, 'C' to R.id.clean, '±' to R.id.plus_minus, '×' to R.id.multi_div
    )

    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    private fun calc(pin: String? = null): calc {
        // commit() writes synchronously, so the activity built next already sees the PIN and the
        // cleared first-open flag.
        if (pin != null) prefs("code").edit().putString("password", pin).putBoolean("isFirstOpenWithoutPass", false).commit()
        return Robolectric.buildActivity(calc::class.java).setup().get()
    }

    /** Presses the keys and returns the display. */
    private fun calc.press(typed: String): String {
        // getValue throws for a character with no key, so a mistyped test string fails at once.
        typed.forEach { findViewById<View>(keys.getValue(it)).performClick() }
        return findViewById<TextView>(R.id.res_text).text.toString()
    }

    private fun calc.filledCircles() = listOf(R.id.circl1, R.id.circl2, R.id.circl3, R.id.circl4).count {
        shadowOf(findViewById<ImageView>(it).drawable).createdFromResId == R.drawable.pass_circle_done
    }

    @Test
    fun firstOpenPinPadFillsCirclesCleansAndSavesAtFourDigits() {
        val activity = calc()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.linear_pass_circle).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.calc_txt).visibility)
        activity.press("12")
        assertEquals(2, activity.filledCircles())
        activity.press("C")
        assertEquals(0, activity.filledCircles())
        activity.press("975")
        assertEquals(3, activity.filledCircles())
        assertNull("three digits save nothing", prefs("code").getString("password", null))
        activity.press("3")
        assertEquals("9753", prefs("code").getString("password", null))
        assertFalse(prefs("code").getBoolean("isFirstOpenWithoutPass", true))
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(warning.isShowing)
        assertEquals(activity.getString(R.string.warning_desc), warning.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.calc_txt).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.linear_pass_circle).visibility)
    }

    @Test
    fun typedPinOpensMainActivityOrPatternWhenPatternIsChosen() {
        val activity = calc("2580")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.calc_txt).visibility)
        // Typing the saved PIN resets the display to "0" and opens MainActivity. After the pattern
        // choice is stored, the same digits open InputPattern instead.
        assertEquals("0", activity.press("2580"))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        prefs("TwoAuth").edit().putString("patternOrPass", "pattern").commit()
        activity.press("2580")
        assertEquals(InputPattern::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun backAlternatesRatingDialogAndHome() {
        val activity = calc("1234")
        // The first back press shows the rating dialog and starts nothing. After it is dismissed,
        // a second back press opens the home screen and finishes the activity.
        activity.onBackPressed()
        val rating = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(rating.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
        rating.dismiss()
        activity.onBackPressed()
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun calculatorOperations() {
        val activity = calc("1234")
        assertEquals("5", activity.press("2±3="))
        assertEquals("8", activity.press("C9±±1="))
        assertEquals("12", activity.press("C3×4="))
        assertEquals("3.5", activity.press("C7××2="))
        // Large and small results are shown in plain digits, not in exponent form.
        assertEquals("10000000000", activity.press("C100000×100000="))
        assertEquals("0.00001", activity.press("C1××100000="))
        // a new digit after a result starts a new number
        assertEquals("6", activity.press("6"))
        // an operator before any digit takes "0" as the first operand
        assertEquals("0+", activity.press("C±"))
    }

    @Test
    fun dotRules() {
        val activity = calc("1234")
        // A lone dot on an empty display leaves "0". A second dot in the same number is ignored,
        // and a dot after an operator is shown as typed.
        assertEquals("0", activity.press("."))
        assertEquals("2.5", activity.press("2.5."))
        assertEquals("2.5+.5", activity.press("±.5"))
        // 2.5 + .5 = 3 is shown without a trailing ".0".
        assertEquals("3", activity.press("="))
        // a dot after a result extends it
        assertEquals("3.25", activity.press(".25"))
        assertEquals("6.5", activity.press("±3.25="))
        // A result that already has a dot ignores another dot; the next digit extends it to
        // "6.57".
        assertEquals("6.5", activity.press("."))
        assertEquals("6.57", activity.press("7"))
    }

    @Test
    fun chainedOperatorFoldsTheResultAndRestartsTheToggle() {
        val activity = calc("1234")
        // "3+4" then the toggle's "-" computes 7 and keeps "+"
        assertEquals("7+", activity.press("3±4±"))
        // A further press right after the fold leaves "7+" as it is; "2=" then gives 9.
        assertEquals("7+", activity.press("±"))
        assertEquals("9", activity.press("2="))
        // The display writes multiplication as "x" and division as "÷"; 6×3 folds to 18 when the
        // next operator is pressed.
        assertEquals("18x", activity.press("C6×3×"))
        assertEquals("36", activity.press("2="))
    }

    @Test
    fun divisionByZeroTypedAsZeroIsRefused() {
        val activity = calc("1234")
        // "8÷0" is not evaluated and the activity keeps running. Typing 5 makes "8÷05", which
        // evaluates as 8/5 = 1.6.
        assertEquals("8÷0", activity.press("8××0="))
        // an operator key after the refused sum leaves it as it is
        assertEquals("8÷0", activity.press("×"))
        assertFalse(activity.isFinishing)
        assertEquals("8÷05", activity.press("5"))
        assertEquals("1.6", activity.press("="))
    }
}
