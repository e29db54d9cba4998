/*
 * Handles a tap on a row's selection image by leaving multi-select mode, then toggling that row
 * through the adapter's checkBox.
 */
package com.telrovo.hp.anohideappsano.Hide

import android.view.View
import android.widget.ImageView

internal class MusicAdapterImageClickListener(
        private val adapter: Hide_MusicFragment.MusicAdapter, private val imgSlct: ImageView,
        private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.fragment.multiple = false
        adapter.checkBox(imgSlct, position)
    }
}
