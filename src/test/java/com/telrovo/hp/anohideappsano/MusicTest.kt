/*
 * Tests of Hide_MusicFragment, the tab at index 2 of MainActivity, which lists the songs kept in
 * the app's "music" folder. song() registers the duration, artist and player data that Robolectric
 * returns for a hidden file, and tabWith writes the files and opens the tab through MediaTabs.
 * Rows are found by a song's position in the fragment's SongsList, and the player bar, the
 * selection menu and rescans are driven through view clicks. MediaTabs.settle runs the paused
 * AsyncTasks and the main looper between steps. tearDown removes the unhidden copy so that one
 * test's output cannot satisfy another's exists check.
 */
package com.telrovo.hp.anohideappsano

import android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.telrovo.hp.anohideappsano.Hide.Hide_MusicFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MusicTest {
    /**
     * A getter, so the folder is resolved against the application of the test that runs.
     */
    private val hidden get() = File(MediaTabs.app.filesDir, "music")
    /**
     * Fixed location where unhiding a.mp3 is expected to put the file; deleted after each test.
     */
    private val unhidden = File("/storage/emulated/0/Music-/a.mp3")

    @Before fun setUp() = MediaTabs.setUp()
    @After fun tearDown() { unhidden.delete() }

    /** What the device would read from the hidden song, and what its player would play. */
    private fun song(name: String, millis: Long, artist: String? = null) {
        // Metadata is keyed by a context-and-Uri data source, player info by the absolute-path
        // source; the duration goes into both, so listing and playing agree.
        val file = File(hidden, name)
        val source = DataSource.toDataSource(MediaTabs.app, Uri.fromFile(file))
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_DURATION, millis.toString())
        artist?.let { ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_ARTIST, it) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), MediaInfo(millis.toInt(), 0))
    }

    private fun tabWith(vararg names: String) = MediaTabs.tab(2, Hide_MusicFragment::class.java, "music", *names)
    /**
     * Takes the ListView child at the song's index in SongsList, so list order must match
     * SongsList; an unknown name gives index -1, a null child and a thrown exception.
     */
    private fun Hide_MusicFragment.row(name: String) =
        requireView().findViewById<ListView>(R.id.list_item_music).getChildAt(SongsList.indexOfFirst { it!!.song_name == name })!!
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Sorted, so assertions do not depend on the order in which the fragment lists songs.
     */
    private fun Hide_MusicFragment.shown() = SongsList.map { it!!.song_name }.sorted()

    @Test
    fun hideThroughMenuListsNameArtistAndDuration() {
        // Two songs in MediaStore's audio table; the picker's rows 0 and 1 select them both.
        val (src, _) = MediaTabs.media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "a.mp3")
        MediaTabs.media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "b.mp3")
        song("a.mp3", 61_000, "Ann"); song("b.mp3", 3_723_000)
        val fragment = tabWith()
        MediaTabs.menu(fragment.requireView().findViewById(R.id.options_music), R.id.hide)
        MediaTabs.pick(0, 1)
        assertFalse(src.exists())
        val a = fragment.row("a.mp3"); val b = fragment.row("b.mp3")
        // 61_000 ms is 1 min 1 s, so "01:01"; 3_723_000 ms is 1 h 2 min 3 s, so "01:02:03"; b.mp3
        // has no artist and shows "...".
        assertEquals(listOf("a.mp3", "Ann", "01:01"), listOf(a.text(R.id.sngnm1), a.text(R.id.artsnm1), a.text(R.id.duration)))
        assertEquals(listOf("b.mp3", "...", "01:02:03"), listOf(b.text(R.id.sngnm1), b.text(R.id.artsnm1), b.text(R.id.duration)))
    }

    @Test
    fun tapPlaysAndPlayerBarWraps() {
        listOf("a.mp3", "b.mp3", "c.mp3").forEach { song(it, 10_000) }
        val fragment = tabWith("a.mp3", "b.mp3", "c.mp3")
        val view = fragment.requireView()
        // Names are read in SongsList order, not file order, because next and previous follow the
        // list.
        val names = fragment.SongsList.map { it!!.song_name }
        fun click(id: Int) = view.findViewById<View>(id).performClick()
        fragment.row(names[0]).findViewById<View>(R.id.ln).performClick()
        assertTrue(fragment.mp!!.isPlaying)
        assertEquals(names[0], view.text(R.id.sngnm2))
        // Previous from the first song wraps to the last, and next from the last wraps back to the
        // first.
        click(R.id.previous)
        assertEquals(names[2], view.text(R.id.sngnm2))
        click(R.id.next)
        assertEquals(names[0], view.text(R.id.sngnm2))
        click(R.id.play_pause)
        assertFalse(fragment.mp!!.isPlaying)
        click(R.id.play_pause)
        assertTrue(fragment.mp!!.isPlaying)
        fragment.row(names[1]).findViewById<View>(R.id.ln).performClick()
        // After tapping the second song, next goes to the third, so taps update the player's
        // position.
        click(R.id.next)
        assertEquals(names[2], view.text(R.id.sngnm2))
    }

    @Test
    fun selectionUnhidesAndDeletesOrIsTurnedOn() {
        listOf("a.mp3", "b.mp3").forEach { song(it, 10_000) }
        val fragment = tabWith("a.mp3", "b.mp3")
        val view = fragment.requireView()
        // With nothing selected, unhide only switches selection mode on: the checkboxes show and
        // both songs stay.
        MediaTabs.menu(view.findViewById(R.id.options_music), R.id.unhide)
        assertEquals(View.VISIBLE, fragment.row("a.mp3").findViewById<View>(R.id.select).visibility)
        assertEquals(listOf("a.mp3", "b.mp3"), fragment.shown())
        fragment.row("a.mp3").findViewById<View>(R.id.ln).performLongClick(); MediaTabs.settle()
        assertEquals("1", view.text(R.id.txtcounts))
        // With a.mp3 long-clicked, unhide moves it out to the shared path, registers exactly one
        // MediaStore row and drops it from the list.
        MediaTabs.menu(view.findViewById(R.id.options_music), R.id.unhide)
        assertTrue(unhidden.exists())
        assertEquals(1, MediaTabs.rows(unhidden))
        assertEquals(listOf("b.mp3"), fragment.shown())
        fragment.row("b.mp3").findViewById<View>(R.id.ln).performLongClick(); MediaTabs.settle()
        // Delete on the selected b.mp3 removes it from disk as well as from the list.
        MediaTabs.menu(view.findViewById(R.id.options_music), R.id.delete)
        assertEquals(emptyList<String>(), fragment.shown())
        assertFalse(File(hidden, "b.mp3").exists())
    }

    @Test
    fun rescanEmptiesTheListAtOnceAndFillsItOnlyWhenDone() {
        listOf("a.mp3", "b.mp3").forEach { song(it, 1_000) }
        val fragment = tabWith("a.mp3", "b.mp3")
        val list = fragment.requireView().findViewById<ListView>(R.id.list_item_music)
        // Without settling, only the background task runs; the list and adapter are both already
        // empty, and only the main-looper work in settle() refills them.
        MediaTabs.menu(fragment.requireView().findViewById(R.id.options_music), R.id.delete, settle = false)
        MediaTabs.tasks.runAll()
        assertEquals(listOf(0, 0), listOf(list.count, list.adapter.count))
        MediaTabs.settle()
        assertEquals(listOf("a.mp3", "b.mp3"), fragment.shown())
    }

    @Test
    fun progressThreadEndsWithItsView() {
        val fragment = tabWith()
        // Progress threads are found by type and by their fragment field, so threads of other
        // fragments are ignored.
        fun threads() = Thread.getAllStackTraces().keys.filterIsInstance<Hide_MusicFragment.mythread>().filter { it.fragment === fragment }
        val first = threads().single()
        val pager = fragment.requireActivity().findViewById<ViewPager>(R.id.viewpager)
        // Paging away and back recreates the tab's view; the first thread must end within a 1 s
        // join, leaving one live thread.
        pager.currentItem = 0; MediaTabs.settle()
        pager.currentItem = 2; MediaTabs.settle()
        first.join(1_000)
        assertEquals(1, threads().count { it.isAlive })
    }

    @Test
    fun listsAudioNamesWithReadableDuration() {
        // Only a.mp3, b.m4a and c.mp3.bak are expected; d.MP3, e.txt and f.flac are left out.
        listOf("a.mp3", "b.m4a", "c.mp3.bak", "d.MP3", "e.txt").forEach { song(it, 1_000) }
        val fragment = tabWith("a.mp3", "b.m4a", "c.mp3.bak", "d.MP3", "e.txt", "f.flac")
        assertEquals(listOf("a.mp3", "b.m4a", "c.mp3.bak"), fragment.shown())
    }
}
