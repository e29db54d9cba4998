package com.telrovo.hp.anohideappsano

import android.Manifest
import android.content.ContentValues
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/** Shared setup of the media tabs' tests: host parts, storage permissions, the app's tabs, menus and the picker. */
object MediaTabs {
    lateinit var tasks: PausedExecutorService
        private set
    val app get() = RuntimeEnvironment.getApplication()

    fun setUp() {
        HostParts.install()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tasks = PausedExecutorService()
        ShadowPausedAsyncTask.overrideExecutor(tasks)
        Gallery.fromGallery = false // static: a Gallery opened by an earlier test would rescan the next tab twice
    }

    /** Runs the AsyncTasks and what they post, until nothing is left. */
    fun settle() {
        repeat(6) {
            tasks.runAll()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A file on the device's storage, registered in MediaStore's table; returns its row. */
    fun media(table: Uri, name: String): Pair<File, Uri> {
        val file = File(app.getExternalFilesDir(null), name).apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val values = ContentValues().apply { put("_data", file.absolutePath) }
        return file to app.contentResolver.insert(table, values)!!
    }

    /** How many MediaStore rows point at the file. */
    fun rows(file: File) = app.contentResolver.query(MediaStore.Files.getContentUri("external"), null, "_data=?", arrayOf(file.path), null)!!
        .use { it.count }

    /** The files put straight into the app's folder [dir], then MainActivity (the tabs' host) showing tab [index]. */
    fun <T : Fragment> tab(index: Int, type: Class<T>, dir: String, vararg names: String): T {
        File(app.filesDir, dir).mkdirs()
        names.forEach { File(app.filesDir, "$dir/$it").writeBytes(ByteArray(64)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(index)!!.select()
        settle()
        return activity.supportFragmentManager.fragments.filterIsInstance(type).first()
    }

    /** Opens the options menu by its button and picks the item, then settles unless told not to. */
    fun menu(button: View, item: Int, settle: Boolean = true) {
        button.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        popup.dismiss()
        if (settle) settle()
    }

    /** Ticks the given rows of the picker's dialog and presses OK. */
    fun pick(vararg rows: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        rows.forEach { dialog.listView.performItemClick(dialog.listView.getChildAt(it), it, it.toLong()) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }
}
