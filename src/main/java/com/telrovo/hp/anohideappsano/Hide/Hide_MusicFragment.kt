/*
 * Keeps a list of audio files stored in a private music directory under the app's files dir, and
 * plays them with a single MediaPlayer that has next, previous and play/pause controls. Audio
 * picked through a GET_CONTENT result or passed in as AudioModel objects is resolved to filesystem
 * paths in musicPathList. resultTask then hands each path to FUNCTION.moveFile with MODE_HIDE, and
 * MusicTask rebuilds SongsList from the directory. SongsList, thumbnailsselection and
 * mCurrentIndex are shared by the adapter, the player methods and the tasks, and
 * thumbnailsselection is re-sized to SongsList each time MusicTask finishes. A polling thread
 * mirrors the player's position and state into the controls until onDestroyView stops it.
 */
package com.telrovo.hp.anohideappsano.Hide

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.telrovo.hp.anohideappsano.FUNCTION
import com.telrovo.hp.anohideappsano.MainActivity
import com.telrovo.hp.anohideappsano.R
import com.crazylegend.audiopicker.audios.AudioModel

import java.io.File
import java.io.IOException

class Hide_MusicFragment : Fragment() {

    //MediaPlayer
    internal var mp: MediaPlayer? = null
    /**
     * Index into SongsList of the song the player is on. nextMucic and previousMucic wrap it
     * around both ends, and the UI refresh reads it to fill the banner.
     */
    internal var mCurrentIndex: Int = 0
    private lateinit var play_pause: ImageButton
    private lateinit var next: ImageButton
    private lateinit var previous: ImageButton
    private lateinit var song_name: TextView
    private lateinit var artist_name: TextView
    private lateinit var imagebanner2: ImageView
    private lateinit var mAudioManager: AudioManager
    /**
     * Backing list handed to the adapter as the same instance, so MusicTask clears and refills it
     * in place rather than replacing it.
     */
    internal lateinit var SongsList: ArrayList<SongInfo?>
    /**
     * Directory that unhideTask passes to moveFile as the target. addSong joins the file name
     * after it with a slash to build the path it registers.
     */
    private val oldPathmusic = "/storage/emulated/0/Music-"

    /**
     * Filled by onActivityResult or hideAudios just before resultTask runs, and read by that task
     * in the background.
     */
    private var musicPathList: ArrayList<String>? = null
    internal lateinit var Adapater: MusicAdapter

    internal lateinit var progressBar: ProgressBar
    private lateinit var ls: ListView
    private val mOnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { AudioFocusChange(it) }
    private val mCompletionListener = MediaPlayer.OnCompletionListener { nextMucic() }
    /**
     * Sentinel position for PlayMusic, meaning start without seeking. Any other value is a
     * millisecond offset to seek to before playback.
     */
    var invalidTime = -10
    private val REQUEST_CODE_ASK_PERMISSIONS = 169
    /**
     * Private directory named music under filesDir. It is set in onCreateView before LoadSng or
     * resultTask can read it.
     */
    private var MusicFile: String? = null
    private lateinit var noMusic: LinearLayout
    private lateinit var loadings: LinearLayout

    internal lateinit var lnselect: LinearLayout
    private lateinit var txtcount: TextView
    private lateinit var cball: CheckBox
    /**
     * One flag per SongsList entry marking the rows selected for multi-select. It stays unassigned
     * until the first MusicTask completes, and each completed scan replaces it with an all-false
     * array, so every reload clears the selection.
     */
    internal lateinit var thumbnailsselection: BooleanArray
    private lateinit var back_btn: ImageView
    private lateinit var options_music: ImageView
    /**
     * Count of true flags, recomputed from scratch by checkBoxBKG on every redraw of a row's mark.
     */
    private var cm: Int = 0
    /**
     * While true, a row tap toggles that row's selection instead of playing it, and the selection
     * bar is kept visible.
     */
    internal var multiple = false
    private var expanded = false
    var duration: Int = 0
    private var progressThread: mythread? = null

    /**
     * One list entry: absolute file path, file name used as the title, artist text, formatted
     * duration and a cover bitmap, which is the embedded art or the default icon.
     */
    inner class SongInfo(val Path: String, val song_name: String, val artist_name: String, val Duration: String, val img: Bitmap?)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The theme is applied before inflating so that the layout's style attributes resolve
        // against it.
        context?.theme?.applyStyle(R.style.buttomBarTheme, true)
        val rootView = inflater.inflate(R.layout.hide_music, container, false)

        MusicFile = requireActivity().filesDir.absolutePath + File.separator + "music"
        progressBar = rootView.findViewById(R.id.progressBar)
        ls = rootView.findViewById(R.id.list_item_music)
        play_pause = rootView.findViewById(R.id.play_pause)
        next = rootView.findViewById(R.id.next)
        previous = rootView.findViewById(R.id.previous)
        song_name = rootView.findViewById(R.id.sngnm2)
        artist_name = rootView.findViewById(R.id.artsnm2)
        imagebanner2 = rootView.findViewById(R.id.imagesng2)
        loadings = rootView.findViewById(R.id.loadings)
        lnselect = rootView.findViewById(R.id.lnselects)
        txtcount = rootView.findViewById(R.id.txtcounts)
        cball = rootView.findViewById(R.id.cballs)
        noMusic = rootView.findViewById(R.id.noMusic)

        back_btn = rootView.findViewById(R.id.back_btn_music)
        options_music = rootView.findViewById(R.id.options_music)

        mAudioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The player is released before leaving, so playback stops and audio focus is abandoned
        // rather than outliving the screen.
        back_btn.setOnClickListener {
            releaseMedia()
            requireActivity().onBackPressed()
        }

        options_music.setOnClickListener { popup_window() }

        SongsList = ArrayList()
        Adapater = MusicAdapter(activity, SongsList)
        ls.adapter = Adapater
        // Shows the loading layout while the list is empty. MusicTask swaps it for noMusic when a
        // scan finds nothing.
        ls.emptyView = loadings
        // Select-all sets or clears every flag. It relies on a scan having already assigned
        // thumbnailsselection, and the row redraws triggered by the notify recompute the count and
        // checkbox.
        cball.setOnClickListener {
            if (cball.isChecked) {
                for (i in thumbnailsselection.indices) {
                    thumbnailsselection[i] = true
                    txtcount.text = (thumbnailsselection.size.minus(1)).toString()
                }
            } else {
                for (i in thumbnailsselection.indices) thumbnailsselection[i] = false
            }
            Adapater.notifyDataSetChanged()
        }

        // Loads now only if permission is held. The progress thread starts either way, and
        // onDestroyView stops it.
        if (CheckUserPermsions())
            LoadSng()
        progressThread = mythread()
        progressThread!!.start()

        next.setOnClickListener { nextMucic() }
        previous.setOnClickListener { previousMucic() }
        play_pause.setOnClickListener { play_pause() }

        return rootView
    }

    /**
     * Builds a GET_CONTENT request for audio with multiple selection allowed and starts it with
     * request code 1, which onActivityResult matches. If no activity can handle the request, it
     * only logs an error.
     */
    private fun openAudioPicker() {
        val MyIntents = Intent(Intent.ACTION_GET_CONTENT)
        MyIntents.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        val uris: Uri = Uri.parse(Environment.getExternalStorageDirectory().path + File.separator)
        MyIntents.setDataAndType(uris, "audio/*")
        MyIntents.type = "audio/*"
        MyIntents.addCategory(Intent.CATEGORY_OPENABLE)
        if (MyIntents.resolveActivity(requireActivity().packageManager) != null)
            startActivityForResult(MyIntents, 1)
        else Log.e("err", "Can't find a valid activity to handle the request. Make sure you've a file explorer installed.")
    }

    /**
     * A multiple pick arrives in clipData and a single pick in data. Each URI goes through getPath
     * and null results are dropped, then resultTask runs even if no path resolved.
     */
    override fun onActivityResult(requestCode: Int, result: Int, data: Intent?) {
        super.onActivityResult(requestCode, result, data)

        if (requestCode == 1 && result == Activity.RESULT_OK && data != null) {
            musicPathList = ArrayList()
            if (data.clipData != null) {
                val count: Int = data.clipData!!.itemCount
                for (i in 0 until count) {
                    val uri = data.clipData!!.getItemAt(i).uri
                    val realPath: String? = uri?.let { getPath(requireContext(), it) }
                    if (realPath != null) musicPathList?.add(realPath)
                }
                resultTask().execute()
            } else if (data.data != null) {
                val uri: Uri? = data.data
                val realPath: String? = uri?.let { getPath(requireContext(), it) }
                if (realPath != null) musicPathList?.add(realPath)
                resultTask().execute()
            }
        }
    }

    /**
     * Maps a picked URI to a filesystem path according to its provider. A primary external-storage
     * document becomes the storage root plus the part after the colon, for example
     * "primary:Music/a.mp3" becomes root + "/Music/a.mp3". Downloads documents and audio media
     * documents are looked up through content queries, and file URIs return their own path.
     * Everything else, including non-document content URIs, returns null.
     */
    private fun getPath(context: Context, uri: Uri): String? {
        var selection: String?
        var selectionArgs: Array<String>?
        Log.e("getPath", "Getting for API 19 or above" + uri)
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            Log.e("getPath", "Document URI")
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                Log.e("getPath", "External Document URI")
                val docId = DocumentsContract.getDocumentId(uri)
                // Splits the document id at the colon. Index 0 is the volume and index 1 is the
                // relative path.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if ("primary".equals(split[0], ignoreCase = true)) {
                    Log.e("getPath", "Primary External Document URI")
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                Log.e("getPath", "Downloads External Document URI")
                val id = DocumentsContract.getDocumentId(uri)
                if (!TextUtils.isEmpty(id)) {
                    // An id with the raw prefix already carries the path, so "raw:/sdcard/a.mp3"
                    // yields "/sdcard/a.mp3" without any query.
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:".toRegex(), "")
                    }
                    val contentUriPrefixesToTry = arrayOf(
                            "content://downloads/public_downloads",
                            "content://downloads/my_downloads",
                            "content://downloads/all_downloads"
                    )
                    // Each download root is tried in turn, and the first non-null _data value
                    // wins. A non-numeric id makes valueOf throw inside the try, so that root is
                    // logged and skipped.
                    for (contentUriPrefix in contentUriPrefixesToTry) {
                        // For an id such as "msf:42" only the number after the colon is appended.
                        // A plain "42" is used as it is.
                        val sid = if (id.contains(":")) {
                            id.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                        } else {
                            id
                        }
                        val contentUri = ContentUris.withAppendedId(
                                Uri.parse(contentUriPrefix), java.lang.Long.valueOf(sid))
                        try {
                            val path = getDataColumn(context, contentUri, null, null)
                            if (path != null) {
                                return path
                            }
                        } catch (e: Exception) {
                            Log.e("getPath", "Something went wrong while retrieving document path: $e")
                        }
                    }
                }
            } else if (isMediaDocument(uri)) {
                Log.e("getPath", "Media Document URI")
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                // Only the audio type gets a content URI. Image, video or other types leave
                // contentUri null and fall through to return null.
                if ("audio" == type) {
                    Log.i("getPath", "Audio Media Document URI")
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                selection = "_id=?"
                selectionArgs = arrayOf(split[1])
                if (contentUri != null) {
                    return getDataColumn(context, contentUri, selection, selectionArgs)
                }
            }
        } else {
            // A content URI that is not a document URI is only logged and yields null.
            if ("content".equals(uri.scheme!!, ignoreCase = true)) {
                Log.e("getPath", "NO DOCUMENT URI - CONTENT: " + uri.path!!)
            } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
                Log.e("getPath", "No DOCUMENT URI - FILE: " + uri.path!!)
                return uri.path
            }
        }
        return null
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * Queries only the _data column and returns its value from the first row. It returns null when
     * there is no row or when anything throws, and the cursor is closed in every case by the
     * finally block.
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Does the same work as onActivityResult for audio chosen as AudioModel objects. URIs that
     * resolve to a null or empty path are skipped before resultTask runs.
     */
    internal fun hideAudios(audioModels: List<AudioModel>) {
        musicPathList = ArrayList()
        for (i in audioModels.indices) {
            val url: String? = getMusicFilePath(audioModels[i].contentUri)
            if (url != null && url != "") musicPathList!!.add(url)
        }
        resultTask().execute()
    }

    /**
     * The menu is anchored on the options icon, and its item clicks go to
     * MusicMenuItemClickListener, which is given this fragment.
     */
    fun popup_window() {
        val anchor: View = requireView().findViewById(R.id.options_music)
        val options_menu = PopupMenu(context, anchor)
        options_menu.menuInflater.inflate(R.menu.menu_hide_options, options_menu.menu)
        options_menu.setOnMenuItemClickListener(MusicMenuItemClickListener(this))
        options_menu.show()
    }

    /**
     * Treats the last path segment of the content URI as a MediaStore audio _ID and reads the DATA
     * column of the matching row, so ".../audio/media/57" is looked up as id 57. It returns null
     * when no row matches, and a null URI throws because of the !!.
     */
    private fun getMusicFilePath(contentUri: Uri?): String? {
        Log.i("getMusic", "getMusicFilePath")
        val aFile = File(contentUri!!.path!!)
        val split: List<String> = aFile.path.split("/")
        val id: String = split.get(split.size - 1)
        var path: String? = null
        Log.i("getMusic", id)
        Log.i("getMusic", aFile.path)
        val cr: ContentResolver = requireActivity().contentResolver
        val uri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val selection: String = MediaStore.Audio.Media._ID + " = ? " //'?' is a placeholder
        val selectionargs = arrayOf(id)
        val sortorder = null
        val cursor: Cursor? = cr.query(uri, null, selection, selectionargs, sortorder)
        if (cursor != null && cursor.count != 0) {
            Log.i("getMusic", cursor.count.toString())
            cursor.moveToFirst()
            path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
            cursor.close()
            Log.i("getMusic", path)
        } else {
            cursor?.close()
        }
        return path
    }

    /**
     * Binds SongInfo entries to list_item_music rows, reusing convertView when one is given. Each
     * row's tap, long press and select area is wired to playback or selection through listener
     * classes that receive the adapter and the position.
     */
    inner class MusicAdapter(context: Context?, val fullsongpath: ArrayList<SongInfo?>) : ArrayAdapter<SongInfo>(context!!, 0, fullsongpath) {
        /**
         * Gives holders of the adapter a route back to the enclosing fragment.
         */
        val fragment get() = this@Hide_MusicFragment
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var listView = convertView
            if (listView == null) {
                listView = LayoutInflater.from(context).inflate(R.layout.list_item_music, parent, false)
            }
            val myPosition = fullsongpath[position]
            val song_name = listView!!.findViewById<TextView>(R.id.sngnm1)
            val artist_name = listView.findViewById<TextView>(R.id.artsnm1)
            val duration = listView.findViewById<TextView>(R.id.duration)
            val imageView = listView.findViewById<ImageView>(R.id.image_list)

            artist_name.text = myPosition!!.artist_name
            song_name.text = myPosition.song_name
            duration.text = myPosition.Duration
            imageView.setImageBitmap(myPosition.img)

            val select = listView.findViewById<LinearLayout>(R.id.select)
            val ln = listView.findViewById<LinearLayout>(R.id.ln)
            val im = listView.findViewById<ImageView>(R.id.img_slct)
            select.setOnClickListener(MusicAdapterImageClickListener(this, im, position))
            ln.setOnLongClickListener(MusicAdapterImageLongClickListener(this, im, position))
            ln.setOnClickListener {
                if (multiple) {
                    checkBox(im, position)
                } else {
                    // Tapping the playing song restarts it from 0 without reloading. Any other row,
                    // or a first tap with no player yet, plays that song and makes it the current
                    // one for next and previous.
                    if (mCurrentIndex == position && mp != null) {
                        mp!!.seekTo(0)
                    } else MusicAdapterItemClickListener(this, position).onClick(it)
                }
            }

            // Reading the lateinit array before the first scan throws, and that case is treated as
            // no selection.
            val anySelected: Boolean = try {
                thumbnailsselection.contains(true)
            } catch (e: Exception) {
                false
            }
            // Hides the selection controls when nothing is selected, but the multiple check runs
            // after it, so multi-select mode keeps them visible even with zero selections.
            if (!anySelected) {
                select.visibility = View.GONE
                lnselect.visibility = View.GONE
            }
            if (multiple) {
                select.visibility = View.VISIBLE
                lnselect.visibility = View.VISIBLE
            }
            // Draws the check mark from the flag. When the array is unset or shorter than the
            // list, the exception is swallowed and the row keeps whatever mark it had.
            try {
                val s: Boolean = thumbnailsselection[position]
                checkBoxBKG(im, s)
            } catch (e: Exception) {
            }
            return listView
        }

        /**
         * Flips the flag, redraws this row's mark, then refreshes the whole list so that the
         * selection bar and other rows update.
         */
        fun checkBox(im: ImageView, position: Int) {
            thumbnailsselection[position] = !thumbnailsselection[position]
            val sellectd: Boolean = thumbnailsselection[position]
            checkBoxBKG(im, sellectd)
            Adapater.notifyDataSetChanged()
        }

        /**
         * Resource 0 clears the image. The count is rebuilt from all flags, so with 2 of 3
         * selected the text reads "2" and select-all is unchecked, and with 3 of 3 it is checked.
         */
        fun checkBoxBKG(im: ImageView, sl: Boolean) {
            if (sl) {
                im.setImageResource(R.drawable.round_done_white_36)
            } else im.setImageResource(0)
            cm = 0
            for (element in thumbnailsselection) if (element) cm++
            txtcount.text = cm.toString()
            cball.isChecked = cm == thumbnailsselection.size
        }
    }

    /**
     * Shows a non-cancelable progress dialog, calls moveFile for each collected path in the
     * background, then dismisses the dialog, reloads the list and calls MainActivity.showAdd.
     */
    inner class resultTask : AsyncTask<Void?, Void?, Void?>() {
        private var mProgress: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            mProgress = ProgressDialog(context)
            mProgress!!.setMessage(getString(R.string.hiding_songs))
            mProgress!!.show()
            mProgress!!.setCancelable(false)
            mProgress!!.setCanceledOnTouchOutside(false)
        }

        override fun doInBackground(vararg params: Void?): Void? {

            for (i in musicPathList!!.indices) {
                try {
                    // The target file name is the last path segment, so
                    // "/storage/emulated/0/Music/a.mp3" becomes "a.mp3".
                    val split: List<String> = musicPathList!![i].split("/")
                    if (MusicFile != null && context != null)
                        // Each path's failure is caught on its own, so one bad file does not stop
                        // the remaining moves.
                        FUNCTION.moveFile(musicPathList!![i], MusicFile!!, split[split.size - 1], FUNCTION.MODE_HIDE, context!!)
                } catch (e: Exception) {
                }
            }
            return null
        }

        protected override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            mProgress!!.dismiss()
            // Reloading after all moves lets MusicTask pick up whatever now sits in the music
            // directory.
            LoadSng()
            MainActivity.showAdd()
        }
    }

    /**
     * Polls every 100 ms and posts a UI refresh, until running is cleared. Errors from
     * requireActivity() are swallowed.
     */
    inner class mythread : Thread() {
        val fragment get() = this@Hide_MusicFragment
        /**
         * Written on the UI thread by onDestroyView and read by this loop. Volatile makes the
         * cleared flag visible here so the loop ends.
         */
        @Volatile var running = true
        override fun run() {
            while (running) {
                try {
                    sleep(100)
                } catch (e: Exception) {
                }
                try {
                    // requireActivity throws once the fragment is detached. The exception is
                    // caught so the loop keeps polling until running is cleared.
                    requireActivity().runOnUiThread(RunOnUiThreadRunnable(this))
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Runs on the UI thread. With no player, mp!! throws and the exception is swallowed, so the
     * controls are left untouched.
     */
    internal inner class RunOnUiThreadRunnable(var thread: mythread) : Runnable {
        override fun run() {
            try {
                // Position is in milliseconds, matching the max that PlayMusic and onResume set
                // from the player's duration.
                progressBar.progress = mp!!.currentPosition
                if (mp!!.isPlaying) {
                    song_name.text = SongsList[mCurrentIndex]!!.song_name
                    artist_name.text = SongsList[mCurrentIndex]!!.artist_name
                    imagebanner2.setImageBitmap(SongsList[mCurrentIndex]!!.img)
                    play_pause.setImageResource(R.drawable.pauseb)
                } else if (mCurrentIndex != -1) {
                    play_pause.setImageResource(R.drawable.playb)
                }
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Clears the list on the UI thread and notifies the adapter, gathers the songs of MusicFile in
     * the background, and adds them to the list and notifies the adapter in onPostExecute.
     */
    inner class MusicTask : AsyncTask<Void?, Void?, Void?>() {
        /**
         * Songs are collected here off the UI thread and only added to SongsList in onPostExecute,
         * so the adapter's list changes only on the UI thread.
         */
        private val found = ArrayList<SongInfo?>()
        override fun onPreExecute() {
            SongsList.clear()
            Adapater.notifyDataSetChanged()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // Creating the directory on first use lets listFiles return an array instead of null
            // for a missing folder.
            val root = File(MusicFile)
            if (!root.exists()) {
                root.mkdirs()
            }
            val listFile = root.listFiles()
            for (file in listFile!!) {
                try {
                    val audiotype = arrayOf(
                            ".mp3",
                            ".3gp",
                            ".aa",
                            ".aac",
                            ".aax",
                            ".act",
                            ".aiff",
                            ".amr",
                            ".ape",
                            ".au",
                            ".awb",
                            ".dct",
                            ".dss",
                            ".dvf",
                            ".flac",
                            ".gsm",
                            ".iklax",
                            ".ivs",
                            ".m4a",
                            ".m4b",
                            ".m4p",
                            ".mpc",
                            ".msv",
                            ".raw",
                            ".wma")
                    // A file is kept when its name contains any listed suffix anywhere.
                    // "track.m4a" is kept and "notes.txt" is skipped.
                    if (audiotype.none { file.name.contains(it) }) continue
                    val fullsongpath = file.absolutePath
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    mediaMetadataRetriever.setDataSource(MainActivity.mContext, Uri.fromFile(file))
                    val durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // Duration metadata is a millisecond string. When it is absent, dur stays null
                    // and the dur!! below throws, so the catch skips that file.
                    val dur: Long? = if (durationText != null) java.lang.Long.parseLong(durationText) else null
                    val coverBytes = mediaMetadataRetriever.embeddedPicture
                    val bfo = BitmapFactory.Options()
                    val bitmap: Bitmap? = if (coverBytes != null) {
                        BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.size, bfo)
                    } else {
                        BitmapFactory.decodeResource(resources, R.mipmap.music_colorized)
                    }
                    val artist_name = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
                    // The retriever is released once artist, duration and cover have been read,
                    // before the entry is built.
                    mediaMetadataRetriever.release()
                    val artist_name1 = artist_name
                            ?: "..."
                    val song_name = file.name
                    // The millisecond duration is turned into display text by
                    // Hide_VideosFragment.getTimeString.
                    val duration = Hide_VideosFragment.getTimeString(dur!!)
                    found.add(SongInfo(fullsongpath, song_name, artist_name1, duration, bitmap))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

        override fun onPostExecute(pt: Void?) {
            super.onPostExecute(pt)
            SongsList.addAll(found)
            // A fresh array sized to the new list keeps the flag indices aligned with SongsList.
            thumbnailsselection = BooleanArray(SongsList.size)
            try {
                Adapater.notifyDataSetChanged()
            } catch (e: Exception) {
            }
            // With no songs the empty view becomes noMusic and the loader is hidden. Otherwise the
            // loader remains the empty view and noMusic is hidden.
            if (SongsList.size == 0) {
                ls.emptyView = noMusic
                loadings.visibility = View.GONE
            } else {
                ls.emptyView = loadings
                noMusic.visibility = View.GONE
            }
        }
    }


    /**
     * Steps back and wraps from the first song to the last, so with 4 songs index 0 goes to 3. On
     * an empty list the index becomes -1 and the resulting exception is swallowed.
     */
    private fun previousMucic() {
        mCurrentIndex -= 1
        if (mCurrentIndex < 0) {
            try {
                mCurrentIndex = SongsList.size - 1
                PlayMusic(mCurrentIndex, invalidTime)
            } catch (e: Exception) {
            }
        } else {
            try {
                PlayMusic(mCurrentIndex, invalidTime)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Steps forward and wraps from the last song to 0. The completion listener also calls this, so
     * playback runs through the list in a loop.
     */
    private fun nextMucic() {
        mCurrentIndex += 1
        if (mCurrentIndex >= SongsList.size) {
            try {
                mCurrentIndex = 0
                PlayMusic(mCurrentIndex, invalidTime)
            } catch (e: Exception) {
            }
        } else {
            try {
                PlayMusic(mCurrentIndex, invalidTime)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Pausing keeps the player but abandons audio focus. Resuming rebuilds the player through
     * PlayMusic at the saved position, so a pause at 42000 ms restarts at 42000. With no player,
     * nothing happens.
     */
    private fun play_pause() {
        try {
            if (mp != null) {
                if (mp!!.isPlaying) {
                    mp!!.pause()
                    play_pause.setImageResource(R.drawable.playb)
                    mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener)
                } else {
                    // The position must be read before PlayMusic releases the current player.
                    val time = mp!!.currentPosition
                    PlayMusic(mCurrentIndex, time)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases any previous player, prepares the new one synchronously, seeks unless pisiton
     * equals invalidTime, fills the banner and sets the progress max to the duration, then
     * requests focus. Only IOException is caught here, so other errors such as a bad index reach
     * callers like nextMucic, which swallow them.
     */
    internal fun PlayMusic(i: Int, pisiton: Int) {
        releaseMedia()
        mp = MediaPlayer()

        try {
            mp!!.setDataSource(SongsList[i]!!.Path)
            mp!!.prepare()
            if (pisiton != invalidTime) mp!!.seekTo(pisiton)
            mp!!.start()
            play_pause.setImageResource(R.drawable.pauseb)
            song_name.text = SongsList[i]!!.song_name
            artist_name.text = SongsList[i]!!.artist_name
            imagebanner2.setImageBitmap(SongsList[i]!!.img)
            progressBar.max = mp!!.duration
            val result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mp!!.start()
                play_pause.setImageResource(R.drawable.pauseb)
            }
            // Chains to nextMucic when a song finishes.
            mp!!.setOnCompletionListener(mCompletionListener)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Re-syncs the controls with an existing player when the screen returns: progress max, banner
     * and play/pause icon.
     */
    override fun onResume() {
        super.onResume()
        if (mp != null) {
            progressBar.max = mp!!.duration
            if (mp!!.isPlaying) {
                try {
                    song_name.text = SongsList[mCurrentIndex]!!.song_name
                    artist_name.text = SongsList[mCurrentIndex]!!.artist_name
                    imagebanner2.setImageBitmap(SongsList[mCurrentIndex]!!.img)
                } catch (e: Exception) {
                }
                play_pause.setImageResource(R.drawable.pauseb)
            } else {
                play_pause.setImageResource(R.drawable.playb)
            }
        }
        expanded = false
    }

    /**
     * Only stops the polling loop. The player is left as it is.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        progressThread!!.running = false
    }

    /**
     * Returns true before API 23 or when read access is already granted. Otherwise it requests the
     * permission and returns false, and loading then happens in onRequestPermissionsResult. Any
     * exception also gives false.
     */
    internal fun CheckUserPermsions(): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_ASK_PERMISSIONS)
                return false
            }
            return true
        } catch (e: Exception) {
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Loads only when the first result is a grant. A denial or an empty result leaves the
            // list unloaded.
            REQUEST_CODE_ASK_PERMISSIONS -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LoadSng()
            }
        }
    }

    /**
     * Each call starts a new MusicTask, which first clears the list and then refills it.
     */
    internal fun LoadSng() {
        try {
            MusicTask().execute()
        } catch (e: Exception) {
        }
    }

    /**
     * Regaining focus resumes playback. Permanent and transient losses, including loss with
     * ducking allowed, pause it and show the play icon.
     */
    private fun AudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                mp!!.start()
                play_pause.setImageResource(R.drawable.pauseb)
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                mp!!.pause()
                play_pause.setImageResource(R.drawable.playb)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                mp!!.pause()
                play_pause.setImageResource(R.drawable.playb)
            }
        }
    }

    /**
     * Nulling mp after release makes the later null checks and the refresh runnable treat the
     * player as gone.
     */
    private fun releaseMedia() {
        if (mp != null) {
            mp!!.release()
            mp = null
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener)
        }
    }

    /**
     * For every selected index, calls moveFile with oldPathmusic as the target and
     * MODE_UNHIDE_DELETE, then registers the resulting path in MediaStore. c counts the selected
     * entries handled.
     */
    inner class unhideTask : AsyncTask<Void?, Void?, Void?>() {
        var c = 0
        private var mProgress: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            c = 0
            mProgress = ProgressDialog(context)
            mProgress!!.setMessage(getString(R.string.unhiding_songs))
            mProgress!!.show()
            mProgress!!.setCancelable(false)
            mProgress!!.setCanceledOnTouchOutside(false)
        }

        override fun doInBackground(vararg params: Void?): Void? {
            for (i in thumbnailsselection.indices) {
                if (thumbnailsselection[i]) {
                    if (context != null)
                        // Index i addresses SongsList because MusicTask sized the flag array from
                        // that list.
                        FUNCTION.moveFile(SongsList[i]!!.Path, oldPathmusic, SongsList[i]!!.song_name, FUNCTION.MODE_UNHIDE_DELETE, context!!)
                    // The MediaStore insert runs for each selected song even when context is null
                    // and moveFile was skipped.
                    addSong(File(oldPathmusic + "/" + SongsList[i]!!.song_name))
                    c++
                }
            }
            return null
        }

        override fun onProgressUpdate(vararg values: Void?) {
            super.onProgressUpdate(*values)
        }

        protected override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            mProgress!!.dismiss()
            // c of 0 means nothing was selected, so multi-select mode is switched on again.
            // Otherwise MainActivity.showAdd is called.
            if (c == 0) {
                multiple = true
                Adapater.notifyDataSetChanged()
            } else MainActivity.showAdd()
            // The reload rebuilds the list and resets every selection flag.
            LoadSng()
            if (Adapater.isEmpty)
                lnselect.visibility = View.GONE
        }
    }

    /**
     * Inserts a row into the external audio table with the file's absolute path as DATA and a
     * generic audio MIME type.
     */
    private fun addSong(file: File) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*")
        requireActivity().contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
    }

}
