/*
 * Sets the fragment's progress bar to the player's current position, and skips the update when no
 * player exists.
 */
package com.telrovo.hp.anohideappsano.Hide

internal class MythreadRunnable(private val thread: Hide_MusicFragment.mythread) : Runnable {

    override fun run() {
        val fragment = thread.fragment

        if (fragment.mp != null) {
            fragment.progressBar!!.progress = fragment.mp!!.currentPosition
        }
    }

}
