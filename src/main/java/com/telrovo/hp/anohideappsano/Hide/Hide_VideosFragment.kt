/*
 * Shows the videos kept in the app's private "videos" folder in a grid and lets the user hide
 * picked gallery videos into it, unhide selected ones back to shared storage, or delete selected
 * ones. Loading goes through VideoTask, which clears the shared list pathv on the main thread,
 * scans the folder in the background, then refills pathv and creates a fresh selection array
 * thumbnailsselection of the same size. The hide (resultTask), unhide (unhideTask) and delete
 * paths each end by running VideoTask again, so the grid and the selection state follow the
 * folder. VideoAdapter reads thumbnailsselection and the multiple flag to decide whether the
 * checkboxes and the selection bar lnselect are shown. Loading needs the storage permission first;
 * if it has to be requested, onRequestPermissionsResult starts the load once it is granted.
 */
package com.telrovo.hp.anohideappsano.Hide

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.telrovo.hp.anohideappsano.FUNCTION
import com.telrovo.hp.anohideappsano.MainActivity
import com.telrovo.hp.anohideappsano.R
import com.telrovo.hp.anohideappsano.VideoActivity
import com.bumptech.glide.Glide
import com.crazylegend.videopicker.pickers.MultiVideoPicker
import com.crazylegend.videopicker.videos.VideoModel

import java.io.File

class Hide_VideosFragment : Fragment() {
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the request made by
     * CheckUserPermsions.
     */
    private val REQUEST_CODE_ASK_PERMISSIONS = 12
    private lateinit var back_btn: ImageView
    /**
     * Created in onCreateView before any task runs; the tasks and the adapter itself reach it with
     * !!.
     */
    var videoAdapter: Hide_VideosFragment.VideoAdapter? = null

    private lateinit var options_videos: ImageView
    private lateinit var gridView: GridView
    private var loading: LinearLayout? = null
    /**
     * While true, getView shows checkboxes and the selection bar on every row even when nothing is
     * selected. A long press sets it to true and tapping a row checkbox sets it to false.
     */
    var multiple = false
    private lateinit var lnselect: LinearLayout
    private lateinit var txtcount: TextView
    private lateinit var cball: CheckBox
    /**
     * Holds one flag per entry of pathv, by index, and is replaced after every load. Because it is
     * lateinit and only assigned once the first load finishes, the try blocks in getView absorb
     * the exception thrown when it is read earlier.
     */
    lateinit var thumbnailsselection: BooleanArray
    private lateinit var noVideos: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    @SuppressLint("NewApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Called before inflation with force true, so this style's attributes override the current
        // theme values for the views inflated below.
        context?.theme?.applyStyle(R.style.buttomBarTheme,true);
        var vm = inflater.inflate(R.layout.hide__videos, container, false)
        // Stored in the companion, so each new view resets the folder path, which sits under the
        // app's internal files directory.
        VideosFile = requireActivity().filesDir.absolutePath + File.separator + "videos"
        gridView = vm.findViewById(R.id.grid_videos)
        loading = vm.findViewById(R.id.loadingv)
        lnselect = vm.findViewById(R.id.lnselectv)
        txtcount = vm.findViewById(R.id.txtcountv)
        cball = vm.findViewById(R.id.cballv)
        noVideos = vm.findViewById(R.id.noVideos)
        back_btn = vm.findViewById(R.id.back_btn_videos)
        options_videos = vm.findViewById(R.id.options_videos)

        // The adapter wraps this exact list object, so the later clear and addAll calls on pathv
        // change what the grid shows.
        pathv = ArrayList()
        videoAdapter = VideoAdapter(context, pathv)
        gridView.adapter = videoAdapter
        // While the list is empty the loading view stands in for the grid; VideoTask switches to
        // noVideos when a scan finds nothing.
        gridView.emptyView = loading
        gridView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        }
        options_videos.setOnClickListener {
            popup_window()
        }

        back_btn.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Select-all sets or clears every flag. The redraw makes each row call checkBoxBKG, which
        // recounts the flags and rewrites txtcount.
        cball.setOnClickListener {
            if (cball.isChecked) {
                for (i in thumbnailsselection.indices) {
                    thumbnailsselection[i] = true
                    txtcount.text = "${thumbnailsselection.size-1}"
                }
            } else for (i in thumbnailsselection.indices) thumbnailsselection[i] = false
            videoAdapter!!.notifyDataSetChanged()
        }
        // The load starts here only if the permission is already held; otherwise the request made
        // by CheckUserPermsions leads to onRequestPermissionsResult, which starts it.
        if (CheckUserPermsions()) VideoTask().execute()
        return vm
    }
    private var expanded = false
    override fun onResume() {
        super.onResume()
        expanded = false
    }
    fun popup_window(){
        val anchorView: View = requireView().findViewById(R.id.options_videos)
        val popup = PopupMenu(context, anchorView)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.menu_hide_options, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when(item.itemId) {
                R.id.hide -> {
                    // Without the read permission the hide item does nothing; with it, the
                    // picker's callback passes the chosen videos to hideVideos.
                    if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    } else {
                        MultiVideoPicker.showPicker(requireContext()) { videos ->
                            Log.i("listvideos", videos.toString())
                            hideVideos(videos)
                        }
                    }
                }
                R.id.delete ->{
                    if (CheckUserPermsions()) {
                        try {
                            // Counts the deleted entries. Zero means nothing was selected, so the
                            // grid switches to showing checkboxes instead of deleting anything.
                            var deletedCount = 0
                            for (i in thumbnailsselection.indices) {
                                if (thumbnailsselection[i]) {
                                    FUNCTION.deleteFileAB(pathv!![i].path)
                                    deletedCount += 1
                                }
                            }
                            if (deletedCount == 0) {
                                multiple = true
                                videoAdapter!!.notifyDataSetChanged()
                            } else MainActivity.showAdd()
                            // AsyncTask.execute runs onPreExecute right away on this thread, so
                            // pathv has already been cleared when the next line checks isEmpty,
                            // and lnselect is hidden.
                            VideoTask().execute()
                            if (videoAdapter!!.isEmpty) lnselect.visibility = View.GONE
                        }catch (e: Exception){}
                    }
                }
                R.id.unhide -> {
                    if(CheckUserPermsions()) unhideTask().execute()
                }
            }
            true
        }
        popup.show()
    }
    private var videoPathList : ArrayList<String>? = null
    /**
     * Resolves each picked video to a file path, drops null or empty results, and hands the rest
     * to resultTask, which reads videoPathList.
     */
    fun hideVideos(videos:List<VideoModel>){
        videoPathList = arrayListOf()
        for (f in videos){
            val videoPath = getVideoFilePath(f.contentUri)
            if (videoPath != null && videoPath != "") {
                videoPathList!!.add(videoPath)
            }
        }
        resultTask().execute()
    }
    // The last path segment of the content Uri is the media id; look up its file path.
    private fun getVideoFilePath(uri: Uri?): String? {
        // The media id is the last path segment of the Uri; for a path ending in "/media/42" the
        // query looks up the row whose _ID is "42" and reads its _data column.
        val file = File(uri!!.path)
        val filePath = file.path
        val split = filePath.split("/")
        val videoIdArray = split[split.size-1]
        val cursor = requireActivity().contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", arrayOf<String>(videoIdArray), null)
        var videoFilePath = ""
        // When no row is found the result is null, and hideVideos skips that video.
        if (cursor == null || cursor.count == 0) {
            cursor?.close()
            return null
        } else {
            val columnIndex = cursor.getColumnIndex("_data")
            cursor.moveToFirst()
            videoFilePath = cursor.getString(columnIndex)
            cursor.close()
        }
        return videoFilePath
    }
    @SuppressLint("StaticFieldLeak")
    inner class unhideTask: AsyncTask<Void, Void, Void>(){
        private lateinit var mProgress: ProgressDialog
        var c = 0
        override fun onPreExecute() {
            super.onPreExecute()
            c = 0
            mProgress = ProgressDialog(context)
            mProgress.setMessage(getString(R.string.unhiding_videos))
            mProgress.show()
            mProgress.setCancelable(false)
            mProgress.setCanceledOnTouchOutside(false)
        }
        override fun doInBackground(vararg params: Void?): Void? {
            for (i in thumbnailsselection.indices) if (thumbnailsselection[i]){
                // The destination keeps the stored name, so an entry named "a.mp4" is registered
                // at oldPathvdeo followed by "/a.mp4".
                FUNCTION.moveFile(pathv!![i].path,oldPathvdeo,pathv!![i].video_name, FUNCTION.MODE_UNHIDE_DELETE, context!!)
                addVideoGallery(File("$oldPathvdeo/${pathv!![i].video_name}"))
                c += 1
            }
            return null
        }
        override fun onProgressUpdate(vararg values: Void?) {
            super.onProgressUpdate(*values)

        }
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            mProgress.dismiss()
            // c stays 0 when nothing was selected, and then the grid switches to multi-select mode
            // instead of showing the ad.
            if (c == 0) {
                multiple = true
                videoAdapter!!.notifyDataSetChanged()
            } else MainActivity.showAdd()
            VideoTask().execute()
            if (videoAdapter!!.isEmpty) lnselect.visibility = View.GONE
        }
    }
    @SuppressLint("StaticFieldLeak")
    inner class resultTask: AsyncTask<Void, Void, Void>(){
        private lateinit var mProgress: ProgressDialog
        override fun onPreExecute() {
            super.onPreExecute()
            mProgress = ProgressDialog(context)
            mProgress.setMessage(getString(R.string.hiding_videos))
            mProgress.show()
            mProgress.setCancelable(false)
            mProgress.setCanceledOnTouchOutside(false)
        }
        override fun doInBackground(vararg params: Void?): Void? {
            for (f in videoPathList!!){
                val split_path = f.split("/")
                // The stored name is the last path segment, so "/x/DCIM/a.mp4" is passed as
                // "a.mp4" with MODE_HIDE into VideosFile.
                FUNCTION.moveFile(f, VideosFile!!, split_path[split_path.size-1], FUNCTION.MODE_HIDE, context!!)
            }
            return null
        }
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            mProgress.dismiss()
            VideoTask().execute()
            MainActivity.showAdd()
        }
    }
    /**
     * Inserts a media store row that only carries the file's absolute path and a generic video
     * MIME type, so gallery apps can list the file.
     */
    private fun addVideoGallery(file: File) {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DATA, file.absolutePath)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*")
        requireActivity().contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }
    /**
     * Returns true below API 23 or when write access is already granted. Otherwise it requests the
     * permission and returns false, and any exception also yields false.
     */
    fun CheckUserPermsions(): Boolean{
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),REQUEST_CODE_ASK_PERMISSIONS)
                    return false
                }
            }
            true
        }catch (e: Exception){
            false
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the first grant result is checked; a denial leaves the grid on its loading
            // view.
            REQUEST_CODE_ASK_PERMISSIONS ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) VideoTask().execute()
        }
    }
    /**
     * Row model. path is the absolute file path used for thumbnails and deletion, and duration is
     * already formatted by getTimeString.
     */
    inner class Videos(val path: String, val video_name: String, val duration: String) {
        var isSelected: Boolean = false
    }
    @SuppressLint("StaticFieldLeak")
    inner class VideoTask : AsyncTask<Void, Void, Void>() {
        /**
         * Filled on the background thread and private to this task; pathv is only touched on the
         * main thread, in onPreExecute and onPostExecute.
         */
        private val found = ArrayList<Videos>()
        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before doInBackground, and the adapter wraps this same list,
            // so the grid only shows what the current load adds, in onPostExecute.
            pathv!!.clear()
            videoAdapter!!.notifyDataSetChanged()
        }
        override fun doInBackground(vararg params: Void?): Void? {
            val pp = VideosFile
            val directory = File(pp)
            if (!directory.exists()) directory.mkdirs()
            val files = directory.listFiles()
            // A name matches if it contains any of these strings anywhere, so both "clip.mp4" and
            // "clip.mp4.bak" are accepted.
            val extList = listOf(".mp4",".m4a",".m4v",".f4v",".f4a",".m4b",".m4r",".f4b",".mov",".3gp",".wmv",".webm",".flv")
            for (file in files) {
                try {
                    val containsElement = extList.any { file.name.contains(it) }
                    if (containsElement) {
                        val absolutePath = file.absolutePath
                        val mediaMetadataRetriever = MediaMetadataRetriever()
                        // If the duration metadata is missing, duration is null and the !! below
                        // throws. The catch then skips that file, and so does any failure of
                        // setDataSource.
                        mediaMetadataRetriever.setDataSource(context, Uri.fromFile(file))
                        val metaData = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        val duration = metaData?.toLong()
                        mediaMetadataRetriever.release()
                        found.add(Videos(absolutePath, file.name, getTimeString(duration!!)))
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            pathv!!.addAll(found)
            // A new array starts all false at pathv's size, so every reload clears previous
            // selections and keeps the indexes aligned.
            thumbnailsselection = BooleanArray(pathv!!.size)
            videoAdapter!!.notifyDataSetChanged()
            if (pathv!!.size != 0){
                gridView.emptyView = loading
                noVideos.visibility = View.GONE
            }else{
                gridView.emptyView = noVideos
                loading!!.visibility = View.GONE
            }
        }
    }
    @SuppressLint("InflateParams")
    inner class VideoAdapter(context: Context?, im: ArrayList<Videos>?) : ArrayAdapter<Videos>(context!!, 0, im!!) {
        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row view when the grid supplies one, and inflates a new one only
            // otherwise.
            val rowView = convertView ?: LayoutInflater.from(context).inflate(R.layout.grid_vdeo_item, null)
            val user = getItem(position)
            val textView = rowView.findViewById<TextView>(R.id.txtTitle)
            val duration_textView = rowView.findViewById<TextView>(R.id.duration1)
            val img = rowView.findViewById<ImageButton>(R.id.imgIcon)
            val checkBox = rowView.findViewById<CheckBox>(R.id.checkboxv)
            val checkBox_bgk = rowView.findViewById<View>(R.id.backgroundcheckv)
            textView.text = user!!.video_name
            duration_textView.text = user.duration
            Glide.with(context)
                .load(user.path)
                .into(img)
            checkBox.setOnClickListener {
                multiple = false
                checkBox(checkBox, checkBox_bgk, position)
            }
            // A long press enters multi-select mode and toggles the pressed row, which is how the
            // first selection is usually made.
            img.setOnLongClickListener {
                multiple = true
                checkBox(checkBox, checkBox_bgk, position)
                lnselect.visibility = View.VISIBLE
                true
            }
            // The chosen index is handed over through the companion field mCurrentIndex, with no
            // intent extras.
            img.setOnClickListener {
                mCurrentIndex = position
                val intent = Intent(context, VideoActivity::class.java)
                startActivity(intent)
            }
            // Rows hide their checkboxes only when no flag is set; the multiple check below then
            // overrides this and shows them again.
            var anySelected = false
            try { for (i in thumbnailsselection) if (i) { anySelected = true
                break } }catch (e: Exception){}
            if (!anySelected) {
                checkBox_bgk.visibility = View.GONE
                checkBox.visibility = View.GONE
                lnselect.visibility = View.GONE
            }
            if (multiple) {
                checkBox_bgk.visibility = View.VISIBLE
                checkBox.visibility = View.VISIBLE
                lnselect.visibility = View.VISIBLE
            }
            try {checkBoxBKG(checkBox, checkBox_bgk, thumbnailsselection[position])}catch (e: Exception){}
            return rowView
        }
        var cm = 0
        /**
         * Flips the flag and redraws the whole grid, because the visibility of every row depends
         * on whether any flag is set.
         */
        fun checkBox(cb: CheckBox, v: View, position: Int){
            thumbnailsselection[position] = !thumbnailsselection[position]
            checkBoxBKG(cb, v, thumbnailsselection[position])
            videoAdapter!!.notifyDataSetChanged()
        }
        @SuppressLint("SetTextI18n")
        fun checkBoxBKG(cb: CheckBox, v: View, s: Boolean?) {
            cb.isChecked = s!!
            if (cb.isChecked) v.visibility = View.VISIBLE
            else v.visibility = View.INVISIBLE
            cm = 0
            for (i in thumbnailsselection.indices) if (thumbnailsselection[i]) cm += 1
            txtcount.text = cm.toString()
            cball.isChecked = (cm == thumbnailsselection.size)
        }
    }
    companion object {
        /**
         * pathv and mCurrentIndex live in the companion, so they outlive a single fragment
         * instance and can be reached without a reference to it.
         */
        private const val oldPathvdeo = "/storage/emulated/0/Videos-"
        private var VideosFile: String? = null

        var pathv: ArrayList<Videos>? = null
        var mCurrentIndex = 0

        @SuppressLint("DefaultLocale")
        fun getTimeString(millis: Long): String {
            val buf = StringBuffer()
            val buf2 = StringBuffer()
            val hours = (millis / (60 * 60 * 1000)).toInt()
            val minutes = (millis % (60 * 60 * 1000) / (60 * 1000)).toInt()
            val seconds = (millis % (60 * 1000) / 1000).toInt()
            buf
                .append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds))
            buf2
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds))

            return if (hours > 0){
                buf.toString()
            }else{
                buf2.toString()
            }
        }
    }
}
