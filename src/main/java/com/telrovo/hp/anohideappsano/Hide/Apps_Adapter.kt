/*
 * Renders each installed-app row with its icon, its label and a lock icon, chosen by asking the
 * database whether the package name is stored. It shares its item list with the fragment, which
 * fills the list and calls notifyDataSetChanged.
 */
package com.telrovo.hp.anohideappsano.Hide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.telrovo.hp.anohideappsano.DB.DBManager
import com.telrovo.hp.anohideappsano.R

class Apps_Adapter(context: Context?, item: ArrayList<Hide_App_Item>?) : ArrayAdapter<Hide_App_Item?>(context!!, 0, item!!) {

    /**
     * The adapter opens its own connection, used only to choose each row's lock icon. The fragment
     * closes it when its view is destroyed.
     */
    val dbManager = DBManager(context!!)
    init {
        dbManager.open()
    }
    /**
     * Reuses convertView when the ListView passes one and inflates a new row only when it is null;
     * a null item leaves a reused row showing its previous contents.
     */
    public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        if(v == null){
            v = LayoutInflater.from(context).inflate(R.layout.list_item_app, parent,false)
        }
        val current_item = getItem(position)
        val anImage = v!!.findViewById<ImageView>(R.id.hide_app_img)
        val hide_app_txt = v.findViewById<TextView>(R.id.hide_app_txt)
        val img_lock = v.findViewById<ImageView>(R.id.img_lock)
        if (current_item !=null) {
            hide_app_txt.text = current_item.appName
            anImage.setImageDrawable(current_item.appImg)
            // Runs one SELECT each time a row is bound, on the UI thread.
            if (dbManager.exists(current_item.pakagename.toString())) {
                img_lock.setImageResource(R.drawable.ic_locked)
            } else {
                img_lock.setImageResource(R.drawable.ic_unlocked)
            }
        }
        return v
}
}
