/*
 * Shows the images kept in an "images" folder under the app's files directory as a grid, and moves
 * images into and out of that folder. GetPathTask scans the folder and refills the shared path
 * list, which GridAdapter displays. thumbnailsselection holds one selection flag per entry of
 * path, at the same index, and is rebuilt after every scan. The options menu opens an image
 * picker, whose picks are resolved to file paths and moved in by resultTask; it also starts
 * unhideTask or a delete loop over the selected entries, and each of these ends by running
 * GetPathTask again. Storage permission is checked before scans, and a granted permission request
 * also starts a scan.
 */
package com.telrovo.hp.anohideappsano.Hide

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.AbsListView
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
import com.telrovo.hp.anohideappsano.Gallery
import com.telrovo.hp.anohideappsano.MainActivity
import com.telrovo.hp.anohideappsano.R
import com.bumptech.glide.Glide
import com.crazylegend.imagepicker.images.ImageModel
import com.crazylegend.imagepicker.pickers.MultiImagePicker

import java.io.File
import java.util.ArrayList

class Hide_ImagesFragment : Fragment() {

    private lateinit var gridView: GridView
    private lateinit var loading: LinearLayout
    private lateinit var back_btn: ImageView
    private lateinit var options_image: ImageView
    private lateinit var noImages: LinearLayout
    /**
     * Filled by hideImages with resolved file paths and read by resultTask on its background
     * thread; each hide replaces it with a new list.
     */
    private lateinit var imagePathList: ArrayList<String>
    internal lateinit var gridAdapter: GridAdapter
    /**
     * When true, getView shows the checkbox, overlay and selection bar on every cell even with
     * nothing selected; a long press sets it and a checkbox tap clears it.
     */
    internal var multiple = false
    /**
     * Absolute path of the hidden-images folder, set in onCreateView; every scan and hide reads
     * it, so no task may run before the view is created.
     */
    private var ImagesFile: String = ""
    internal lateinit var lnselect: LinearLayout
    /**
     * Number of selected flags, recounted by checkBoxBKG each time a cell's checkbox is drawn.
     */
    private var cm: Int = 0
    private lateinit var txtcount: TextView
    private lateinit var cball: CheckBox
    private var expanded = false

    /**
     * Matched in onRequestPermissionsResult so a granted write permission starts a scan.
     */
    private val REQUEST_CODE_ASK_PERMISSIONS = 123
    /**
     * Replaced by a fresh all-false array after each scan, so selections do not survive a rescan.
     */
    private lateinit var thumbnailsselection: BooleanArray

    // unhide
    inner class unhideTask : AsyncTask<Void, Void, Void>() {
        private lateinit var mProgress: ProgressDialog
        /**
         * Counts moved images; zero means nothing was selected when unhide was chosen.
         */
        var c = 0
        override fun onPreExecute() {
            super.onPreExecute()
            c = 0
            mProgress = ProgressDialog(context)
            mProgress.setMessage(getString(R.string.unhiding_images))
            mProgress.show()
            mProgress.setCancelable(false)
            mProgress.setCanceledOnTouchOutside(false)

        }

        /**
         * For each selected index, moves the hidden file out under oldPathimg with its own name
         * and registers the moved file with MediaStore. Indices of thumbnailsselection and path
         * must line up, which holds as long as no scan runs at the same time.
         */
        override fun doInBackground(vararg params: Void): Void? {
            for (i in thumbnailsselection.indices) {
                if (thumbnailsselection[i]) {
                    val path1 = path!![i].path
                    val name = path!![i].name
                    FUNCTION.moveFile(path1, oldPathimg, name, FUNCTION.MODE_UNHIDE_DELETE, requireContext())
                    // The path is built from the same directory and name that were passed to
                    // moveFile, so the MediaStore row points at the moved file.
                    addImageGallery(File("$oldPathimg/${path!![i].name}"))
                    c++
                }
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            try {

                mProgress.dismiss()
            } catch (e: Exception) {
            }
            // With nothing selected, selection mode is turned on so the user can pick items;
            // otherwise MainActivity.showAdd runs.
            if (c == 0) {
                multiple = true
                gridAdapter.notifyDataSetChanged()
            } else
                MainActivity.showAdd()
            // Rescans so the grid drops the moved files and the selection array matches the new
            // list.
            GetPathTask().execute()
            // execute runs GetPathTask.onPreExecute at once on this thread, so path is already
            // cleared here, the adapter reads as empty, and the selection bar is hidden.
            if (gridAdapter.isEmpty)
                lnselect.visibility = View.GONE
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        // Applies the bottom bar style to the theme before inflating, so the inflated views pick
        // up its attributes.
        context?.theme?.applyStyle(R.style.buttomBarTheme, true)

        val view = inflater.inflate(R.layout.hide_images, container, false)


        ImagesFile = requireActivity().getFilesDir().absolutePath + File.separator + "images";

        gridView = view.findViewById(R.id.grid_images)
        lnselect = view.findViewById(R.id.lnselect)
        txtcount = view.findViewById(R.id.txtcount)
        cball = view.findViewById(R.id.cball)
        loading = view.findViewById(R.id.loadingi)
        noImages = view.findViewById(R.id.noImages)
        back_btn = view.findViewById(R.id.back_btn_image)

        options_image = view.findViewById(R.id.options_image)
        // The companion path list is replaced by a new list and handed to the adapter. The adapter
        // and every task then share this one instance, which is why later code clears and refills
        // it rather than reassigning it.
        path = ArrayList()
        gridAdapter = GridAdapter(requireContext(), path!!)
        gridView.adapter = gridAdapter

        // While path is empty the loading view stands in; GetPathTask switches this to noImages
        // when a scan finds nothing.
        gridView.emptyView = loading
        back_btn.setOnClickListener { requireActivity().onBackPressed() }
        options_image.setOnClickListener { popup_window() }
        // Sets or clears every flag, then redraws, so each cell's checkBoxBKG recounts and updates
        // the count text and this checkbox.
        cball.setOnClickListener {
            if (cball.isChecked) {
                for (i in thumbnailsselection.indices) {
                    thumbnailsselection[i] = true
                    txtcount.text = (thumbnailsselection.size - 1).toString()
                }
            } else {
                for (i in thumbnailsselection.indices)
                    thumbnailsselection[i] = false
            }
            gridAdapter.notifyDataSetChanged()
        }

        // Scans only when write permission is already held; otherwise the permission result
        // handler starts the scan.
        CheckUserPermsions().let {
            if (it)
                GetPathTask().execute()
        }


        return view
    }


    @SuppressLint("NonConstantResourceId")
    fun popup_window() {
        val v = requireView().findViewById<View>(R.id.options_image)
        val popup = PopupMenu(context, v)
        popup.menuInflater.inflate(R.menu.menu_hide_options, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.hide -> {
                    // The picker opens only when read permission is granted; otherwise the menu
                    // item does nothing.
                    if (ActivityCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        MultiImagePicker.showPicker(requireContext()) { item2 ->
                            Log.i("getImage", item2.toString())
                            // The callback receives the picked images, which hideImages resolves
                            // to file paths and moves in.
                            hideImages(item2)
                        }
                    }
                }

                R.id.unhide -> {

                    if (CheckUserPermsions())
                        unhideTask().execute()

                }
                // Runs on the main thread and deletes each selected file, then follows the same
                // steps as unhideTask.onPostExecute. Exceptions are swallowed, so a failure
                // partway leaves earlier deletions done and skips the rescan.
                R.id.delete -> {
                    if (CheckUserPermsions())
                        try {
                            var c = 0
                            for (i in thumbnailsselection.indices)
                                if (thumbnailsselection[i]) {
                                    FUNCTION.deleteFileAB(path!![i].path)
                                    c++
                                }

                            if (c == 0) {
                                multiple = true
                                gridAdapter.notifyDataSetChanged()
                            } else
                                MainActivity.showAdd()
                            GetPathTask().execute()
                            if (gridAdapter.isEmpty)
                                lnselect.visibility = View.GONE

                        } catch (e: Exception) {
                        }
                }
            }
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }

    override fun onPause() {
        super.onPause()
        expanded = false
    }

    override fun onResume() {
        super.onResume()
        // Rescans only when Gallery.fromGallery is true, then clears it so later resumes skip the
        // rescan.
        if (Gallery.fromGallery) {
            if (CheckUserPermsions())
                GetPathTask().execute()
        }
        Gallery.fromGallery = false
        expanded = false
    }

    inner class GetPathTask : AsyncTask<Void, Void, Void>() {
        /**
         * Results gather here on the background thread, so path is only touched on the main
         * thread.
         */
        private val found = ArrayList<Images>()

        override fun onPreExecute() {
            super.onPreExecute()
            // Cleared on the main thread before the background scan, because the adapter reads
            // this list while it is bound. The scan fills found, which joins path in onPostExecute.
            path!!.clear()
            gridAdapter.notifyDataSetChanged()
        }

        override fun doInBackground(vararg params: Void): Void? {

            val root = File(ImagesFile)
            // Creating the folder on first use lets listFiles return a list rather than null for a
            // missing directory.
            if (!root.exists()){
                root.mkdirs()
            }
            for (f in root.listFiles()) {
                try {
                    val Name = f.name
                    // Matching is by substring anywhere in the name and only for the listed
                    // spellings, so "a.png" and "a.PNG" pass but "a.Png" does not.
                    if (Name.contains(".jpg") || Name.contains(".JPG") || Name.contains(".jpeg")
                        || Name.contains(".JPEG") || Name.contains(".png") || Name.contains(".PNG")
                        || Name.contains(".gif") || Name.contains(".GIF") || Name.contains(".bmp")
                        || Name.contains(".BMP")
                    ) {
                        val imagePath = f.absolutePath
                        val item = Images(imagePath, Name)
                        found.add(item)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            return null
        }

        override fun onPostExecute(pt: Void?) {

            super.onPostExecute(pt)
            path!!.addAll(found)
            // Sized to the new list, so with 5 files found there are 5 flags, all false.
            thumbnailsselection = BooleanArray(path!!.size)
            gridAdapter.notifyDataSetChanged()
            // An empty result swaps the empty view to noImages and hides the loading view;
            // otherwise loading stays as the empty view for the next clear.
            if (path!!.size == 0) {
                gridView.emptyView = noImages
                loading.visibility = View.GONE

            } else {
                gridView.emptyView = loading
                noImages.visibility = View.GONE
            }
        }
    }

    inner class GridAdapter      // Constructor
        (context: Context, im: ArrayList<Images>) : ArrayAdapter<Images>(context, 0, im) {

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // Cells are square, with each side equal to the grid's column width.
            val imageWidth = (parent as GridView).columnWidth

            if (convertView == null) {


                convertView = LayoutInflater.from(context).inflate(
                    R.layout.grid_img_item,
                    null
                )
                convertView.layoutParams = AbsListView.LayoutParams(imageWidth, imageWidth)

            }

            //set item:
            val item = getItem(position)
            val img_sc = convertView!!.findViewById<View>(R.id.img_sc) as ImageButton
            val box = convertView.findViewById<View>(R.id.checkbox) as CheckBox
            val backgroundcheck = convertView.findViewById<View>(R.id.backgroundcheck)
            // Glide loads the thumbnail from the file path off the main thread and sets it on the
            // button.
            Glide.with(context).load(File(item!!.path)).into(img_sc)


            // Toggles this cell and leaves selection mode, so the checkboxes stay visible only
            // while at least one item stays selected.
            box.setOnClickListener {

                multiple = false
                checkBox(box, backgroundcheck, position)
            }
            // Enters selection mode, toggles this cell and shows the selection bar; returning true
            // consumes the long press so no click follows.
            img_sc.setOnLongClickListener {

                multiple = true
                checkBox(box, backgroundcheck, position)

                lnselect.visibility = View.VISIBLE
                true
            }

            // Opens Gallery with the path and name of this entry.
            img_sc.setOnClickListener {

                val intent = Intent(context, Gallery::class.java)

                intent.putExtra("path", path!![position].path)
                intent.putExtra("name", path!![position].name)
                startActivity(intent)
            }
            // anySelected is true when at least one item is selected. The try covers the array not being
            // built yet, before the first scan finishes.
            var anySelected = false
            try {
                for (b in thumbnailsselection) {
                    if (b) {
                        anySelected = true
                        break
                    }
                }
            } catch (e: Exception) {

            }

            // With no flag set and multiple false, the overlay, checkbox and bar are hidden;
            // multiple true shows them regardless.
            if (!anySelected) {
                backgroundcheck.visibility = View.GONE
                box.visibility = View.GONE
                lnselect.visibility = View.GONE
            }
            if (multiple) {

                backgroundcheck.visibility = View.VISIBLE
                box.visibility = View.VISIBLE
                lnselect.visibility = View.VISIBLE

            }

            // Applies this cell's flag, which also recounts the selection; an array not yet built
            // or an index beyond it is ignored.
            try {
                checkBoxBKG(box, backgroundcheck, thumbnailsselection[position])
            } catch (e: Exception) {
            }

            return convertView
        }

        // Toggles the flag at position and redraws every cell so the overlays, count and
        // select-all box stay in step.
        fun checkBox(cb: CheckBox, v: View, position: Int) {
            thumbnailsselection[position] = !thumbnailsselection[position]
            checkBoxBKG(cb, v, thumbnailsselection[position])
            gridAdapter.notifyDataSetChanged()

        }

        @SuppressLint("SetTextI18n")
        fun checkBoxBKG(cb: CheckBox, v: View, s: Boolean) {
            cb.isChecked = s
            if (cb.isChecked)
                v.visibility = View.VISIBLE

            else
                v.visibility = View.INVISIBLE
            cm = 0
            for (b in thumbnailsselection)
                if (b)
                    cm++

            txtcount.text = cm.toString()
            if (cm == thumbnailsselection.size) {
                cball.isChecked = true
            } else
                cball.isChecked = false

        }


    }

    /**
     * Absolute path and file name of one hidden image.
     */
    inner class Images(val path: String, val name: String) {
        var isSelected: Boolean = false

    }

    /**
     * Resolves each picked content URI to a file path, drops entries that resolve to null or
     * empty, then starts resultTask on the rest.
     */
    internal fun hideImages(imagePath: List<ImageModel>) {
        imagePathList = ArrayList()
        for (i in imagePath.indices) {
            val selectedImage = imagePath[i].contentUri
            val path = getImageFilePath(selectedImage)
            if (path != null && path != "")
                imagePathList.add(path)
        }
        resultTask().execute()
    }

    inner class resultTask : AsyncTask<Void, Void, Void>() {
        private lateinit var mProgress: ProgressDialog

        override fun onPreExecute() {
            super.onPreExecute()
            mProgress = ProgressDialog(context)
            mProgress.setMessage(getString(R.string.hiding_images))
            mProgress.show()
            mProgress.setCancelable(false)
            mProgress.setCanceledOnTouchOutside(false)

        }


        override fun doInBackground(vararg params: Void): Void? {

            for (i in imagePathList) {
                Log.i("Hiding", i)
                // The file name is the text after the last "/", so "/sdcard/DCIM/a.jpg" gives
                // "a.jpg", and the file is moved into ImagesFile under that name.
                val path = i.split("/")
                FUNCTION.moveFile(i, ImagesFile, path[path.size - 1], FUNCTION.MODE_HIDE, requireContext())
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            mProgress.dismiss()
            // Rescans so the newly hidden files appear in the grid.
            GetPathTask().execute()

            MainActivity.showAdd()

        }

    }

    /**
     * Takes the last path segment of the URI as the MediaStore row id (".../media/42" gives "42"),
     * queries for that _ID, and returns the DATA column of the first row; it returns null when the
     * cursor is null or has no rows.
     */
    private fun getImageFilePath(uri: Uri): String? {
        Log.i("getImage", "getImageFilePath")
        val filePath: String
        val file = File(uri.path!!)
        val fileId = file.path.split(
            "/".toRegex()
        ).toTypedArray()
        val imageId = fileId[fileId.size - 1]
        Log.i("getImage", imageId)
        Log.i("getImage", file.path)
        // Get the cursor
        val cursor = requireActivity().contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null,
            MediaStore.Images.Media._ID + " = ? ",
            arrayOf(imageId),
            null
        )
        if (cursor != null) {
            if (cursor.count != 0) {
                Log.i("getImage", cursor.count.toString())
                // Move to first row
                cursor.moveToFirst()
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                filePath = cursor.getString(columnIndex)
                cursor.close()
                Log.i("getImage", filePath)
                return filePath
            }
            cursor.close()
        }
        return null
    }

    private fun addImageGallery(file: File) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        values.put(MediaStore.Images.Media.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "image/*")
        requireActivity().contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
    }

    /**
     * Returns true below Android M or when write permission is held. Otherwise it requests the
     * permission and returns false, and any exception, such as having no attached activity, also
     * returns false.
     */
    internal fun CheckUserPermsions(): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_CODE_ASK_PERMISSIONS
                    )
                    return false
                }
            }
        } catch (e: Exception) {
            return false
        }

        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the first result is checked; if it is granted, a scan starts.
            REQUEST_CODE_ASK_PERMISSIONS -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GetPathTask().execute()
            }
        }
    }

    companion object {
        /**
         * Kept in the companion, so it is shared across fragment instances and reset in
         * onCreateView; the adapter and every task read it.
         */
        internal var path: ArrayList<Images>? = null
        /**
         * Directory prefix that unhidden images are moved under and registered from.
         */
        const val oldPathimg = "/storage/emulated/0/Images-"
    }


}
