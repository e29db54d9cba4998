/*
 * Tests of the pattern lock. Create_Pattern stores a drawn pattern, as a string of dot indices, in
 * the "TwoAuth" preferences together with the mode "pattern", and InputPattern checks later
 * drawings against it. draw() feeds touch events through dot centres, and started() reads which
 * activity the screen opened. A match or a recognised fingerprint opens the base-package
 * MainActivity and finishes. A wrong pattern shows a red message and vibrates, and after 800 ms
 * the prompt comes back.
 */
package com.telrovo.hp.anohideappsano

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.telrovo.hp.anohideappsano.Security.Create_Pattern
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PatternTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Same preferences file the screens read; tests write to it to choose the stored pattern and
     * the fingerprint flag.
     */
    private val twoAuth = app.getSharedPreferences("TwoAuth", Context.MODE_PRIVATE)

    /** Draws through the dots' centres (dot index = row*3+column) as a finger would. */
    private fun draw(view: View, dots: List<Int>) {
        val t = SystemClock.uptimeMillis()
        // DOWN on the first dot, MOVE on each later one, then UP on the last; [0,1,2,5] gives DOWN
        // at 0, MOVE at 1, 2 and 5, UP at 5, and an empty list sends nothing.
        dots.forEachIndexed { i, dot ->
            val x = (dot % 3 + .5f) * view.width / 3
            val y = (dot / 3 + .5f) * view.height / 3
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
            if (i == dots.size - 1) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        }
    }

    private fun inputPattern() = Robolectric.buildActivity(InputPattern::class.java).setup().get()

    /**
     * Class name of the next started activity, or null; reading it removes it from the shadow's
     * queue.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun patternDrawnInCreatePatternUnlocksInputPattern() {
        val create = Robolectric.buildActivity(Create_Pattern::class.java).setup().get()
        draw(create.findViewById(R.id.create_pattern_lock_view), listOf(0, 1, 2, 5))
        // Dots 0,1,2,5 are stored as the string "0125", and the mode key is set to "pattern".
        assertEquals("0125", twoAuth.getString("pattern_pass", null))
        assertEquals("pattern", twoAuth.getString("patternOrPass", null))
        assertTrue(create.isFinishing)

        val input = inputPattern()
        // The fingerprint flag was never set, so the button stays hidden.
        assertEquals(View.GONE, input.findViewById<View>(R.id.finger_print_btn).visibility)
        draw(input.findViewById(R.id.pattern), listOf(0, 1, 2, 5))
        assertEquals(MainActivity::class.java.name, input.started())
        assertTrue(input.isFinishing)
    }

    @Test
    fun wrongPatternShowsRedMessageVibratesAndPromptReturnsAfter800ms() {
        twoAuth.edit().putString("pattern_pass", "0125").commit()
        val input = inputPattern()
        val text = input.findViewById<TextView>(R.id.pattern_txt)
        val prompt = text.text.toString()
        // the same dots in another order are another pattern
        draw(input.findViewById(R.id.pattern), listOf(5, 2, 1, 0))
        assertNull(input.started())
        assertFalse(input.isFinishing)
        // A wrong pattern starts nothing and shows the wrong-pattern text in red while vibrating.
        assertEquals(input.getString(R.string.wrong_pattern), text.text.toString())
        assertEquals(input.getColor(R.color.red), text.currentTextColor)
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        // At 799 ms the message is still shown; one more millisecond reaches 800 ms and restores
        // the prompt and a non-red colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799))
        assertEquals(input.getString(R.string.wrong_pattern), text.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(prompt, text.text.toString())
        assertTrue(text.currentTextColor != input.getColor(R.color.red))
    }

    @Test
    fun recognisedFingerOpensMainActivity() {
        // The button shows and authentication can succeed only with the flag, the permission,
        // detected hardware and one enrolled fingerprint all in place.
        twoAuth.edit().putString("pattern_pass", "0125").putBoolean("finger", true).commit()
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        val input = inputPattern()
        assertEquals(View.VISIBLE, input.findViewById<View>(R.id.finger_print_btn).visibility)
        fingerprints.authenticationSucceeds()
        assertEquals(MainActivity::class.java.name, input.started())
        assertTrue(input.isFinishing)
    }
}
