/*
 * Holds one listed app's icon, label and package name, all nullable.
 */
package com.telrovo.hp.anohideappsano.Hide

import android.graphics.drawable.Drawable

class Hide_App_Item {
    var appImg: Drawable? = null
    var appName: String? = null
    var pakagename: String? = null
}
