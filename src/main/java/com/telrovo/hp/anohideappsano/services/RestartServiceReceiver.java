/*
 * Restarts the app-locking service when a broadcast arrives, but only if the apps table holds at
 * least one row. It opens the database through DatabaseHelper, counts the rows with a full select
 * and starts LockAppsService with a foreground-start action.
 */
package com.telrovo.hp.anohideappsano.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.telrovo.hp.anohideappsano.DB.DatabaseHelper;

public final class RestartServiceReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent)
    {

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM apps", null);
        // Any row counts; with none, the service is not started and only a log line is written.
        boolean isAppsExist = cursor.getCount() > 0;
        if (isAppsExist)
        {
            Intent mServiceIntent = new Intent(context, LockAppsService.class);
            mServiceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
            // From Android 8.0 (API 26) the service must be started with startForegroundService,
            // while older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                context.startForegroundService(mServiceIntent);
            }
            else {
                context.startService(mServiceIntent);
            }
        }
        else
            Log.i("service","service can't run no app selected");
        // The cursor, database and helper are closed on both paths.
        cursor.close();
        db.close();
        dbHelper.close();
    }
}
