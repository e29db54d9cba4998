/*
 * Handles the music screen's popup menu. Delete removes the file of each selected song, reloads
 * the list and hides the selection bar once the list is empty. Unhide runs the fragment's
 * background task. Hide opens a multi-audio picker and passes the chosen audios to the fragment's
 * hideAudios.
 */
package com.telrovo.hp.anohideappsano.Hide

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.core.app.ActivityCompat
import com.telrovo.hp.anohideappsano.FUNCTION
import com.telrovo.hp.anohideappsano.MainActivity
import com.telrovo.hp.anohideappsano.R
import com.crazylegend.audiopicker.pickers.MultiAudioPicker

internal class MusicMenuItemClickListener(private val fragment: Hide_MusicFragment) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete -> if (fragment.CheckUserPermsions()) {
                try {
                    var cpt = 0
                    // thumbnailsselection and SongsList are read by the same index, so the
                    // selection array must not be longer than the song list.
                    for (a in fragment.thumbnailsselection.indices) {
                        if (fragment.thumbnailsselection[a]) {
                            FUNCTION.deleteFileAB(fragment.SongsList[a]!!.Path)
                            cpt++
                        }
                    }

                    // When nothing was selected, no file was removed, so multi-select stays on and
                    // the list is redrawn; otherwise MainActivity.showAdd is called.
                    if (cpt == 0) {

                        fragment.multiple = true
                        fragment.Adapater!!.notifyDataSetChanged()

                    } else {
                        MainActivity.showAdd()
                    }
                    // The list is reloaded in both cases, so deleted files drop out of it.
                    fragment.LoadSng()

                    if (fragment.Adapater!!.isEmpty) {
                        fragment.lnselect!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                }

            }
            R.id.unhide -> if (fragment.CheckUserPermsions()) {
                fragment.unhideTask().execute()
            }
            // Hide opens the picker only when storage read permission is already granted;
            // otherwise the tap does nothing.
            R.id.hide -> if (ActivityCompat.checkSelfPermission(fragment.requireContext(), READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                MultiAudioPicker.showPicker(fragment.requireContext()) { audios ->
                    Log.i("getImage", audios.toString())
                    fragment.hideAudios(audios)
                }
            }
        }

        // Every item, including an unmatched id, is reported as handled.
        return true
    }
}
