/*
 * Starts VideoPlayer with three cache-dir file paths and position 1. It then checks the player's
 * playlist, its start item, its play state across pause, and that the close button finishes the
 * activity.
 */
package com.telrovo.hp.anohideappsano

import android.content.Intent
import android.net.Uri
import com.telrovo.hp.anohideappsano.screens.fragments.videosScreen.VideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    @Test
    fun playsEveryPathFromThePositionPausesAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        // Each file holds 16 zero bytes; the assertions read only the playlist and play state.
        val paths = (1..3).map { File(app.cacheDir, "clip$it.mp4").apply { writeBytes(ByteArray(16)) }.path }
        val intent = Intent(app, VideoPlayer::class.java)
            .putStringArrayListExtra("videos_paths", ArrayList(paths)).putExtra("position", 1)
        // use closes the controller when the block ends.
        Robolectric.buildActivity(VideoPlayer::class.java, intent).setup().use { controller ->
            val player = controller.get().player
            // Every path appears as a file URI, in the same order.
            assertEquals(paths.map { Uri.fromFile(File(it)) },
                (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri })
            assertEquals(1, player.currentMediaItemIndex)
            assertTrue(player.playWhenReady)
            controller.pause()
            assertFalse(player.playWhenReady)
            controller.resume()
            controller.get().findViewById<android.view.View>(R.id.close_btn).performClick()
            assertTrue(controller.get().isFinishing)
        }
    }
}
