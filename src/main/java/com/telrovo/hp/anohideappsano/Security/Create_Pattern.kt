/*
 * Full-screen activity where the user draws a new unlock pattern. It shows a banner ad only when a
 * network is available, then listens on the pattern view. The first completed pattern is saved as
 * a string in the private "TwoAuth" preferences, together with a marker that selects pattern mode,
 * and then the activity closes.
 */
package com.telrovo.hp.anohideappsano.Security

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.andrognito.patternlockview.utils.PatternLockUtils
import com.telrovo.hp.anohideappsano.FUNCTION
import com.telrovo.hp.anohideappsano.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class Create_Pattern : AppCompatActivity() {
    private lateinit var mPatternLockView: PatternLockView
    private lateinit var ad_view_container: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.create__pattern)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)


        ad_view_container = findViewById(R.id.ad_view_container)

        // The completion callback is empty, and the ad request below is made without waiting for
        // it.
        MobileAds.initialize(this) {

        }
        val mAdView = findViewById<AdView>(R.id.adView)


        // Offline, both the container and the ad view are set to GONE, so they take no layout
        // space.
        if (FUNCTION.isNetworkAvailable(this)) {
            ad_view_container.visibility = View.VISIBLE
            mAdView.visibility = View.VISIBLE
            mAdView.loadAd(AdRequest.Builder().build())
        } else {
            ad_view_container.visibility = View.GONE
            mAdView.visibility = View.GONE
        }


        mPatternLockView = findViewById(R.id.create_pattern_lock_view)
        mPatternLockView.addPatternLockListener(object : PatternLockViewListener {
            override fun onStarted() {}

            override fun onProgress(progressPattern: List<PatternLockView.Dot>) {

            }

            // Any completed pattern is accepted at once, with no second drawing to confirm it.
            override fun onComplete(pattern: List<PatternLockView.Dot>) {



                val sharedPref = getSharedPreferences(
                    "TwoAuth", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                // The string form depends on this view's dot grid.
                editor.putString("pattern_pass", PatternLockUtils.patternToString(mPatternLockView, pattern))
                // patternOrPass records that the pattern, not a password, is the active method.
                editor.putString("patternOrPass", "pattern")
                // apply writes to disk in the background, but the in-memory preferences already
                // hold both values when finish runs.
                editor.apply()
                this@Create_Pattern.finish()

            }

            override fun onCleared() {

            }
        })
    }
}
