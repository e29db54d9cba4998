/*
 * Copies a file into a folder and then removes the source, and checks network and lock-screen
 * state. moveFile creates the folder, copies in 1 KB chunks and closes both streams, and only then
 * uses mode to pick how the source is removed; any exception is logged and skips the removal.
 */
package com.telrovo.hp.anohideappsano

import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object FUNCTION {
    /**
     * Modes for moveFile; any other value copies the file and keeps the source.
     */
    const val MODE_HIDE = 0x00
    const val MODE_UNHIDE_DELETE = 0x01

    @JvmStatic
    fun isNetworkAvailable(c: Context): Boolean {
        val connectivityManager = c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // False with no active network, or with one that is not yet connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    @JvmStatic
    fun moveFile(inputPath: String?, outputPath: String, fileName: String, mode: Int, c: Context) {

        var `in`: FileInputStream? = null
        var out: FileOutputStream? = null
        try {
            val dir = File(outputPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            `in` = FileInputStream(inputPath)
            out = FileOutputStream(outputPath + "/" + fileName)

            val buffer = ByteArray(1024)
            // read returns the bytes filled, up to 1024, or -1 at the end, so a 2500-byte file is
            // written as 1024, 1024 and 452 bytes.
            var read: Int = `in`!!.read(buffer)
            while (read != -1) {
                out!!.write(buffer, 0, read)
                read = `in`.read(buffer)
            }
            `in`.close()
            // Nulled so the finally block does not close it a second time.
            `in` = null
            // write the output file
            out!!.flush()
            out.close()
            out = null

            when (mode) {
                MODE_HIDE -> delete(
                    c,
                    File(inputPath)
                )
                MODE_UNHIDE_DELETE -> deleteFileAB(inputPath)
                else -> {
                }
            }// delete the original file
        } catch (fnfe1: Exception) {
            Log.i("Hiding", fnfe1.toString())
        } finally {
            `in`?.close()
            out?.close()
        }

    }

    /**
     * Removes the media store row whose _data column equals the absolute path, and tries once more
     * if the file still exists.
     */
    private fun delete(context: Context, file: File) {
        val absolutePath = file.absolutePath
        val i = arrayOf(absolutePath)
        val contentResolver = context.contentResolver
        val contentUri = MediaStore.Files.getContentUri("external")
        contentResolver.delete(contentUri, "_data=?", i)
        if (file.exists()) {
            contentResolver.delete(contentUri, "_data=?", i)
        }
        file.exists()
    }

    @JvmStatic
    fun deleteFileAB(inputPath: String?) {
        try {
            val f = File(inputPath)
            f.delete()
        } catch (e: Exception) {
        }

    }

    @JvmStatic
    fun Locked(c: Context): Boolean {
        val myKM = c.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return myKM.inKeyguardRestrictedInputMode()

    }

}
