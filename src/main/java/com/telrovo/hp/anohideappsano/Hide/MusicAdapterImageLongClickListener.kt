/*
 * Handles a long press on a row's selection image by turning on multi-select mode, toggling that
 * row and showing the selection bar.
 */
package com.telrovo.hp.anohideappsano.Hide

import android.view.View
import android.widget.ImageView

internal class MusicAdapterImageLongClickListener(
    private val adapter: Hide_MusicFragment.MusicAdapter, private val imgSlct: ImageView,
    private val position: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        adapter.fragment.multiple = true
        adapter.checkBox(imgSlct, position)
        adapter.fragment.lnselect!!.visibility = View.VISIBLE
        // Returning true consumes the long press, so no ordinary click also fires.
        return true
    }
}
