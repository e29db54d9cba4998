/*
 * Exercises DBManager's insert, exists, delete, count and fetch on one opened database.
 */
package com.telrovo.hp.anohideappsano

import com.telrovo.hp.anohideappsano.DB.DBManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DBManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun insertExistsDeleteAndCount() {
        val db = DBManager(app).open()
        assertFalse(db.exists("com.a"))
        assertEquals(0, db.getCount())
        // Duplicate inserts are kept as separate rows, so two "com.a" and one "com.b" count as 3.
        listOf("com.a", "com.a", "com.b").forEach(db::insert)
        assertTrue(db.exists("com.a"))
        assertEquals(3, db.getCount())
        // delete removes every row for the package: both "com.a" rows go, leaving a count of 1.
        db.delete("com.a")
        assertFalse(db.exists("com.a"))
        assertEquals(1, db.getCount())
        // fetch returns a cursor whose first column holds the package name. use() closes the
        // cursor afterwards.
        db.fetch()!!.use { assertTrue(it.moveToNext()); assertEquals("com.b", it.getString(0)) }
    }
}
