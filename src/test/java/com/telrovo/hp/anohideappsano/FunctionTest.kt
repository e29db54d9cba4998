/*
 * Tests FUNCTION.moveFile and the video time formatter. moveFile always copies the source to the
 * target folder under a new name. The mode then decides what happens to the source: hide removes
 * it through MediaStore, unhide/delete deletes the file, and any other mode keeps it.
 */
package com.telrovo.hp.anohideappsano

import android.content.ContentValues
import android.provider.MediaStore
import com.telrovo.hp.anohideappsano.Hide.Hide_VideosFragment.Companion.getTimeString
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FunctionTest {
    private val app get() = MediaTabs.app
    private val out get() = File(app.filesDir, "out")

    /**
     * HostParts.install registers the keystore and the "media" provider before each test; the hide
     * case depends on that provider.
     */
    @Before fun setUp() = HostParts.install()

    /**
     * Writes a file whose content names it, so each copy can be matched to its source.
     */
    private fun source(name: String) = File(app.getExternalFilesDir(null), name).apply { writeText("data of $name") }

    @Test
    fun moveFileCopiesThenRemovesTheSourceByMode() {
        // Hide: the source leaves MediaStore, whose provider deletes its file.
        val hide = source("a.jpg")
        // Registers the file's path in MediaStore images; the hide mode is expected to remove this
        // row, and with it the file.
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put("_data", hide.path) })
        FUNCTION.moveFile(hide.path, out.path, "a.jpg", FUNCTION.MODE_HIDE, app)
        assertEquals("data of a.jpg", File(out, "a.jpg").readText())
        assertEquals(0, MediaTabs.rows(hide)); assertFalse(hide.exists())
        // Unhide/delete: the source file itself is deleted.
        val unhide = source("b.jpg")
        FUNCTION.moveFile(unhide.path, out.path, "c.jpg", FUNCTION.MODE_UNHIDE_DELETE, app)
        assertEquals("data of b.jpg", File(out, "c.jpg").readText())
        assertFalse(unhide.exists())
        // Any other mode keeps the source; a missing source writes nothing.
        val keep = source("d.jpg")
        // 7 is neither of the named modes, so the source is expected to stay after the copy.
        FUNCTION.moveFile(keep.path, out.path, "d.jpg", 7, app)
        assertTrue(keep.exists() && File(out, "d.jpg").exists())
        // A missing source must not produce any file at the target.
        FUNCTION.moveFile(File(out, "none.jpg").path, out.path, "e.jpg", FUNCTION.MODE_HIDE, app)
        assertFalse(File(out, "e.jpg").exists())
    }

    @Test
    fun timeStringShowsHoursOnlyWhenThereAreAny() {
        // 999 ms is under a second and truncates to "00:00".
        assertEquals("00:00", getTimeString(999))
        // 3,599,000 ms is 59 min 59 s, still shown without an hour field. One more second
        // (3,600,000 ms) adds "01:".
        assertEquals("59:59", getTimeString(3_599_000))
        assertEquals("01:00:00", getTimeString(3_600_000))
        // 36,123,000 ms = 10 h (36,000,000) + 2 min (120,000) + 3 s (3,000).
        assertEquals("10:02:03", getTimeString(36_123_000))
    }
}
