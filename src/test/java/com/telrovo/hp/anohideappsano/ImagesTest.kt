package com.telrovo.hp.anohideappsano

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.GridView
import android.widget.TextView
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
import androidx.appcompat.view.menu.MenuBuilder
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagesTest {
    private val hiddenDir get() = File(MediaTabs.app.filesDir, "images")
    private val unhidden = File("/storage/emulated/0/Images-/a.jpg")

    @Before fun setUp() = MediaTabs.setUp()
    @After fun tearDown() { unhidden.delete() }

    /** Files put straight into the app's images folder, then the tab opened. */
    private fun tabWith(vararg names: String): Hide_ImagesFragment {
        hiddenDir.mkdirs()
        names.forEach { File(hiddenDir, it).writeBytes(ByteArray(64)) }
        return MediaTabs.tab(0, Hide_ImagesFragment::class.java).second
    }

    private fun Hide_ImagesFragment.grid() = requireView().findViewById<GridView>(R.id.grid_images)
    private fun Hide_ImagesFragment.cell(i: Int) = grid().getChildAt(i).findViewById<View>(R.id.img_sc)
    private fun Hide_ImagesFragment.shown() = (0 until grid().adapter.count).map { File((grid().adapter.getItem(it) as Hide_ImagesFragment.Images).path).name }.sorted()

    @Test
    fun hidePicksImagesIntoTheAppFolderAndOutOfMediaStore() {
        val (src, row) = MediaTabs.media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg")
        val fragment = tabWith()
        MediaTabs.menu(fragment.requireView().findViewById(R.id.options_image), R.id.hide)
        MediaTabs.pick(0)
        assertTrue(File(hiddenDir, "a.jpg").exists())
        assertFalse(src.exists())
        MediaTabs.app.contentResolver.query(row, null, null, null, null)!!.use { assertEquals(0, it.count) }
        assertEquals(listOf("a.jpg"), fragment.shown())
    }

    @Test
    fun tapOpensGalleryWhoseMenuUnhidesOrDeletes() {
        val fragment = tabWith("a.jpg", "b.png")
        fragment.cell(fragment.shown().indexOf("a.jpg")).performClick()
        val intent = shadowOf(MediaTabs.app).nextStartedActivity
        assertEquals(Gallery::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(Gallery::class.java, intent).setup().use { c ->
            assertEquals("a.jpg", c.get().title)
            val menu = MenuBuilder(c.get()).also { c.get().onCreateOptionsMenu(it) }
            assertNotNull(menu.findItem(R.id.delete))
            c.get().onOptionsItemSelected(menu.findItem(R.id.unhide))
            assertTrue(c.get().isFinishing && Gallery.fromGallery)
        }
        assertTrue(unhidden.exists())
        assertFalse(File(hiddenDir, "a.jpg").exists())
        MediaTabs.app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", arrayOf(unhidden.path), null)!!
            .use { assertEquals(1, it.count) }
        val b = Intent(MediaTabs.app, Gallery::class.java).putExtra("path", File(hiddenDir, "b.png").path).putExtra("name", "b.png")
        Robolectric.buildActivity(Gallery::class.java, b).setup().use { c ->
            c.get().onOptionsItemSelected(RoboMenuItem(R.id.delete))
        }
        assertFalse(File(hiddenDir, "b.png").exists())
    }

    @Test
    fun longPressSelectsAndCountAndSelectAllFollow() {
        val fragment = tabWith("a.jpg", "b.png")
        val view = fragment.requireView()
        val count = view.findViewById<TextView>(R.id.txtcount)
        val all = view.findViewById<CheckBox>(R.id.cball)
        fragment.cell(0).performLongClick(); MediaTabs.settle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.lnselect).visibility)
        assertEquals("1", count.text.toString()); assertFalse(all.isChecked)
        fragment.cell(1).performLongClick(); MediaTabs.settle()
        assertEquals("2", count.text.toString()); assertTrue(all.isChecked)
        all.performClick(); MediaTabs.settle()
        assertEquals("0", count.text.toString())
        all.performClick(); MediaTabs.settle()
        assertEquals("2", count.text.toString())
    }

    @Test
    fun unhideAndDeleteActOnTheSelection() {
        val fragment = tabWith("a.jpg", "b.png")
        val options = fragment.requireView().findViewById<View>(R.id.options_image)
        fragment.cell(fragment.shown().indexOf("a.jpg")).performLongClick(); MediaTabs.settle()
        MediaTabs.menu(options, R.id.unhide)
        assertTrue(unhidden.exists())
        MediaTabs.app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", arrayOf(unhidden.path), null)!!
            .use { assertEquals(1, it.count) }
        assertEquals(listOf("b.png"), fragment.shown())
        fragment.cell(0).performLongClick(); MediaTabs.settle()
        MediaTabs.menu(options, R.id.delete)
        assertEquals(emptyList<String>(), fragment.shown())
        assertFalse(File(hiddenDir, "b.png").exists())
    }

    @Test
    fun unhideOrDeleteWithNothingSelectedTurnsOnSelection() {
        for (item in listOf(R.id.unhide, R.id.delete)) {
            val fragment = tabWith("a.jpg")
            MediaTabs.menu(fragment.requireView().findViewById(R.id.options_image), item)
            assertEquals(View.VISIBLE, fragment.grid().getChildAt(0).findViewById<View>(R.id.checkbox).visibility)
            assertEquals(listOf("a.jpg"), fragment.shown())
        }
    }

    @Test
    fun listsOnlyImageNames() {
        val fragment = tabWith("a.jpg", "b.PNG", "c.gif", "d.png.bak", "e.Jpg", "f.txt", "g.webp")
        assertEquals(listOf("a.jpg", "b.PNG", "c.gif", "d.png.bak"), fragment.shown())
    }
}
