/*
 * Wraps one SQLite connection over the apps table, which holds one package name per locked app.
 * open() must run before any other call, because the methods dereference database with !!. insert
 * and delete each call HideAppsService.loadApps() after writing.
 */
package com.telrovo.hp.anohideappsano.DB

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.telrovo.hp.anohideappsano.Services.HideAppsService

class DBManager(private val context: Context) {
    private var dbHelper: DatabaseHelper? = null
    internal var database: SQLiteDatabase? = null

    /**
     * Creates a fresh helper on each call and returns this, so construction and opening can be
     * chained.
     */
    @Throws(SQLException::class)
    fun open(): DBManager {
        dbHelper = DatabaseHelper(context)
        database = dbHelper!!.writableDatabase
        return this
    }

    fun close() {
        dbHelper!!.close()
    }

    /**
     * The table has no unique constraint, so inserting the same package twice stores two rows.
     */
    fun insert(pkg: String?) {
        val contentValue = ContentValues()
        contentValue.put(DatabaseHelper.PAKAGENAME, pkg)
        database!!.insert(DatabaseHelper.TABLE_NAME, null, contentValue)
        HideAppsService.loadApps()
    }

    /**
     * Removes every row with that name, duplicates included.
     */
    fun delete(pkg : String) {

                database!!.delete(
                    DatabaseHelper.TABLE_NAME, DatabaseHelper.PAKAGENAME + " = ?", arrayOf(pkg)
                )
        HideAppsService.loadApps()

    }
    fun fetch(): Cursor? {
        val cursor  = database?.rawQuery("SELECT * FROM ${DatabaseHelper.TABLE_NAME}", null)
        return cursor
    }


    fun exists(pkg: String): Boolean {
        val res : Cursor  = database!!.rawQuery("SELECT * FROM ${DatabaseHelper.TABLE_NAME} WHERE ${DatabaseHelper.PAKAGENAME} = ?", arrayOf(pkg))
        return res.use { it.count > 0 }
    }

    fun getCount():Int{
        val cursor  = database!!.rawQuery("SELECT * FROM ${DatabaseHelper.TABLE_NAME}", null)
        return cursor.use { it.count }

    }
}
