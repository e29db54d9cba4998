/*
 * Hosts the app's five tabbed pages and runs its ads, its ad-consent check and its database
 * connection. onCreate sets up the banner, rewarded and interstitial ads, opens the DBManager,
 * starts the consent request and then attaches the ViewPager to the TabLayout. The companion
 * object keeps the rewarded and interstitial ads and the current activity in static fields, so
 * other classes can show an ad without holding this activity. The later lifecycle methods pass
 * pause, resume and destroy on to the rewarded ad and close the database.
 */
package com.telrovo.hp.anohideappsano

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.telrovo.hp.anohideappsano.DB.DBManager
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.material.tabs.TabLayout

import java.net.MalformedURLException
import java.net.URL

class MainActivity : AppCompatActivity() {
    /**
     * Tab icons in tab order, so index n is the icon for tab n in onCreate.
     */
    private val imageResId = intArrayOf(R.mipmap.image, R.mipmap.video, R.mipmap.music, R.mipmap.apps, R.mipmap.settings)
    private lateinit var ad_view_container : LinearLayout
    private lateinit var dbManager: DBManager
    lateinit var form: ConsentForm


    companion object {
        /**
         * This is shared statically, so each new MainActivity replaces the instance and listener
         * that the last one set.
         */
        lateinit var mRewardedVideoAd: RewardedVideoAd
        @JvmField
        var mainActivity : Activity? =null
        var mContext: Context? = null
        @JvmStatic
        fun showRewardedVideo(){
            // Nothing is shown until an ad has loaded, so an early call, or one while the other
            // version's MainActivity hosts the tabs and no ad was created, does nothing.
            if(::mRewardedVideoAd.isInitialized && mRewardedVideoAd.isLoaded) {
                mRewardedVideoAd.show()
            }
        }
        /**
         * The onAdClosed listener reloads this ad, so a later showAdd call normally has a fresh ad
         * ready.
         */
        lateinit var mInterstitialAd: InterstitialAd
        @JvmStatic
        fun showAdd(){
            // Calls made before onCreate has created the ad, or before loading finishes, do
            // nothing.
            if (::mInterstitialAd.isInitialized && mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mContext=this
        mainActivity=this
        supportActionBar!!.hide()

        ad_view_container = findViewById<LinearLayout>(R.id.ad_view_container)

        // The SDK is initialized before any ad below is loaded.
        MobileAds.initialize(this)
        val adView = findViewById<AdView>(R.id.adView)

        // Without a network the banner and its container are set to GONE, so they take no layout
        // space and no request is sent.
        if (FUNCTION.isNetworkAvailable(this)) {
            ad_view_container.visibility=View.VISIBLE
            adView.visibility=View.VISIBLE
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        } else {
            ad_view_container.visibility=View.GONE
            adView.visibility=View.GONE
        }

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        // The listener is set before the first loadAd call below, so no load result arrives
        // without it.
        mRewardedVideoAd.rewardedVideoAdListener= object :RewardedVideoAdListener{
            override fun onRewardedVideoAdClosed() {
               mRewardedVideoAd.loadAd(getString(R.string.Rewarded_ad_unit_id),AdRequest.Builder().build()) // là bây giờ client có thể nạp 1 quảng cáo mới vì quảng cáo cũ đã phục vụ rồi .
            }

            override fun onRewardedVideoCompleted() {
                // This toast appears only when the user watches the video to the end; the other
                // callbacks take no action.
                Toast.makeText(baseContext, resources.getString(R.string.app_locked), Toast.LENGTH_SHORT).show()
            }

            override fun onRewardedVideoAdLeftApplication() {
            }

            override fun onRewardedVideoAdLoaded() {
            }

            override fun onRewarded(rewardItem: RewardItem) {

            }

            override fun onRewardedVideoStarted() {

            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {

            }

            override fun onRewardedVideoAdOpened() {

            }

        }

        mRewardedVideoAd.loadAd(getString(R.string.Rewarded_ad_unit_id),AdRequest.Builder().build())


        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId=getString(R.string.Interstitial_ad_unit_id)
        // This loads once here, and after that the ad is loaded again each time it is closed.
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener=object : AdListener(){
            override fun onAdClosed() {
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        }
        dbManager= DBManager(applicationContext)
        // The connection stays open for the activity's whole life and is closed in onDestroy.
        dbManager.open()

        GDPRM(this)

        // Tab icons are set after setupWithViewPager, which creates the tabs from the adapter;
        // getTabAt(n)!! throws if the adapter has fewer than five pages.
        val viewPager= findViewById<ViewPager>(R.id.viewpager)
        val fm: FragmentManager = supportFragmentManager
        val fragmentAdapter= FragmentAdapter( this , fm)
        viewPager.adapter= fragmentAdapter
        val tabLayout= findViewById<TabLayout>(R.id.sliding_tabs)
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.getTabAt(0)!!.setIcon(imageResId[0])
        tabLayout.getTabAt(1)!!.setIcon(imageResId[1])
        tabLayout.getTabAt(2)!!.setIcon(imageResId[2])
        tabLayout.getTabAt(3)!!.setIcon(imageResId[3])
        tabLayout.getTabAt(4)!!.setIcon(imageResId[4])
    }

    // Requests the user's ad consent status and shows the consent form when it is still unknown inside the EEA.
    private fun GDPRM(context: Context){
        val consentInformation = ConsentInformation.getInstance(context)
        val publisherIds = arrayOf("pub-0000000000000000")
        // The request is asynchronous, so onCreate goes on to build the tabs before any status
        // arrives.
        consentInformation.requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                // User's consent status successfully updated.
                when (consentStatus) {
                    // Known statuses are stored again unchanged.
                    ConsentStatus.PERSONALIZED -> ConsentInformation.getInstance(
                        context
                    ).consentStatus = ConsentStatus.PERSONALIZED
                    ConsentStatus.NON_PERSONALIZED -> ConsentInformation.getInstance(context)
                            .consentStatus =
                        ConsentStatus.NON_PERSONALIZED
                    ConsentStatus.UNKNOWN -> {
                        val cInfo = ConsentInformation.getInstance(context)
                        // A user outside the EEA whose status is unknown is set to PERSONALIZED
                        // without being shown a form.
                        if (cInfo.isRequestLocationInEeaOrUnknown) {
                            var privacyUrl: URL? = null
                            try {
                                privacyUrl =
                                    URL("https://www.freeprivacypolicy.com/privacy/view/00000000000000000000000000000000")
                            } catch (e: MalformedURLException) {
                                // If the URL is malformed, privacyUrl stays null and the form is
                                // still built with null.
                                e.printStackTrace()
                            }
                            form = ConsentForm.Builder(context, privacyUrl)
                                .withListener(object : ConsentFormListener() {
                                    override fun onConsentFormLoaded() {
                                        showform()
                                        // Consent form loaded successfully.
                                    }

                                    override fun onConsentFormOpened() { // Consent form was displayed.
                                    }

                                    override fun onConsentFormClosed(consentStatus: ConsentStatus, userPrefersAdFree: Boolean) { // Consent form was closed.
                                    }

                                    override fun onConsentFormError(errorDescription: String) { // Consent form error.
                                    }
                                }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build()
                            // Loading is asynchronous, and the form is shown only from
                            // onConsentFormLoaded.
                            form.load()
                        } else {
                            ConsentInformation.getInstance(context)
                                .consentStatus = ConsentStatus.PERSONALIZED
                        }
                    }
                }
            }

            // On failure the stored status is left unchanged and no form is shown.
            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                // User's consent status failed to update.
            }
        })
    }

    /**
     * The form field must already be assigned, which holds when this is called from the form's
     * load callback.
     */
    fun showform(){
        form.show()
    }

    override fun finish() {
        // Every finish call, including the one from onBackPressed, also removes the task from the
        // recent-apps list.
        super.finishAndRemoveTask()
    }

    override fun onResume() {
        // The rewarded ad follows the activity lifecycle so that playback pauses and resumes with
        // the screen.
        mRewardedVideoAd.resume(this)
        super.onResume()
    }
    override fun onPause() {
        mRewardedVideoAd.pause(this)
        super.onPause()
    }

    override fun onDestroy() {
        // The ad and database are released before super.onDestroy.
        mRewardedVideoAd.destroy(this)
        dbManager.close()
        super.onDestroy()
    }
    override fun onBackPressed() {
        // Back always closes the activity through the overridden finish, so the task is removed as
        // well.
        finish()
    }

}
