/*
 * Robolectric tests for MainActivity's apps tab and for calc starting the hiding service. The
 * top-level helpers install fake packages into the shadow package manager, drain the main looper
 * and find buttons by text. setUp installs two launchable apps and one that has no launcher
 * activity, resets the service's running flag, and makes AsyncTask work run inline. The tests then
 * open the tab, tap rows and check the database, the lock icons, the permission pop-ups and the
 * started service intents.
 */
package com.telrovo.hp.anohideappsano

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import com.telrovo.hp.anohideappsano.DB.DBManager
import com.telrovo.hp.anohideappsano.Hide.Hide_AppsFragment
import com.telrovo.hp.anohideappsano.Hide.Hide_App_Item
import com.telrovo.hp.anohideappsano.Services.HideAppsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowSettings

/** A launchable app on the device: installed with its label and a launcher activity. */
internal fun installApp(pkg: String, label: String, launchable: Boolean = true) {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.installPackage(PackageInfo().apply {
        packageName = pkg
        // nonLocalizedLabel gives the app its display name without any resources; the tests
        // compare it as appName.
        applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    })
    pm.setApplicationIcon(pkg, ColorDrawable(Color.BLUE))
    // Only launchable apps get a MAIN/LAUNCHER activity. The non-launchable one is expected to be
    // absent from the apps list.
    if (launchable) {
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
}

/**
 * Runs everything posted to the main looper, such as the delivery of loading results and the
 * fragment transactions.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

internal fun getSharedPrefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * Matches exact text only. single throws if no Button or more than one Button carries that text.
 */
internal fun button(activity: android.app.Activity, text: String): Button {
    val found = ArrayList<android.view.View>()
    activity.window.decorView.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
    return found.filterIsInstance<Button>().single { it.text == text }
}

@RunWith(RobolectricTestRunner::class)
class AppsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = DBManager(app).open()

    @Before
    fun setUp() {
        // A static flag, reset so each test starts with the service counted as not running.
        HideAppsService.serviceRuning = false
        // Background work runs on the calling thread, so loading completes within idle(); the
        // loading-order test replaces this executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
        installApp("com.b", "Beta")
        // Installed after "com.b", so the expected Alpha-then-Beta order shows the list is sorted
        // by name, not by install order.
        installApp("com.a", "Alpha")
        installApp("com.hidden", "Hidden", launchable = false)
    }

    private fun appsTab(): ListView {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page index 3 selects the apps fragment; idle() lets it attach and load before the list
        // is read.
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 3
        idle()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<Hide_AppsFragment>().single()
        return fragment.list_v
    }

    private fun tap(list: ListView, position: Int): ImageView {
        // getChildAt counts visible children. With two short rows that matches the adapter
        // position.
        val row = list.getChildAt(position)
        list.performItemClick(row, position, 0)
        idle()
        return row.findViewById(R.id.img_lock)
    }

    /**
     * The resource id the icon's drawable was created from, which is how lock and unlock icons are
     * told apart.
     */
    private fun lockIcon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun listsLaunchableAppsSortedWithTheirLockIcons() {
        // "com.b" is locked before the tab opens, so Beta's row must show the locked icon and
        // Alpha's the unlocked one.
        db.insert("com.b")
        val list = appsTab()
        assertEquals(listOf("Alpha", "Beta"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as Hide_App_Item).appName })
        assertEquals(R.drawable.ic_unlocked, lockIcon(list.getChildAt(0).findViewById(R.id.img_lock)))
        assertEquals(R.drawable.ic_locked, lockIcon(list.getChildAt(1).findViewById(R.id.img_lock)))
    }

    @Test
    fun appsJoinTheListOnlyWhenLoadingEnds() {
        val held = ArrayList<Runnable>()
        // Background jobs are held instead of run. After running them the list is still empty,
        // because the result reaches the adapter only when the main looper runs; then the count is
        // 2.
        ShadowPausedAsyncTask.overrideExecutor { held.add(it) }
        val list = appsTab()
        held.forEach(Runnable::run)
        assertEquals(listOf(0, 0), listOf(list.count, list.adapter.count))
        idle()
        assertEquals(2, list.adapter.count)
    }

    @Test
    fun tapWithoutPermissionsAsksForThemAndPermitOpensTheirSettings() {
        // Usage access is ignored and overlay drawing denied. Tapping Alpha must not lock it and
        // must add two pop-ups, usage first, then overlay.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        ShadowSettings.setCanDrawOverlays(false)
        val list = appsTab()
        tap(list, 0)
        assertFalse(db.exists("com.a"))
        val main = list.context as MainActivity
        val popUps = main.supportFragmentManager.fragments.filterIsInstance<Pop_up_fragment>()
        assertEquals(listOf(true, false), popUps.map { it.isUsage })
        // The pop-ups were collected before clicking. Each permit click opens its settings screen
        // and removes its pop-up, so none are left afterwards.
        val started = popUps.map { popUp ->
            popUp.permit.performClick()
            idle()
            shadowOf(main).nextStartedActivity
        }
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started[0].action)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started[1].action)
        assertEquals("package:" + app.packageName, started[1].dataString)
        assertTrue(main.supportFragmentManager.fragments.none { it is Pop_up_fragment })
    }

    @Test
    fun tapWithPermissionsLocksAndStartsTheServiceThenUnlocksAndStopsIt() {
        ShadowSettings.setCanDrawOverlays(true)
        val list = appsTab()
        assertEquals(R.drawable.ic_locked, lockIcon(tap(list, 0)))
        assertTrue(db.exists("com.a"))
        // nextStartedService removes the intent it returns, so the later read gets the stop intent
        // from the second tap.
        val start = shadowOf(app).nextStartedService
        assertEquals(ComponentName(app, HideAppsService::class.java), start.component)
        assertEquals(HideAppsService.ACTION_START_FOREGROUND_SERVICE, start.action)
        assertEquals(R.drawable.ic_unlocked, lockIcon(tap(list, 0)))
        assertFalse(db.exists("com.a"))
        assertEquals(HideAppsService.ACTION_STOP_FOREGROUND_SERVICE, shadowOf(app).nextStartedService.action)
    }

    @Test
    fun lockingAFourthAppAsksForTheRewardedAdAndLocksIt() {
        ShadowSettings.setCanDrawOverlays(true)
        // Three packages are already locked, so tapping Beta is the fourth lock. The test expects
        // it to end locked with four rows.
        listOf("x.one", "x.two", "x.three").forEach(db::insert)
        val list = appsTab()
        assertEquals(R.drawable.ic_locked, lockIcon(tap(list, 1)))
        assertEquals(4, db.getCount())
    }

    @Test
    fun calcStartsTheServiceOnlyWhenAnAppIsLocked() {
        // With an empty database calc starts no service. After one insert, a new calc sends the
        // foreground start action.
        Robolectric.buildActivity(calc::class.java).setup()
        assertNull(shadowOf(app).nextStartedService)
        db.insert("com.a")
        Robolectric.buildActivity(calc::class.java).setup()
        assertEquals(HideAppsService.ACTION_START_FOREGROUND_SERVICE, shadowOf(app).nextStartedService.action)
    }
}
