/*
 * Tests the hidden-images tab: hiding picks into the app's "images" folder, and the grid, gallery
 * and selection actions work on those files. MediaTabs builds the fragment on tab 0 with given
 * files and drives popup menus, the picker and background tasks. settle waits for those tasks to
 * finish. shown() reads the fragment's static path list, and cell() assumes grid children follow
 * the same order.
 */
package com.telrovo.hp.anohideappsano

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import com.telrovo.hp.anohideappsano.Hide.Hide_ImagesFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagesTest {
    private val hidden get() = File(MediaTabs.app.filesDir, "images")
    /**
     * The folder that unhide writes to. The file is deleted after each test so the next one starts
     * without it.
     */
    private val unhidden = File("/storage/emulated/0/Images-/a.jpg")

    @Before fun setUp() = MediaTabs.setUp()
    @After fun tearDown() { unhidden.delete() }

    private fun tabWith(vararg names: String) = MediaTabs.tab(0, Hide_ImagesFragment::class.java, "images", *names)
    private fun Hide_ImagesFragment.grid() = requireView().findViewById<GridView>(R.id.grid_images)
    /**
     * Finds the grid child at the name's index in path and returns its image view, which receives
     * the clicks.
     */
    private fun Hide_ImagesFragment.cell(name: String) = grid().getChildAt(shown().indexOf(name)).findViewById<View>(R.id.img_sc)
    private fun Hide_ImagesFragment.shown() = Hide_ImagesFragment.path!!.map { it.name }

    @Test
    fun hidePicksImagesIntoTheAppFolderAndOutOfMediaStore() {
        val (src, _) = MediaTabs.media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg")
        val fragment = tabWith()
        // Choosing "hide" on the options menu opens the picker, and picking the first item moves
        // that image.
        MediaTabs.menu(fragment.requireView().findViewById(R.id.options_image), R.id.hide)
        MediaTabs.pick(0)
        assertTrue(File(hidden, "a.jpg").exists())
        // The source leaves both the disk and MediaStore, and the grid then lists the hidden copy.
        assertFalse(src.exists())
        assertEquals(0, MediaTabs.rows(src))
        assertEquals(listOf("a.jpg"), fragment.shown())
    }

    @Test
    fun tapOpensGalleryWhoseMenuUnhidesOrDeletes() {
        val fragment = tabWith("a.jpg", "b.png")
        // Tapping a cell starts Gallery, and that intent is replayed into a real Gallery activity.
        fragment.cell("a.jpg").performClick()
        val intent = shadowOf(MediaTabs.app).nextStartedActivity
        Robolectric.buildActivity(Gallery::class.java, intent).setup().use { c ->
            assertEquals("a.jpg", c.get().title)
            val menu = MenuBuilder(c.get()).also { c.get().onCreateOptionsMenu(it) }
            assertNotNull(menu.findItem(R.id.delete))
            c.get().onOptionsItemSelected(menu.findItem(R.id.unhide))
            // Unhide finishes the gallery and sets the shared fromGallery flag. The file moves
            // back to the public folder with one MediaStore row.
            assertTrue(c.get().isFinishing && Gallery.fromGallery)
        }
        assertTrue(unhidden.exists())
        assertFalse(File(hidden, "a.jpg").exists())
        assertEquals(1, MediaTabs.rows(unhidden))
        val b = Intent(MediaTabs.app, Gallery::class.java).putExtra("path", File(hidden, "b.png").path).putExtra("name", "b.png")
        // Delete on a gallery built from a hand-made intent removes the hidden file outright.
        Robolectric.buildActivity(Gallery::class.java, b).setup().use { it.get().onOptionsItemSelected(RoboMenuItem(R.id.delete)) }
        assertFalse(File(hidden, "b.png").exists())
    }

    @Test
    fun longPressSelectsAndCountAndSelectAllFollow() {
        val fragment = tabWith("a.jpg", "b.png")
        val view = fragment.requireView()
        val count = view.findViewById<TextView>(R.id.txtcount)
        val all = view.findViewById<CheckBox>(R.id.cball)
        // A long press starts selection and shows the selection bar. One of two selected leaves
        // select-all unchecked, and selecting both checks it.
        fragment.cell("a.jpg").performLongClick(); MediaTabs.settle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.lnselect).visibility)
        assertEquals("1", count.text.toString()); assertFalse(all.isChecked)
        fragment.cell("b.png").performLongClick(); MediaTabs.settle()
        assertEquals("2", count.text.toString()); assertTrue(all.isChecked)
        // Select-all toggles: the first click deselects both (count 0), the second selects both
        // again (count 2).
        all.performClick(); MediaTabs.settle()
        assertEquals("0", count.text.toString())
        all.performClick(); MediaTabs.settle()
        assertEquals("2", count.text.toString())
    }

    @Test
    fun selectionUnhidesAndDeletesOrIsTurnedOn() {
        val fragment = tabWith("a.jpg", "b.png")
        val options = fragment.requireView().findViewById<View>(R.id.options_image)
        // Unhide with nothing selected performs no action; it only turns on the per-cell
        // checkboxes. The same holds for delete below.
        MediaTabs.menu(options, R.id.unhide)
        assertEquals(View.VISIBLE, fragment.grid().getChildAt(0).findViewById<View>(R.id.checkbox).visibility)
        fragment.cell("a.jpg").performLongClick(); MediaTabs.settle()
        // With "a.jpg" selected, unhide moves it out and registers it in MediaStore, so only
        // "b.png" stays in the grid.
        MediaTabs.menu(options, R.id.unhide)
        assertTrue(unhidden.exists())
        assertEquals(1, MediaTabs.rows(unhidden))
        assertEquals(listOf("b.png"), fragment.shown())
        MediaTabs.menu(options, R.id.delete)
        assertEquals(View.VISIBLE, fragment.grid().getChildAt(0).findViewById<View>(R.id.checkbox).visibility)
        fragment.cell("b.png").performLongClick(); MediaTabs.settle()
        MediaTabs.menu(options, R.id.delete)
        assertEquals(emptyList<String>(), fragment.shown())
        assertFalse(File(hidden, "b.png").exists())
    }

    @Test
    fun rescanEmptiesTheGridAtOnceAndFillsItOnlyWhenDone() {
        val fragment = tabWith("a.jpg", "b.png")
        // settle = false leaves the tab's work queued, so the moment after the grid is emptied can
        // be observed.
        MediaTabs.menu(fragment.requireView().findViewById(R.id.options_image), R.id.delete, settle = false)
        MediaTabs.tasks.runAll()
        // Once queued tasks have run but before settling, both the grid and its adapter are empty.
        assertEquals(listOf(0, 0), listOf(fragment.grid().count, fragment.grid().adapter.count))
        MediaTabs.settle()
        // Nothing was selected, so after settling both files are listed again.
        assertEquals(listOf("a.jpg", "b.png"), fragment.shown().sorted())
    }

    @Test
    fun listsOnlyImageNames() {
        // The expected list keeps "b.PNG" and "d.png.bak" but drops "e.Jpg" and "g.webp", so the
        // filter is not a plain case-insensitive extension match.
        val fragment = tabWith("a.jpg", "b.PNG", "c.gif", "d.png.bak", "e.Jpg", "f.txt", "g.webp")
        assertEquals(listOf("a.jpg", "b.PNG", "c.gif", "d.png.bak"), fragment.shown().sorted())
    }
}
