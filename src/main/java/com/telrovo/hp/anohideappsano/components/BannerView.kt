/*
 * Fills this layout with the premium banner, whose subscribe button opens FlagPurchase's dialog,
 * when the shared Calculator instance reports premium inactive, and clears it otherwise.
 */
package com.telrovo.hp.anohideappsano.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import com.telrovo.hp.anohideappsano.R
import com.telrovo.hp.anohideappsano.screens.calculatorScreen.Calculator

class BannerView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {
    private var cnt:Context = context


    init{
        // Any exception while checking premium or inflating is swallowed, leaving the view with no
        // children.
        try {
            // The subscription banner is only shown while premium is not active
            if(!Calculator.holder.getInstance().isPremium)
            {
                val layoutInflater = LayoutInflater.from(cnt)
                // Inflating with a null parent drops the root's XML layout params, so full width
                // and wrapped height are set on the next line.
                val inflatedView = layoutInflater.inflate(R.layout.premium_banner, null) as LinearLayout
                inflatedView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                val btn = inflatedView.findViewById<Button>(R.id.subscribe_button)
                btn.setOnClickListener { FlagPurchase.showDialog(cnt) }
                removeAllViews()
                addView(inflatedView)
            }
            else
            {
                removeAllViews()
            }
        }
        catch (ignored:Exception){

        }


    }
    companion object{
        const val DEFAULT_FLAG = 0
    }
}
