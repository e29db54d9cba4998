/*
 * Robolectric tests of the Locker screen, which receives the guarded package under the "pakage"
 * extra and must reopen that app once the stored PIN, the stored pattern or a fingerprint is
 * accepted. setUp empties LockAppsService.pendingApps, installs a fake launchable app and commits
 * the PIN "1234", so every test starts from the same state. Each test then drives the screen
 * through key clicks, synthetic touches or the shadow fingerprint manager. Success is checked
 * through assertUnlocked. Failure is checked through a red background, vibration, cleared circles
 * and a close after a delay.
 */
package com.telrovo.hp.anohideappsano

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.telrovo.hp.anohideappsano.screens.lockerScreen.Locker
import com.telrovo.hp.anohideappsano.services.LockAppsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import java.time.Duration

/**
 * Package name of the guarded app, used for the installed package, its launcher activity and the
 * extra passed to Locker.
 */
const val LOCKED = "com.example.locked"
/**
 * One shared instance, so the icon test can check with assertSame that the screen shows this exact
 * drawable rather than a copy.
 */
val LOCKED_ICON = ColorDrawable(0xFF00FF00.toInt())

/** Installs an app with a label and a launcher activity, as a phone would have it. */
fun installLockedApp() {
    val context = RuntimeEnvironment.getApplication()
    val pm = shadowOf(context.packageManager)
    val info = PackageInfo().apply {
        packageName = LOCKED
        // nonLocalizedLabel gives the package the label "Locked App" that the pin-pad test expects
        // in app_name.
        applicationInfo = ApplicationInfo().apply { packageName = LOCKED; nonLocalizedLabel = "Locked App" }
    }
    pm.installPackage(info)
    pm.setApplicationIcon(LOCKED, LOCKED_ICON)
    val launcher = ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = LOCKED; name = "$LOCKED.Main" } }
    // The launcher entry is matched to a MAIN/LAUNCHER intent limited to LOCKED, so a launch
    // lookup for the package resolves to "$LOCKED.Main"; assertUnlocked only checks that the
    // started component's package is LOCKED.
    pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(LOCKED), launcher)
}

/** Draws a pattern on a 3x3 grid view through touches on the dots' centres. */
fun drawPattern(view: View, vararg dots: Int) {
    // Every event shares one timestamp as both down time and event time, so the gesture takes no
    // simulated time.
    val t = SystemClock.uptimeMillis()
    // Dot index maps to column dot % 3 and row dot / 3, aimed at the cell centre; on a 300x300
    // view dot 5 gives column 2, row 1, so x = 2.5*100 = 250 and y = 1.5*100 = 150.
    fun at(action: Int, dot: Int) = MotionEvent.obtain(t, t, action,
        (dot % 3 + .5f) * view.width / 3, (dot / 3 + .5f) * view.height / 3, 0)
    // DOWN on the first dot, MOVE through the rest, UP on the last; one dot yields only DOWN and
    // UP, and an empty list throws on dots[0].
    view.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, dots[0]))
    for (dot in dots.drop(1)) view.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, dot))
    view.dispatchTouchEvent(at(MotionEvent.ACTION_UP, dots.last()))
}

/**
 * Depth-first search from the decor view, children in index order, returning the first Button
 * whose text equals the string; the !! throws if no button matches.
 */
fun Activity.key(text: String): Button {
    fun find(v: View): Button? = when {
        v is Button && v.text == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return find(window.decorView)!!
}

@RunWith(RobolectricTestRunner::class)
class LockerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // pendingApps is reached through the class, not an instance, so it outlives a single test;
        // clearing it keeps an earlier unlock from satisfying or breaking the wrong-PIN check.
        LockAppsService.pendingApps.clear()
        installLockedApp()
        // commit writes synchronously, so the PIN "1234" is already stored when Locker is created
        // in start().
        context.getSharedPreferences("code", 0).edit().putString("password", "1234").commit()
    }

    /**
     * setup() runs the activity through create, start and resume before the test touches its
     * views.
     */
    private fun start(): ActivityController<Locker> =
        Robolectric.buildActivity(Locker::class.java, Intent(context, Locker::class.java).putExtra("pakage", LOCKED)).setup()

    /**
     * An unlock must satisfy all three at once: an activity of LOCKED was started, the package was
     * added to pendingApps and the locker is finishing.
     */
    private fun assertUnlocked(locker: Locker) {
        val opened = shadowOf(locker).nextStartedActivity
        assertEquals(LOCKED, opened.component!!.packageName)
        assertTrue(LockAppsService.pendingApps.contains(LOCKED))
        assertTrue(locker.isFinishing)
    }

    /**
     * The number of visible circles is the number of PIN digits entered so far, out of four.
     */
    private fun circles(locker: Locker) = listOf(R.id.pass_circle_1, R.id.pass_circle_2, R.id.pass_circle_3, R.id.pass_circle_4)
        .count { locker.findViewById<ImageView>(it).visibility == View.VISIBLE }

    @Test
    fun pinPadShowsTheLockedAppFillsCirclesAndUnlocksIt() {
        val locker = start().get()
        assertEquals("Locked App", locker.findViewById<TextView>(R.id.app_name).text.toString())
        assertSame(LOCKED_ICON, locker.findViewById<ImageView>(R.id.app_icon).drawable)
        assertEquals(View.GONE, locker.findViewById<View>(R.id.pattern_layout).visibility)
        // fingerprint is off, so its button is not shown
        assertEquals(View.GONE, locker.findViewById<View>(R.id.finger_print_btn).visibility)
        // "1","2" fills two circles, Del drops one, then "2","3" makes "123" with three circles;
        // the fourth digit "4" completes "1234", the stored PIN.
        locker.key("1").performClick(); locker.key("2").performClick()
        assertEquals(2, circles(locker))
        locker.key("Del").performClick()
        assertEquals(1, circles(locker))
        for (k in listOf("2", "3")) locker.key(k).performClick()
        assertEquals(3, circles(locker))
        assertFalse(locker.isFinishing)
        locker.key("4").performClick()
        assertUnlocked(locker)
    }

    @Test
    fun wrongPinTurnsRedVibratesAndCloses() {
        val locker = start().get()
        // "9999" does not match "1234", so the screen turns red and vibrates instead of unlocking.
        for (k in listOf("9", "9", "9", "9")) locker.key(k).performClick()
        val background = locker.findViewById<View>(R.id.parent_layout).background as ColorDrawable
        assertEquals(context.getColor(R.color.red), background.color)
        assertEquals(0, circles(locker))
        assertTrue(shadowOf(context.getSystemService(android.os.Vibrator::class.java)).isVibrating)
        assertFalse(LockAppsService.pendingApps.contains(LOCKED))
        // Advancing the main looper by 800 ms runs the delayed close; nothing was started and the
        // package never entered pendingApps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertTrue(locker.isFinishing)
        assertEquals(null, shadowOf(locker).nextStartedActivity)
    }

    @Test
    fun patternModeUnlocksWithTheStoredPattern() {
        // TwoAuth switches the screen to pattern mode with the stored pattern "0125", written as a
        // string of dot indices.
        context.getSharedPreferences("TwoAuth", 0).edit()
            .putString("patternOrPass", "pattern").putString("pattern_pass", "0125").commit()
        val locker = start().get()
        assertEquals(View.GONE, locker.findViewById<View>(R.id.password_layout).visibility)
        val pattern = locker.findViewById<View>(R.id.pattern)
        // Dots 0,1,2 give "012", one dot short of "0125", so the background turns red; adding dot
        // 5 matches and unlocks.
        drawPattern(pattern, 0, 1, 2)
        val background = locker.findViewById<View>(R.id.parent_layout).background as ColorDrawable
        assertEquals(context.getColor(R.color.red), background.color)
        drawPattern(pattern, 0, 1, 2, 5)
        assertUnlocked(locker)
    }

    @Test
    fun fingerModeUnlocksWithTheFingerprint() {
        // The fingerprint button appears only with the permission granted, hardware reported and
        // the "finger" flag set; authenticationSucceeds then fires the callback the screen
        // registered.
        shadowOf(context).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(context.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        context.getSharedPreferences("TwoAuth", 0).edit().putBoolean("finger", true).commit()
        val locker = start().get()
        assertEquals(View.VISIBLE, locker.findViewById<View>(R.id.finger_print_btn).visibility)
        fingerprints.authenticationSucceeds()
        assertUnlocked(locker)
    }
}
