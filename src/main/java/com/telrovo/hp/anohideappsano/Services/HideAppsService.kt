/*
 * Runs as a foreground service that keeps checking which app was used most recently and, when that
 * package is in the list loaded from the database and has not been unlocked, opens LockScreen for
 * it. The polling loop is a chain of task instances: doInBackground looks for a match, and
 * onPostExecute shows the lock screen and then starts the next instance while polling is true.
 * onStartCommand opens the database, reloads savedApps and starts the loop only once, and
 * onDestroy ends it. The companion state (savedApps, unlockedApps, dbManager, context) is shared
 * by the loop and loadApps.
 */
package com.telrovo.hp.anohideappsano.Services

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.AsyncTask
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.telrovo.hp.anohideappsano.DB.DBManager
import com.telrovo.hp.anohideappsano.FUNCTION
import com.telrovo.hp.anohideappsano.R
import com.telrovo.hp.anohideappsano.Security.LockScreen

import java.util.TreeMap

class HideAppsService : Service() {

    /** True from the first start command until the service is destroyed, while the loop polls. */
    private var polling = false

    /**
     * One pass of the polling loop, which finds a package to lock in the background and reports it
     * on the main thread.
     */
    inner class task : AsyncTask<Void, Void, String?>(){

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun doInBackground(vararg params: Void?): String? {

            // onStartCommand sets context before it executes the first task, so the !! holds for
            // the loop it starts.
            if (!FUNCTION.Locked(context!!)) {
                val up = getForegroundApp()
                if (unlockedApps.contains(up)){  // already unlocked by the user
                    return null
                }else {
                    // Only packages loaded from the database are returned; any other app yields
                    // null.
                    // Locked with loadApps, which refills the list on the main thread.
                    synchronized(savedApps) {
                        for (i in savedApps.indices) {
                            if (up == savedApps[i]) return up
                        }
                    }
                }
            } else {
                // While FUNCTION.Locked returns true, every unlocked package is forgotten, so each
                // saved app asks again on its next use.
                unlockedApps.clear()
            }
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Null means no saved app is in front, so no screen is shown and only the next poll is
            // scheduled.
            if (result != null && result != "") {
                Log.i("currewnt app : ", result.toString())
                val LockScreenintent = Intent(context, LockScreen::class.java)
                // LockScreen gets the package name under the key "pakage".
                LockScreenintent.putExtra("pakage",result)
                // Android needs NEW_TASK to start an activity from a service context rather than
                // an activity.
                LockScreenintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(LockScreenintent)
            }
            // A fresh instance each time, since an AsyncTask can execute only once. The loop ends
            // once the service has stopped or is destroyed.
            if (polling) task().execute()
        }

    }

    /**
     * Picks the package with the latest lastTimeUsed. For example, stats for A at 100 and B at 250
     * give B. Entries with equal times overwrite each other in the map, so the one that comes
     * later in the list wins. Returns "NULL" when there are no stats.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun getForegroundApp(): String {
        var currentApp: String
        val usm = this.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val time = System.currentTimeMillis()
       // The window is 1000 * 1000 = 1,000,000 ms, about 16.7 minutes back from now.
       val appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - (1000 * 1000), time)
        if (appList != null && appList.size > 0) {
            val mySortedMap = TreeMap<Long, UsageStats>()
            for (usageStats in appList) {
                mySortedMap.put(usageStats.lastTimeUsed, usageStats)
            }
            if (!mySortedMap.isEmpty()) {
                // lastKey is the largest timestamp, that is, the most recent use.
                currentApp = mySortedMap[mySortedMap.lastKey()]!!.packageName
               return currentApp
            }
        }
        return "NULL"
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Intents without an action, the null intent of a sticky restart and the restart that
        // onTaskRemoved schedules, start the service as the start action does.
        val action = intent?.action ?: ACTION_START_FOREGROUND_SERVICE
        if (action != null){
            when(action){
                ACTION_START_FOREGROUND_SERVICE -> startFMSHelperService()
                // Returning here skips reopening the database and restarting the loop for a stop
                // request.
                ACTION_STOP_FOREGROUND_SERVICE -> { stopFMSHelperService(); return Service.START_STICKY }
            }
            context = this
            // Closing the previous manager first means repeated start commands leave only one
            // open.
            dbManager?.close()
            dbManager = DBManager(applicationContext)
            dbManager!!.open()
            loadApps()
            // One polling loop at a time: a later start command only reloads the apps.
            if (!polling) { polling = true; task().execute() }
        }
        return Service.START_STICKY

    }

    /**
     * Asks for an immediate restart when the task is swiped away; the restart intent carries no
     * action, which onStartCommand takes as a start.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        val restartServiceIntent = Intent(
            applicationContext,
            javaClass
        ).also { it.setPackage(packageName) }
        // FLAG_ONE_SHOT lets this pending intent be sent only once, and request code 1 identifies
        // it.
        val restartServicePendingIntent =
            PendingIntent.getService(
                applicationContext,
                1,
                restartServiceIntent,
                PendingIntent.FLAG_ONE_SHOT
            )
        val alarmService: AlarmManager =
            applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Setting the trigger to the current elapsed time fires the alarm at once, and
        // ELAPSED_REALTIME does not wake the device.
        alarmService.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime(),
            restartServicePendingIntent
        )
        Log.i("onTaskRemoved","onTaskRemoved")
        super.onTaskRemoved(rootIntent)
    }
    /**
     * On versions before O, NotificationCompat ignores the channel id, so no channel needs to
     * exist.
     */
    private fun buildNotificationForPreOreo(): Notification {
        val remoteView = RemoteViews(packageName, R.layout.notification_small)
        return NotificationCompat.Builder(this,
            "Foreground Service")
            .setWhen(0) // set time to 0 => hide time
            .setSmallIcon(R.drawable.nothing)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setOnlyAlertOnce(true)
            .setCustomContentView(remoteView)
            .build()
    }
    private fun buildNotificationForPostOreo(CHANNEL_ID: String, CHANNEL_NAME: String) {
        val remoteView = RemoteViews(packageName, R.layout.notification_small)
        // IMPORTANCE_MIN and no badge keep the required foreground notification as unobtrusive as
        // the channel allows.
        val notificationChannel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_MIN
        )
        notificationChannel.setShowBadge(false)
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(notificationChannel)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setWhen(0) // set time to 0 => hide time
            .setSmallIcon(R.drawable.nothing)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOnlyAlertOnce(true)
            .setCustomContentView(remoteView)
            .build()
        // Uses the same notification id 1 as the pre-Oreo path.
        startForeground(1, notification)
    }
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun startFMSHelperService() {
        Log.i("service","run service")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildNotificationForPostOreo("foreground_service", "Foreground Service")
        } else {
            startForeground(1, buildNotificationForPreOreo())
        }
        serviceRuning = true
    }

    /**
     * Clearing polling stops the task in flight from scheduling another one, although that task
     * still finishes.
     */
    override fun onDestroy() {
        super.onDestroy()
       serviceRuning = false
        polling = false
        dbManager?.close()
        dbManager = null
    }

    private fun stopFMSHelperService() {
        serviceRuning = false
        Log.i("service","stop service")
        stopForeground(true)
        // Once stopped, the service goes through onDestroy, which ends polling and closes the
        // database.
        stopSelf()
    }

  override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {
        const val ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE"
        const val ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE"
        var serviceRuning = false
        /**
         * Packages the check skips until FUNCTION.Locked returns true, which clears the list.
         */
        var unlockedApps = ArrayList<String>()
        private var dbManager: DBManager? = null
        private var context: Context? = null
        /**
         * Guarded by its own monitor, because loadApps refills it while tasks read it.
         */
        private val savedApps: ArrayList<String> = ArrayList()

        /**
         * Clears the list and then adds column 0 of each row from dbManager.fetch(). With no
         * manager or no cursor, the list stays empty and no app is locked.
         */
        fun loadApps() = synchronized(savedApps) {
            savedApps.clear()
            var c: Cursor? = null
            c = dbManager?.fetch()
            if (c != null) {
                while (c.moveToNext()) {
                    savedApps.add(c.getString(0))
                }
                c.close()
            }
        }
    }
}
