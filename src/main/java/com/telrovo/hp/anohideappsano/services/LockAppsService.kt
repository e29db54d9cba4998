/*
 * Runs a foreground service that loads locked package names from the apps table and polls, on a
 * coroutine, which app is in front. When a locked app that is absent from pendingApps comes to the
 * front, it starts the Locker activity. onStartCommand handles the start and stop actions. The
 * start path posts a near-empty notification, reloads appPackages from a fresh DBManager and
 * replaces any earlier polling loop. The companion members are process-wide state open to other
 * classes, onDestroy cancels the loop, and onTaskRemoved schedules an immediate restart through
 * AlarmManager.
 */
package com.telrovo.hp.anohideappsano.services

import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telrovo.hp.anohideappsano.DB.DBManager
import com.telrovo.hp.anohideappsano.R
import com.telrovo.hp.anohideappsano.screens.lockerScreen.Locker
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LockAppsService : Service() {

    private val TAG:String = "LockAppsService"
    /**
     * Null until the first start; reopened on each start command and closed on stop, destroy and
     * task removal.
     */
    private var dbHelper: DBManager? = null
    /**
     * The current polling loop, kept so a later start command or onDestroy can cancel it.
     */
    private var polling: Job? = null

    /**
     * Used only for its viewModelScope, which runs on the main dispatcher; this ViewModel sits in
     * no ViewModelStore, so its loop ends only when polling is cancelled or the weak reference
     * clears.
     */
    inner class ServiceScope : ViewModel() {
        val serviceRef: WeakReference<LockAppsService> = WeakReference(this@LockAppsService)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // An intent with no action, such as the restart that onTaskRemoved schedules, starts
            // the service as the start action does.
            val action = it.action ?: "ACTION_START_FOREGROUND_SERVICE"
            when (action) {
                "ACTION_START_FOREGROUND_SERVICE" -> {

                    // Start foreground service
                    Log.d(TAG, "run service")
                    // From Android 8 a channel must exist before posting; IMPORTANCE_MIN without a
                    // badge keeps it quiet, and the empty custom layout leaves the content blank.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val remoteView = RemoteViews(packageName, R.layout.empty_notification)
                        val chan = NotificationChannel(
                            "foreground_service",
                            "Foreground Service", NotificationManager.IMPORTANCE_MIN
                        )
                        chan.setShowBadge(false)
                        val manager =
                            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.createNotificationChannel(chan)
                        val notifBuilder = NotificationCompat.Builder(this, "foreground_service")
                        val notification = notifBuilder.setWhen(0)
                            .setSmallIcon(R.drawable.icon_empty)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setOnlyAlertOnce(true)
                            .setCustomContentView(remoteView)
                            .build()
                        // Both branches use id 1, so a repeated start replaces the notification
                        // rather than adding a second one.
                        startForeground(1, notification)
                    } else {
                        val remoteView = RemoteViews(packageName, R.layout.empty_notification)
                        // Below Android 8 channels do not exist, so the channel id given here has
                        // no effect.
                        val notifBuilder = NotificationCompat.Builder(this, "Foreground Service")
                        val notification = notifBuilder.setWhen(0)
                            .setSmallIcon(R.drawable.icon_empty)
                            .setPriority(NotificationCompat.PRIORITY_MIN)
                            .setOnlyAlertOnce(true)
                            .setCustomContentView(remoteView)
                            .build()
                        startForeground(1, notification)
                    }
                    // Set only once startForeground has returned.
                    serviceRunning = true
                }

                "ACTION_STOP_FOREGROUND_SERVICE" -> {
                    // The stop branch returns early and so skips the reload and loop below;
                    // onDestroy cancels the loop once stopSelf takes effect.
                    dbHelper?.close()
                    serviceRunning = false
                    Log.d(TAG, "stop service")
                    stopForeground(true)
                    stopSelf()
                    return START_STICKY
                }
            }


            // Closing any earlier handle before opening a new one keeps a single connection across
            // repeated starts.
            dbHelper?.close()
            dbHelper = DBManager(applicationContext)
            dbHelper!!.open()
            // appPackages is rebuilt from scratch, taking column 0 of every apps row as a package
            // name, so rows deleted from the table drop out on the next start.
            appPackages.clear()
            val cursor = dbHelper?.database?.rawQuery("SELECT * FROM apps", null)
            cursor?.let {
                while (cursor.moveToNext()) {
                    appPackages.add(cursor.getString(0))
                }
                cursor.close()
            }
            // A new scope and polling loop are created on every start command that reaches here;
            // the previous loop is cancelled, so one loop runs.
            val scope = ServiceScope()
            polling?.cancel()
            polling = scope.viewModelScope.launch {
                // Polls while the service is alive, more slowly while the device is locked
                while (true) {
                    // The service is held weakly; the loop ends when onDestroy or the next start
                    // command cancels it.
                    val service = scope.serviceRef.get() ?: break
                    val mKM = service.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    val mLocked = mKM.isKeyguardLocked
                    // As HideAppsService does: a locked screen forgets every unlock; otherwise a
                    // locked app in front that was not unlocked yet gets the Locker.
                    if (mLocked) {
                        pendingApps.clear()
                    } else {
                        // A null result means no foreground event in the window, and then nothing
                        // is launched.
                        val front = service.getForegroundApp()
                        if (front != null && appPackages.contains(front) && !pendingApps.contains(front)) {
                            // NEW_TASK is needed to start an activity from a service context.
                            // While the app stays in front and outside pendingApps, this launch
                            // repeats on every pass, about once a second.
                            val lockerIntent = Intent(service, Locker::class.java)
                            lockerIntent.putExtra("pakage", front)
                            lockerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            service.startActivity(lockerIntent)
                        }
                    }
                    // Example: with the screen unlocked, a locked app opened at t=0 is caught by
                    // about t=1 s; while the screen is locked, each 3 s pass does only the
                    // keyguard check.
                    delay(if (mLocked) 3000 else 1000)
                }
            }
            return START_STICKY;
        } ?: return onStartCommand(Intent(), flags, startId) // a sticky restart's null intent starts it too

    }

    /** The package last moved to the front within the past 1000 * 1000 ms, or null. */
    fun getForegroundApp(): String? {
        val usm = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val time = System.currentTimeMillis()
        val events = usm.queryEvents(time - 1000 * 1000, time)
        val event = UsageEvents.Event()
        var currentApp: String? = null
        // Each MOVE_TO_FOREGROUND event overwrites currentApp, so the last such event read from
        // the window wins; one Event object is reused for every read.
        while (events.getNextEvent(event)) {
            if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) currentApp = event.packageName
        }
        return currentApp
    }

    /**
     * Start-only service; binding returns no interface.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    override fun onDestroy() {
        super.onDestroy()
        serviceRunning = false
        // The loop's scope is never cleared by the framework, so this cancel is what stops polling
        // promptly.
        polling?.cancel()
        dbHelper?.close()
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        dbHelper?.close()
        val restartServiceIntent = Intent(applicationContext, LockAppsService::class.java)
        restartServiceIntent.setPackage(packageName)
        // The restart intent carries no action, so onStartCommand treats it as a start; request
        // code 1 identifies this PendingIntent.
        val restartServicePendingIntent = PendingIntent.getService(
            applicationContext, 1, restartServiceIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT
        )
        // An ELAPSED_REALTIME alarm set to the current time fires at once, restarting the service
        // after its task is removed; this alarm type does not wake a sleeping device.
        val alarmService =
            applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        alarmService!![AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()] =
            restartServicePendingIntent
        Log.d(TAG, "onTaskRemoved")
        super.onTaskRemoved(rootIntent)
    }

    companion object {
        @JvmField var pendingApps: ArrayList<String> = arrayListOf()

        /**
         * Refilled on each start from the apps table and read by the polling loop.
         */
        val appPackages:ArrayList<String> = arrayListOf()
        /**
         * True from a completed start until the stop action or onDestroy.
         */
        var serviceRunning: Boolean = false
    }

}
