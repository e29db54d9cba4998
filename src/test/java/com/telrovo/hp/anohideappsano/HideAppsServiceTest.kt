/*
 * Tests HideAppsService, which polls the app in front and opens LockScreen for packages stored in
 * the database. AsyncTask work is captured in a queue, so each poll runs only when poll() asks for
 * it; this lets the test check one decision at a time. useApp feeds usage stats that decide the
 * front app. The shared unlockedApps list holds apps unlocked by PIN until the screen locks, and
 * it is cleared before each test.
 */
package com.telrovo.hp.anohideappsano

import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Intent
import android.widget.Button
import com.telrovo.hp.anohideappsano.DB.DBManager
import com.telrovo.hp.anohideappsano.Security.LockScreen
import com.telrovo.hp.anohideappsano.Services.HideAppsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

/** Puts pkg in front: the most recently used app in the usage stats. */
internal fun useApp(pkg: String, at: Long) {
    // The stats window runs from 0 to Long.MAX_VALUE/2, so it covers any query time. lastTimeUsed
    // alone decides which app counts as most recent.
    val usm = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager::class.java)
    shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(pkg)
        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(at).build())
}

@RunWith(RobolectricTestRunner::class)
class HideAppsServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Queue of poll runnables captured from the AsyncTask executor, in the order they were
     * submitted.
     */
    private val polls = ArrayDeque<Runnable>()
    private val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))

    @Before
    fun setUp() {
        // unlockedApps is shared static state, so unlocks from one test would otherwise leak into
        // the next.
        HideAppsService.unlockedApps.clear()
        // The service's polling loop runs one poll at a time, when the test says so.
        ShadowPausedAsyncTask.overrideExecutor { polls.add(it) }
    }

    /**
     * Builds the service with an intent carrying only the action, then runs onCreate and one
     * onStartCommand.
     */
    private fun start(action: String) = Robolectric.buildService(HideAppsService::class.java, Intent(action)).create().startCommand(0, 1).get()

    /**
     * Runs the oldest queued poll and idles so its posted results land. Returns the next started
     * activity, or null when the poll started none. The queue must hold a poll, or removeFirst
     * throws.
     */
    private fun poll(): Intent? {
        polls.removeFirst().run()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun runsInForegroundAndLocksTheAppInFrontUntilItIsUnlockedAndTheScreenLocks() {
        installApp("com.locked", "Locked")
        getSharedPrefs("code").edit().putString("password", "1234").commit()
        DBManager(app).open().insert("com.locked")
        useApp("com.other", 1000)
        useApp("com.locked", 2000)
        val service = start(HideAppsService.ACTION_START_FOREGROUND_SERVICE)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("foreground_service"))
        assertTrue(HideAppsService.serviceRuning)

        // The first poll sees "com.locked" in front and opens LockScreen, naming the package in
        // the "pakage" extra.
        val lock = poll()!!
        assertEquals(ComponentName(app, LockScreen::class.java), lock.component)
        assertEquals("com.locked", lock.getStringExtra("pakage"))
        val screen = Robolectric.buildActivity(LockScreen::class.java, lock).setup().get()
        "1234".forEach { digit -> button(screen, digit.toString()).performClick() }
        // The right PIN launches the locked app itself, and the next poll leaves it open because
        // it is now in unlockedApps.
        assertEquals("com.locked", shadowOf(app).nextStartedActivity.`package`)
        assertNull(poll())

        // While the keyguard is in restricted input mode, a poll opens nothing. Once it ends, the
        // same app is locked again, so a screen lock undoes earlier unlocks.
        keyguard.setinRestrictedInputMode(true)
        assertNull(poll())
        keyguard.setinRestrictedInputMode(false)
        assertEquals("com.locked", poll()!!.getStringExtra("pakage"))
    }

    @Test
    fun aLockOrUnlockReachesTheRunningService() {
        // No PIN is set here; the test checks only whether LockScreen is started.
        start(HideAppsService.ACTION_START_FOREGROUND_SERVICE)
        useApp("com.locked", 1000)
        assertNull(poll())
        val db = DBManager(app).open()
        db.insert("com.locked")
        // The database row is seen by the already-running service on its next poll, and deleting
        // it stops the locking just as quickly.
        assertEquals("com.locked", poll()!!.getStringExtra("pakage"))
        db.delete("com.locked")
        assertNull(poll())
    }

    @Test
    fun choosesTheMostRecentlyUsedApp() {
        val service = start(HideAppsService.ACTION_START_FOREGROUND_SERVICE)
        // With no usage stats at all, getForegroundApp returns the string "NULL".
        assertEquals("NULL", service.getForegroundApp())
        useApp("com.late", 3000)
        // Added after "com.late", yet "com.late" still wins on its larger lastTimeUsed, 3000
        // against 1000.
        useApp("com.early", 1000)
        assertEquals("com.late", service.getForegroundApp())
    }

    @Test
    fun stopActionLeavesTheForeground() {
        val service = start(HideAppsService.ACTION_STOP_FOREGROUND_SERVICE)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(!HideAppsService.serviceRuning)
        // The stop action leaves the foreground, stops the service and queues no poll.
        assertTrue(polls.isEmpty())
    }

    @Test
    fun aStickyRestartPollsInOneLoopThatEndsWhenTheServiceIsDestroyed() {
        DBManager(app).open().insert("com.locked")
        useApp("com.locked", 1000)
        val controller = Robolectric.buildService(HideAppsService::class.java).create()
        // A null intent, as after a sticky restart, still starts the service in the foreground.
        // Two such starts leave a single poll in the queue.
        controller.get().onStartCommand(null, 0, 1)
        controller.get().onStartCommand(null, 0, 2)
        assertNotNull(shadowOf(controller.get()).lastForegroundNotification)
        assertEquals(1, polls.size)
        assertEquals("com.locked", poll()!!.getStringExtra("pakage"))
        // After destroy, running the queued poll must not queue another, so the loop ends.
        controller.destroy()
        poll()
        assertTrue(polls.isEmpty())
    }
}
