/*
 * Tests the hidden-videos tab, Hide_VideosFragment opened as page 1 through MediaTabs, and the
 * VideoActivity player it launches. Hidden files live in the app's files dir under videos. For
 * every file URI, each test registers a duration with the shadow MediaMetadataRetriever, so the
 * fragment reads it as it would on a device. Results are read from the static
 * Hide_VideosFragment.pathv list and from the grid's cells. tearDown deletes the one file an
 * unhide writes outside that folder.
 */
package com.telrovo.hp.anohideappsano

import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.GridView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import com.telrovo.hp.anohideappsano.Hide.Hide_VideosFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideosTest {
    /**
     * A getter, so the path is built from MediaTabs.app on each use rather than when the test
     * instance is created.
     */
    private val hidden get() = File(MediaTabs.app.filesDir, "videos")
    private val unhidden = File("/storage/emulated/0/Videos-/a.mp4")

    @Before fun setUp() = MediaTabs.setUp()
    @After fun tearDown() { unhidden.delete() }

    /** Hidden videos whose duration the device would read. */
    private fun tabWith(millis: Long, vararg names: String, files: Boolean = true): Hide_VideosFragment {
        // Durations are registered whether or not files exist. With files false no names go to
        // MediaTabs.tab, so the hide test brings the file in itself.
        names.forEach { ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(MediaTabs.app, Uri.fromFile(File(hidden, it))), METADATA_KEY_DURATION, millis.toString()) }
        return MediaTabs.tab(1, Hide_VideosFragment::class.java, "videos", *(if (files) names else emptyArray()))
    }
    private fun Hide_VideosFragment.cell(i: Int) = requireView().findViewById<GridView>(R.id.grid_videos).getChildAt(i)
    /**
     * Sorted by name so the checks do not depend on pathv's order.
     */
    private fun shown() = Hide_VideosFragment.pathv!!.map { it.video_name to it.duration }.sortedBy { it.first }

    @Test
    fun hideShowsVideoWithItsDuration() {
        val (src, _) = MediaTabs.media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4")
        val fragment = tabWith(61_000, "v.mp4", files = false)
        MediaTabs.menu(fragment.requireView().findViewById(R.id.options_videos), R.id.hide)
        // Picks the first entry of the picker dialog, here the only video, v.mp4.
        MediaTabs.pick(0)
        assertFalse(src.exists())
        // 61 000 ms is 1 minute 1 second, shown as 01:01.
        assertEquals(listOf("v.mp4" to "01:01"), shown())
        assertEquals("01:01", fragment.cell(0).findViewById<TextView>(R.id.duration1).text.toString())
    }

    @Test
    fun tapPlaysInVideoActivity() {
        val fragment = tabWith(5_000, "a.mp4", "b.mp4", "c.mp4")
        // Names are taken in pathv order, so cell 2 is the third entry.
        val names = Hide_VideosFragment.pathv!!.map { it.video_name }
        fragment.cell(2).findViewById<View>(R.id.imgIcon).performClick()
        val intent = shadowOf(MediaTabs.app).nextStartedActivity
        Robolectric.buildActivity(VideoActivity::class.java, intent).setup().use { c ->
            val a = c.get()
            fun click(id: Int) = a.findViewById<View>(id).performClick()
            val video = a.findViewById<VideoView>(R.id.videoView)
            val name = a.findViewById<TextView>(R.id.video_name)
            assertEquals(names[2], name.text.toString())
            // The shadow records the path set on the VideoView; it must be the tapped file, with
            // playback running.
            assertTrue(shadowOf(video).videoPath.endsWith(names[2]) && video.isPlaying)
            click(R.id.play_pause); MediaTabs.settle()
            assertFalse(video.isPlaying)
            assertEquals(View.GONE, a.findViewById<View>(R.id.adview).visibility)
            click(R.id.play_pause)
            assertTrue(video.isPlaying)
            // From the last entry, next wraps to the first and previous wraps back.
            click(R.id.next)
            assertEquals(names[0], name.text.toString())
            click(R.id.previous)
            assertEquals(names[2], name.text.toString())
            val seek = a.findViewById<SeekBar>(R.id.seek)
            seek.max = 5_000; seek.progress = 3_000
            // The seek is applied through the listener's stop-tracking call, here at 3 000 of 5
            // 000, giving 3 000 ms shown as 00:03.
            shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
            assertEquals(3_000, video.currentPosition)
            assertEquals("00:03", a.findViewById<TextView>(R.id.curr_duration).text.toString())
            click(R.id.setRotation)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
            click(R.id.setRotation)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
            click(R.id.superRv)
            assertEquals(View.GONE, a.findViewById<View>(R.id.visibility).visibility)
            click(R.id.superRv)
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.visibility).visibility)
        }
    }

    @Test
    fun closingThePlayerEndsItsThreadAndGivesUpAudioFocus() {
        tabWith(5_000, "a.mp4").cell(0).findViewById<View>(R.id.imgIcon).performClick()
        // Threads are snapshotted before the activity is built, so its new mythread is found as
        // the difference; single fails unless there is exactly one.
        val before = Thread.getAllStackTraces().keys
        val player = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(MediaTabs.app).nextStartedActivity).setup()
        val thread = Thread.getAllStackTraces().keys.single { it !in before && it is VideoActivity.mythread }
        val audio = shadowOf(MediaTabs.app.getSystemService(AudioManager::class.java))
        player.destroy()
        // Waits up to 3 seconds for the thread to end after destroy.
        thread.join(3_000)
        assertFalse(thread.isAlive)
        // The listener abandoned on destroy must be the same one that requested focus.
        assertSame(audio.lastAudioFocusRequest.listener, audio.lastAbandonedAudioFocusListener)
    }

    @Test
    fun selectionUnhidesAndDeletesOrIsTurnedOn() {
        val fragment = tabWith(1_000, "a.mp4", "b.mp4")
        val options = fragment.requireView().findViewById<View>(R.id.options_videos)
        // The first delete, with nothing selected, shows the checkboxes.
        MediaTabs.menu(options, R.id.delete)
        assertEquals(View.VISIBLE, fragment.cell(0).findViewById<View>(R.id.checkboxv).visibility)
        // The cell for a.mp4 is found by its pathv index, since the order is not fixed.
        fragment.cell(Hide_VideosFragment.pathv!!.indexOfFirst { it.video_name == "a.mp4" }).findViewById<View>(R.id.checkboxv).performClick()
        MediaTabs.settle()
        assertEquals("1", fragment.requireView().findViewById<TextView>(R.id.txtcountv).text.toString())
        MediaTabs.menu(options, R.id.unhide)
        assertTrue(unhidden.exists())
        assertEquals(1, MediaTabs.rows(unhidden))
        // After the unhide, a long press on the remaining cell, b.mp4, selects it, and delete then
        // removes its file.
        fragment.cell(0).findViewById<View>(R.id.imgIcon).performLongClick(); MediaTabs.settle()
        MediaTabs.menu(options, R.id.delete)
        assertEquals(emptyList<Any>(), shown())
        assertFalse(File(hidden, "b.mp4").exists())
    }

    @Test
    fun rescanEmptiesTheGridAtOnceAndFillsItOnlyWhenDone() {
        val fragment = tabWith(1_000, "a.mp4", "b.mp4")
        val grid = fragment.requireView().findViewById<GridView>(R.id.grid_videos)
        // settle = false leaves the rescan pending. Running only the queued tasks shows the grid
        // and its adapter already empty, and the names come back after settle.
        MediaTabs.menu(fragment.requireView().findViewById(R.id.options_videos), R.id.delete, settle = false)
        MediaTabs.tasks.runAll()
        assertEquals(listOf(0, 0), listOf(grid.count, grid.adapter.count))
        MediaTabs.settle()
        assertEquals(listOf("a.mp4", "b.mp4"), shown().map { it.first })
    }

    @Test
    fun listsVideoNamesWithReadableDuration() {
        // 3 600 000 ms is one hour, shown with an hours field as 01:00:00.
        tabWith(3_600_000, "a.mp4", "b.mov", "c.mp4.bak", "d.MP4", "e.txt")
        File(hidden, "f.webm").writeBytes(ByteArray(8))
        MediaTabs.tab(1, Hide_VideosFragment::class.java, "videos")
        // a.mp4, b.mov and c.mp4.bak are listed; d.MP4, e.txt and f.webm are not.
        assertEquals(listOf("a.mp4", "b.mov", "c.mp4.bak"), shown().map { it.first })
        assertEquals("01:00:00", shown()[0].second)
    }
}
