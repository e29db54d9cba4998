/*
 * Shows a dialog asking the user to grant either usage access or overlay permission, depending on
 * a boolean "usage" argument. onCreateView inflates the layout, fills the title and message for
 * that mode, and makes the fragment the click listener for both buttons. onClick reads the same
 * isUsage flag to open the matching system settings screen. Arguments must be set before the
 * dialog is shown, because arguments!! throws when they are null.
 */
package com.telrovo.hp.anohideappsano

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

class Pop_up_fragment : DialogFragment(), View.OnClickListener {
   
    lateinit var v: View
    lateinit var permit: Button
    lateinit var no: Button
    lateinit var msg: TextView
    lateinit var title: TextView
    /**
     * Set in onCreateView and read in onClick, so the false default applies only until the view is
     * created.
     */
    var isUsage = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        v = inflater.inflate(R.layout.pop_up_usage, container, false)
        permit =  v.findViewById(R.id.permit)
        no = v.findViewById(R.id.no)
        msg = v.findViewById(R.id.msg)
        title = v.findViewById(R.id.title)


        // "usage" selects the usage-access prompt; otherwise the overlay-permission prompt is shown
        isUsage = arguments!!.getBoolean("usage", true)
        if (isUsage){
            title.text = requireContext().getString(R.string.usage_access_title)
            msg.text = (requireContext().getString(R.string.usage_access_msg1) + " '"
                    + requireContext().getString(R.string.app_name) + "'"
                    + requireContext().getString(R.string.usage_access_msg2))

        }else{
            title.text = requireContext().getString(R.string.overlay_title)
            msg.text = (requireContext().getString(R.string.overlay_msg1) + " \""
                    + requireContext().getString(R.string.app_name) + "\"" + requireContext().getString(R.string.usage_access_msg2))
        }



        permit.setOnClickListener(this)
        no.setOnClickListener(this)

        return v
    }


    override fun onClick(v: View) {
        // Only the two Buttons get this listener. Any id other than permit just
        // closes the dialog.
        when (v.id){
            R.id.permit->{
               if (isUsage){
                   startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
               }else{
                    val context: Context = requireContext()
                    // The "package:" URI opens the overlay settings at this app's own entry
                    // instead of the full app list.
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.packageName))
                    startActivityForResult(intent, 0)
               }
                    // Runs after either settings launch, so the dialog closes whichever permission
                    // was requested.
                    dismiss()
            }
            else-> dismiss()
        }

    }



}
