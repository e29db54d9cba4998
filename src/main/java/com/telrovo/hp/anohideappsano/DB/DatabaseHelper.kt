/*
 * Creates the single-column apps table on first open, and on any version change drops and
 * recreates it, which discards every stored package name.
 */
package com.telrovo.hp.anohideappsano.DB

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME");
        onCreate(db)
    }

    companion object {
        const val DB_NAME = "HIDE_APPS.DB"
        const val TABLE_NAME = "apps"
        const val PAKAGENAME = "pakageName"
        /**
         * Raising this value makes onUpgrade run, with its drop and recreate.
         */
        const val DB_VERSION: Int = 1
        private const val CREATE_TABLE =
            "create table " + TABLE_NAME + "(" + PAKAGENAME + " TEXT NOT NULL" + ")"

    }

}
