/*
 * Shows one image full screen, using the path and name passed as intent extras, with a banner ad
 * only when a network is up. The menu can go back, delete the file, or move it to the Images-
 * folder and register it with the media store. Each of these actions sets the shared fromGallery
 * flag and closes the screen.
 */
package com.telrovo.hp.anohideappsano

import android.content.ContentValues
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import java.io.File

class Gallery : AppCompatActivity() {
    private lateinit var GalleryPreviewImg: ImageView
    private var path: String? = null
    private var name: String? = null

    private lateinit var ad_view_container: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.gallery)
        //on initialise l'action bar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        ad_view_container = findViewById(R.id.ad_view_container)
        MobileAds.initialize(this) { }
        val adView = findViewById<AdView>(R.id.adView)
        // When connected, the container and ad are shown and an ad is requested; otherwise both
        // are removed from the layout.
        if (FUNCTION.isNetworkAvailable(this)) {
            ad_view_container.visibility = View.VISIBLE
            adView.visibility = View.VISIBLE
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        } else {
            ad_view_container.visibility = View.GONE
            adView.visibility = View.GONE
        }
        //retourner le chemin et le nom du fichier reçu
        path = intent.getStringExtra("path")
        // name is the screen title and, when unhiding, the target file name.
        name = intent.getStringExtra("name")
            //mettre le titre
        title = name
            //on initialise le widget imageview
        GalleryPreviewImg = findViewById(R.id.GalleryPreviewImg)
        // Glide loads the file into the preview without blocking the main thread.
        Glide.with(this).load(File(path)).into(GalleryPreviewImg)
     }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_gallery, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // fromGallery lives in the companion object, so its value outlasts this activity
                // after finish.
                fromGallery = true
                finish()
                true
            }
            R.id.delete -> {
                try {
                    // Deletes the image file directly; failures are ignored and the screen closes
                    // anyway.
                    File(path).delete()
                } catch (e: Exception) {
                }
                fromGallery = true
                finish()
                true
            }
            R.id.unhide -> {
                // Copies the image into Images- and deletes the source, then registers the new
                // path so it shows in the device gallery.
                FUNCTION.moveFile(path, "/storage/emulated/0/Images-", name!!, FUNCTION.MODE_UNHIDE_DELETE, applicationContext)
                addImageGallery(File("/storage/emulated/0/Images-/" + name))
                finish()
                fromGallery = true
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Inserts a media store image row pointing at the file's absolute path, with a wildcard image
     * MIME type.
     */
    private fun addImageGallery(file: File) {
        val values = ContentValues()

        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }



    companion object {
        /**
         * Exposed as a plain static field to Java callers.
         */
        @JvmField
        var fromGallery = false
        }
}
