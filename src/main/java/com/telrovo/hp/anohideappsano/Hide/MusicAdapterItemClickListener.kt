/*
 * Handles a tap on a music row by storing its position as the fragment's current index, then
 * playing that row.
 */
package com.telrovo.hp.anohideappsano.Hide

import android.view.View

internal class MusicAdapterItemClickListener(
    private val adapter: Hide_MusicFragment.MusicAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.fragment.mCurrentIndex = position
        adapter.fragment.PlayMusic(position, adapter.fragment.invalidTime)
    }
}
