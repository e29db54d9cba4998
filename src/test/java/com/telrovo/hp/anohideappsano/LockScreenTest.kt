/*
 * Tests LockScreen, which shows the locked app's name and icon and unlocks it by PIN, pattern or
 * fingerprint. Each test installs "com.locked", stores PIN 1234 in "code" and clears the shared
 * unlockedApps list. assertOpened checks the common result of a successful unlock: the package is
 * recorded, its launch intent is started and the screen finishes. A wrong entry turns the
 * background red, and "TwoAuth" switches between the PIN and pattern layouts.
 */
package com.telrovo.hp.anohideappsano

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.fingerprint.FingerprintManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.andrognito.patternlockview.PatternLockView
import com.telrovo.hp.anohideappsano.Security.LockScreen
import com.telrovo.hp.anohideappsano.Services.HideAppsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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
class LockScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        HideAppsService.unlockedApps.clear()
        installApp("com.locked", "Locked")
        getSharedPrefs("code").edit().putString("password", "1234").commit()
    }

    /**
     * The locked package is passed in the "pakage" extra, which the screen reads for its name and
     * icon.
     */
    private fun lockScreen(): LockScreen =
        Robolectric.buildActivity(LockScreen::class.java, Intent(app, LockScreen::class.java).putExtra("pakage", "com.locked")).setup().get()

    /**
     * '<' stands for the Del key, so an edit can be typed as one string.
     */
    private fun type(screen: LockScreen, keys: String) = keys.forEach { button(screen, if (it == '<') "Del" else it.toString()).performClick() }

    /**
     * Reads the layout's background colour, assuming it is a ColorDrawable.
     */
    private fun background(screen: LockScreen) = (screen.findViewById<View>(R.id.lockLayout).background as ColorDrawable).color

    private fun assertOpened(screen: LockScreen) {
        assertEquals(listOf("com.locked"), HideAppsService.unlockedApps)
        assertEquals(app.packageManager.getLaunchIntentForPackage("com.locked")!!.component, shadowOf(app).nextStartedActivity.component)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun showsTheAppAndThePinUnlocksIt() {
        val screen = lockScreen()
        assertEquals("Locked", screen.findViewById<TextView>(R.id.appname_lock).text)
        // The icon is expected as a blue ColorDrawable, and the PIN layout is shown when no
        // pattern mode is set.
        assertEquals(Color.BLUE, (screen.findViewById<ImageView>(R.id.icon_lock).drawable as ColorDrawable).color)
        assertEquals(View.VISIBLE, screen.passwordLayout.visibility)
        // "129<34" types 1, 2, 9, deletes the 9, then 3, 4. The resulting "1234" unlocks without
        // pressing OK.
        type(screen, "129<34")
        assertOpened(screen)
    }

    @Test
    fun aWrongPinTurnsTheScreenRedAndBack() {
        val screen = lockScreen()
        type(screen, "5")
        // OK on a one-digit wrong PIN turns the background red and hides crlk1. One second later
        // the accent colour returns.
        button(screen, "OK").performClick()
        assertEquals(app.getColor(R.color.red), background(screen))
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.crlk1).visibility)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(app.getColor(R.color.colorAccent), background(screen))
        // Four wrong digits turn the screen red even without OK, and nothing is unlocked.
        type(screen, "5678")
        assertEquals(app.getColor(R.color.red), background(screen))
        assertTrue(HideAppsService.unlockedApps.isEmpty())
    }

    @Test
    fun homeLeavesForTheLauncher() {
        val screen = lockScreen()
        button(screen, "Home").performClick()
        // Home starts an intent with the home category and finishes the screen.
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun thePatternUnlocks() {
        // Pattern mode hides the PIN layout, and the stored pattern "0125" must be drawn to
        // unlock.
        getSharedPrefs("TwoAuth").edit().putString("patternOrPass", "pattern").putString("pattern_pass", "0125").commit()
        val screen = lockScreen()
        assertEquals(View.GONE, screen.passwordLayout.visibility)
        val view = screen.findViewById<PatternLockView>(R.id.input_pattern_lock_view)
        // Centre of dot i in a 3×3 grid. Dot 5 is column 2, row 1, giving x = 2.5·width/3 and y =
        // 1.5·height/3.
        val cell = { i: Int -> floatArrayOf((i % 3 + .5f) * view.width / 3, (i / 3 + .5f) * view.height / 3) }
        fun touch(action: Int, dot: Int) {
            val (x, y) = cell(dot).let { it[0] to it[1] }
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        }
        // Down on dot 0, moves through 1, 2 and 5, then up on 5, which draws 0125.
        touch(MotionEvent.ACTION_DOWN, 0)
        listOf(1, 2, 5).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 5)
        assertOpened(screen)
    }

    @Test
    fun aRecognisedFingerUnlocksAndAnotherTurnsTheScreenRed() {
        // The fingerprint path needs the host parts, the USE_FINGERPRINT permission, the "finger"
        // flag and one enrolled fingerprint, all set before the screen is built.
        HostParts.install()
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        getSharedPrefs("TwoAuth").edit().putBoolean("finger", true).commit()
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setDefaultFingerprints(1)
        val screen = lockScreen()
        // A failed match turns the screen red without finishing it. A later success still unlocks.
        fingerprints.authenticationFails()
        assertEquals(app.getColor(R.color.red), background(screen))
        assertFalse(screen.isFinishing)
        fingerprints.authenticationSucceeds()
        assertOpened(screen)
    }
}
