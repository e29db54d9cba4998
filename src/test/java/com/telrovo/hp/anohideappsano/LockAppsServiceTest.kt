/*
 * Tests LockAppsService, which watches foreground usage events on the main looper and starts
 * Locker when the front app is in the database. Before each test, LOCKED is inserted and the
 * static pendingApps set is cleared. toFront adds an event and idle advances the looper clock, so
 * each check happens after simulated time passes. Apps in pendingApps stay open until the keyguard
 * locks, and RestartServiceReceiver starts the service only while some app is locked.
 */
package com.telrovo.hp.anohideappsano

import android.app.Application
import android.app.KeyguardManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.telrovo.hp.anohideappsano.DB.DBManager
import com.telrovo.hp.anohideappsano.screens.lockerScreen.Locker
import com.telrovo.hp.anohideappsano.services.LockAppsService
import com.telrovo.hp.anohideappsano.services.RestartServiceReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LockAppsServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LockAppsService.pendingApps.clear()
        DBManager(app).open().insert(LOCKED)
    }

    /**
     * The event is stamped one second in the past so it already lies inside the window the service
     * reads.
     */
    private fun toFront(pkg: String) = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        .addEvent(pkg, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND)

    private fun startService(): LockAppsService = Robolectric.buildService(LockAppsService::class.java,
        Intent(app, LockAppsService::class.java).setAction("ACTION_START_FOREGROUND_SERVICE")).create().startCommand(0, 1).get()

    /**
     * Advances the main looper's clock, running any delayed posts that fall due within ms.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Returns the next started activity, asserting it is Locker for LOCKED, or null when nothing
     * was started.
     */
    private fun startedLocker(): Intent? = shadowOf(app).nextStartedActivity?.also {
        assertEquals(Locker::class.java.name, it.component!!.className)
        assertEquals(LOCKED, it.getStringExtra("pakage"))
    }

    @Test
    fun runsInTheForegroundAndOpensLockerForALockedAppInFront() {
        toFront("com.example.free")
        val service = startService()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // Only a free app is in front, so starting the service opens nothing.
        assertNull(startedLocker())
        toFront(LOCKED)
        // One second of looper time is enough for the service to notice LOCKED in front.
        idle(1000)
        assertNotNull(startedLocker())
    }

    @Test
    fun oneLoopRunsFromAStartWithoutActionUntilTheServiceIsDestroyedAndNoneAfterStop() {
        toFront("com.example.free")
        val service = Intent(app, LockAppsService::class.java)
        // The stop action on a separate instance must not start a loop of its own.
        Robolectric.buildService(LockAppsService::class.java, Intent(service).setAction("ACTION_STOP_FOREGROUND_SERVICE")).create().startCommand(0, 1)
        // Two starts without an action on one instance still run a single loop, so one second
        // yields exactly one Locker and no second one.
        val controller = Robolectric.buildService(LockAppsService::class.java, service).create().startCommand(0, 1).startCommand(0, 2)
        assertNotNull(shadowOf(controller.get()).lastForegroundNotification)
        toFront(LOCKED)
        idle(1000)
        assertNotNull(startedLocker())
        assertNull(startedLocker())
        // Once destroyed, the loop ends, and a further second opens nothing.
        controller.destroy()
        idle(1000)
        assertNull(startedLocker())
    }

    @Test
    fun pendingAppsAreLeftOpenUntilTheScreenLocks() {
        // A pending app in front is left open.
        LockAppsService.pendingApps.add(LOCKED)
        toFront(LOCKED)
        startService()
        idle(1000)
        assertNull(startedLocker())
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        // A keyguard lock empties pendingApps. After unlocking, the same front app is locked again
        // within three seconds.
        keyguard.setKeyguardLocked(true)
        idle(1000)
        assertTrue(LockAppsService.pendingApps.isEmpty())
        keyguard.setKeyguardLocked(false)
        idle(3000)
        assertNotNull(startedLocker())
    }

    @Test
    fun restartReceiverStartsTheServiceOnlyWhenAnAppIsLocked() {
        // With LOCKED removed, the database is empty, so the receiver starts nothing. Re-inserting
        // the package makes it start the service with the start-foreground action.
        DBManager(app).open().delete(LOCKED)
        RestartServiceReceiver().onReceive(app, Intent())
        assertNull(shadowOf(app).nextStartedService)
        DBManager(app).open().insert(LOCKED)
        RestartServiceReceiver().onReceive(app, Intent())
        val started = shadowOf(app).nextStartedService
        assertEquals(LockAppsService::class.java.name, started.component!!.className)
        assertEquals("ACTION_START_FOREGROUND_SERVICE", started.action)
    }
}
