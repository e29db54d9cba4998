package com.telrovo.hp.anohideappsano

import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.GridView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import com.telrovo.hp.anohideappsano.Hide.Hide_VideosFragment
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
    private val hiddenDir get() = File(MediaTabs.app.filesDir, "videos")

    @Before fun setUp() = MediaTabs.setUp()

    /** The duration the device would read from the hidden file. */
    private fun duration(name: String, millis: Long) = ShadowMediaMetadataRetriever.addMetadata(
        DataSource.toDataSource(MediaTabs.app, Uri.fromFile(File(hiddenDir, name))), METADATA_KEY_DURATION, millis.toString())

    private fun tabWith(vararg names: String): Hide_VideosFragment {
        hiddenDir.mkdirs()
        names.forEach { File(hiddenDir, it).writeBytes(ByteArray(64)) }
        return MediaTabs.tab(1, Hide_VideosFragment::class.java).second
    }

    private fun Hide_VideosFragment.grid() = requireView().findViewById<GridView>(R.id.grid_videos)
    private fun Hide_VideosFragment.shown() = Hide_VideosFragment.pathv!!.map { it.video_name to it.duration }.sortedBy { it.first }

    @Test
    fun hideShowsVideoWithItsDuration() {
        val (src, _) = MediaTabs.media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4")
        duration("v.mp4", 61_000)
        val fragment = tabWith()
        MediaTabs.menu(fragment.requireView().findViewById(R.id.options_videos), R.id.hide)
        MediaTabs.pick(0)
        assertFalse(src.exists())
        assertEquals(listOf("v.mp4" to "01:01"), fragment.shown())
        assertEquals("01:01", fragment.grid().getChildAt(0).findViewById<TextView>(R.id.duration1).text.toString())
    }

    @Test
    fun tapPlaysInVideoActivity() {
        listOf("a.mp4", "b.mp4", "c.mp4").forEach { duration(it, 5_000) }
        val fragment = tabWith("a.mp4", "b.mp4", "c.mp4")
        val names = Hide_VideosFragment.pathv!!.map { it.video_name }
        fragment.grid().getChildAt(2).findViewById<View>(R.id.imgIcon).performClick()
        val intent = shadowOf(MediaTabs.app).nextStartedActivity
        Robolectric.buildActivity(VideoActivity::class.java, intent).setup().use { c ->
            val a = c.get()
            val video = a.findViewById<VideoView>(R.id.videoView)
            val name = a.findViewById<TextView>(R.id.video_name)
            assertEquals(names[2], name.text.toString())
            assertTrue(shadowOf(video).videoPath.endsWith(names[2]))
            assertTrue(video.isPlaying)
            a.findViewById<View>(R.id.play_pause).performClick(); MediaTabs.settle()
            assertFalse(video.isPlaying)
            assertEquals(View.GONE, a.findViewById<View>(R.id.adview).visibility)
            a.findViewById<View>(R.id.play_pause).performClick()
            assertTrue(video.isPlaying)
            a.findViewById<View>(R.id.next).performClick()
            assertEquals(names[0], name.text.toString())
            a.findViewById<View>(R.id.previous).performClick()
            assertEquals(names[2], name.text.toString())
            val seek = a.findViewById<SeekBar>(R.id.seek)
            seek.max = 5_000; seek.progress = 3_000
            shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
            assertEquals(3_000, video.currentPosition)
            assertEquals("00:03", a.findViewById<TextView>(R.id.curr_duration).text.toString())
            a.findViewById<View>(R.id.setRotation).performClick()
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
            a.findViewById<View>(R.id.setRotation).performClick()
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
            a.findViewById<View>(R.id.superRv).performClick()
            assertEquals(View.GONE, a.findViewById<View>(R.id.visibility).visibility)
            a.findViewById<View>(R.id.superRv).performClick()
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.visibility).visibility)
        }
    }

    @Test
    fun listsVideoNamesWithReadableDuration() {
        listOf("a.mp4", "b.mov", "c.mp4.bak", "d.MP4", "e.txt").forEach { duration(it, 3_600_000) }
        val fragment = tabWith("a.mp4", "b.mov", "c.mp4.bak", "d.MP4", "e.txt", "f.webm")
        assertEquals(listOf("a.mp4" to "01:00:00", "b.mov" to "01:00:00", "c.mp4.bak" to "01:00:00"), fragment.shown())
    }
}
