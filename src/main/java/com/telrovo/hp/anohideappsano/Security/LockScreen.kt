/*
 * Shows a lock screen in front of another app, whose package arrives as the "pakage" intent extra,
 * and launches that app once the user proves identity. The PIN comes from the "code" preferences,
 * and the pattern, lock mode and fingerprint switch come from "TwoAuth". Typed digits build
 * passwordText, which passClick and done compare through checkPass; pattern input goes through
 * checkPattern; fingerprint input goes through a keystore-backed cipher that onResume passes to
 * FingerprintHandler. Every success path ends in unlockApp, which records the package in
 * HideAppsService.unlockedApps before starting it. Pausing finishes the screen, and finishing also
 * removes its task.
 */
package com.telrovo.hp.anohideappsano.Security

import android.app.ActivityManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.andrognito.patternlockview.utils.PatternLockUtils
import com.telrovo.hp.anohideappsano.FUNCTION
import com.telrovo.hp.anohideappsano.MainActivity
import com.telrovo.hp.anohideappsano.R
import com.telrovo.hp.anohideappsano.Services.HideAppsService
import com.telrovo.hp.anohideappsano.calc
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.SortedMap
import java.util.TreeMap
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

class LockScreen : AppCompatActivity() {

    /**
     * Set by generateKey on each resume and then reused by cipherInit, so generateKey must run
     * first.
     */
    private var keyStore: KeyStore? = null
    /**
     * Assigned only in cipherInit, which onResume calls only when fingerprint is on.
     */
    private lateinit var cipher: Cipher
    /**
     * Stays null when fingerprint is off or the cipher fails to initialise, so onDestroy uses a
     * safe call.
     */
    private var helper: FingerprintHandler? = null
    /**
     * Digits typed so far; it never holds more than four, because the fourth digit either unlocks
     * or resets it to empty.
     */
    var passwordText: String? = ""
    lateinit var patternLockView: PatternLockView
    lateinit var patternLayout: LinearLayout
    lateinit var passwordLayout: LinearLayout
    lateinit var fingerLayout: LinearLayout
    /**
     * Initialised only when finger is true; onResume reads it under the same condition, so it is
     * never read uninitialised.
     */
    lateinit var fingerprintManager: FingerprintManager
    var lockLayout: LinearLayout? = null
    var linearbanner: LinearLayout? = null
    var icon: Drawable? = null
    var name: String? = null
    var pakage: String? = null
    var icon_lock: ImageView? = null
    var crlk1: ImageView? = null
    var crlk2: ImageView? = null
    var crlk3: ImageView? = null
    var crlk4: ImageView? = null
    var appname_lock: TextView? = null
    var sPassword: String? = null
    /**
     * Holds the "patternOrPass" preference; only the exact value "pattern" selects the pattern
     * view, and any other value shows the PIN pad.
     */
    var spatternOrFinger: String? = null
    var patternPassword: String? = null
    var finger: Boolean? = null
    /**
     * Keystore alias that generateKey writes and cipherInit reads back; both must use the same
     * name.
     */
    private val KEY_NAME = "androidHive"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lock_screen)

        // An empty default means a missing PIN can only match an empty passwordText, which
        // passClick never checks once a digit has been added.
        sPassword = getSharedPreferences("code", MODE_PRIVATE).getString("password", "")

        passwordLayout = findViewById(R.id.passwordLayout)
        patternLayout = findViewById(R.id.patternLayout)
        fingerLayout = findViewById(R.id.fingerLayout)
        icon_lock = findViewById(R.id.icon_lock)
        appname_lock = findViewById(R.id.appname_lock)
        crlk1 = findViewById(R.id.crlk1)
        crlk2 = findViewById(R.id.crlk2)
        crlk3 = findViewById(R.id.crlk3)
        crlk4 = findViewById(R.id.crlk4)
        patternLockView = findViewById(R.id.input_pattern_lock_view)
        lockLayout = findViewById(R.id.lockLayout)
        linearbanner = findViewById(R.id.linearbanner)

        MobileAds.initialize(this) { }

        val mAdView = findViewById<AdView>(R.id.adView)
        // The ad is requested only when a network is reported; otherwise the view is collapsed.
        if (FUNCTION.isNetworkAvailable(this)) {
            mAdView.visibility = View.VISIBLE
            mAdView.loadAd(AdRequest.Builder().build())
        } else {
            mAdView.visibility = View.GONE
        }


        pakage = intent.getStringExtra("pakage")

        setIconTitle(pakage)

        val sharedPreferences = getSharedPreferences("TwoAuth", MODE_PRIVATE)

        // The "0" default is compared against the library's pattern string, so a missing pattern
        // matches only a pattern that encodes to "0".
        patternPassword = sharedPreferences.getString("pattern_pass", "0")
        spatternOrFinger = sharedPreferences.getString("patternOrPass", "")
        finger = sharedPreferences.getBoolean("finger", false)
        // getBoolean never returns null, so the !! here and in onResume cannot throw.
        if (finger!!) {
            fingerprintManager = getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
        }

        passOrPattern(spatternOrFinger)


        // Only onComplete acts, so the pattern is checked once per gesture, when the finger lifts.
        patternLockView.addPatternLockListener(object : PatternLockViewListener {
            override fun onStarted() {}
            override fun onProgress(progressPattern: List<PatternLockView.Dot?>) {}
            override fun onComplete(pattern: List<PatternLockView.Dot?>) {
                checkPattern(patternPassword, pattern)
            }

            override fun onCleared() {}
        })

        val thumb =
            BitmapFactory.decodeResource(
                resources,
                R.drawable.nothing
            )
        // An empty label and the "nothing" thumbnail are what the recents list shows for this
        // task.
        val td =
            ActivityManager.TaskDescription("", thumb)
        setTaskDescription(td)
    }

    /**
     * Fills the header with the target app's icon and label; an unknown package raises
     * NameNotFoundException and falls back to the unlocked icon and the generic locked string.
     */
    private fun setIconTitle(pakage: String?) {
        val pm = packageManager
        var app_info: ApplicationInfo? = null
        try {
            icon = if (pakage != null) pm.getApplicationIcon(pakage) else null
            app_info = if (pakage != null) pm.getApplicationInfo(pakage, applicationInfo.flags) else null
            this.name = pm.getApplicationLabel(app_info!!).toString()


            appname_lock!!.text = this.name
            icon_lock!!.setImageDrawable(icon)
        } catch (e: PackageManager.NameNotFoundException) {
            icon_lock!!.setImageResource(R.drawable.ic_unlocked)
            appname_lock!!.text = getString(R.string.app_locked)
        }
    }

    private fun passOrPattern(spatternOrPass: String?) {
        if (spatternOrPass == "pattern") {
            passwordLayout.visibility = View.GONE
            patternLayout.visibility = View.VISIBLE
        } else {
            passwordLayout.visibility = View.VISIBLE
            patternLayout.visibility = View.GONE
        }
    }


    private fun checkPass(password: String?): Boolean {
        if (password == sPassword) {
            unlockApp()
            return true
        }
        return false
    }

    /**
     * Each digit button's own text is appended, and other labels add nothing. The string is
     * checked after every press, so a stored PIN shorter than four digits unlocks as soon as it is
     * typed. At four digits, done either unlocks or clears the entry.
     */
    fun passClick(v: View) {
        when ((v as Button).text.toString()) {
            "0" -> passwordText += "0"
            "1" -> passwordText += "1"
            "2" -> passwordText += "2"
            "3" -> passwordText += "3"
            "4" -> passwordText += "4"
            "5" -> passwordText += "5"
            "6" -> passwordText += "6"
            "7" -> passwordText += "7"
            "8" -> passwordText += "8"
            "9" -> passwordText += "9"
        }
        // Reveals the dot for the new length, e.g. the third digit shows crlk3.
        switchCircle(passwordText!!.length)
        if (passwordText!!.length == 4) {
            done(v)
        } else {
            checkPass(passwordText)
        }
    }

    /**
     * On a wrong PIN, the entry and dots are cleared and the background flashes red.
     */
    fun done(view: View?) {
        if (!checkPass(passwordText)) {
            passwordText = ""
            switchCircle(passwordText!!.length)
            colorCheck(false)
        }
    }

    /**
     * Lengths 1 to 4 reveal one dot each, and the earlier dots stay visible from previous presses.
     * Any other length, including 0 after a reset, hides all four dots, empties passwordText and
     * flashes red.
     */
    private fun switchCircle(length: Int) {
        if (length in 1..4) {
            when (length) {
                1 -> crlk1!!.visibility = View.VISIBLE
                2 -> crlk2!!.visibility = View.VISIBLE
                3 -> crlk3!!.visibility = View.VISIBLE
                4 -> crlk4!!.visibility = View.VISIBLE
            }
        } else {
            crlk1!!.visibility = View.INVISIBLE
            crlk2!!.visibility = View.INVISIBLE
            crlk3!!.visibility = View.INVISIBLE
            crlk4!!.visibility = View.INVISIBLE
            passwordText = ""
            colorCheck(false)
        }
    }

    /**
     * Called with the length left after a deletion, so the dot just past it is hidden: "123"
     * becomes "12", index 2 hides crlk3. Deleting from an empty entry gives index 0 and hides
     * crlk1 again.
     */
    private fun switchCircleBack(index: Int) {
        when (index) {
            3 -> crlk4!!.visibility = View.INVISIBLE
            2 -> crlk3!!.visibility = View.INVISIBLE
            1 -> crlk2!!.visibility = View.INVISIBLE
            0 -> crlk1!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Queries daily usage buckets for the last 1,000,000 ms, about 16.7 minutes. It keys them by
     * lastTimeUsed in a TreeMap so the last key is the most recent app; entries with equal times
     * overwrite each other. It returns the literal string "NULL" when nothing is found.
     */
    val foregroundApp: String
        get() {
            val usm = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val time = System.currentTimeMillis()
            val appList = usm.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY,
                time - 1000 * 1000,
                time
            )
            if (appList != null && appList.size > 0) {
                val mySortedMap: SortedMap<Long, UsageStats> = TreeMap()
                for (usageStats in appList) {
                    mySortedMap[usageStats.lastTimeUsed] = usageStats
                }
                if (!mySortedMap.isEmpty()) {
                    return mySortedMap[mySortedMap.lastKey()]!!.packageName
                }
            }
            return "NULL"
        }


    // Unlocks locked app
    private fun unlockApp() {
        // The contains check keeps duplicates out of the shared list.
        if (!HideAppsService.unlockedApps.contains(pakage)) {
            pakage?.let {
                HideAppsService.unlockedApps.add(it)
            }
        }
        // pakage must be non-null here, and the launch intent can be null for a package without a
        // launcher activity.
        val intent = packageManager.getLaunchIntentForPackage(pakage!!)
        startActivity(intent)
        // Finishing after the launch removes the lock screen's task, so back navigation does not
        // return to it.
        finish()
    }

    fun back(view: View?) {
        passwordText = remove(passwordText)
        switchCircleBack(passwordText!!.length)
    }

    /**
     * Drops the last character; a null or empty string is returned unchanged.
     */
    fun remove(str: String?): String? {
        var str = str
        if (str != null && str.length > 0) {
            str = str.substring(0, str.length - 1)
        }
        return str
    }

    /**
     * Sends the user to the home screen instead of the locked app. FLAG_ACTIVITY_NEW_TASK starts
     * home in its own task.
     */
    fun home(view: View?) {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(startMain)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The key is regenerated and the cipher rebuilt on every resume, so a fresh
        // FingerprintHandler is created each time. Success calls unlockApp and failure flashes
        // red.
        if (finger!!) {
            generateKey()
            if (cipherInit()) {
                val cryptoObject =
                    FingerprintManager.CryptoObject(cipher)
                helper = FingerprintHandler(
                    this,
                    { this.unlockApp() }, { colorCheck(false) })
                helper!!.startAuth(fingerprintManager, cryptoObject)

            }
        } else {
            fingerLayout.visibility = View.GONE
        }
        // These static activity references may be null or already finished; any exception is
        // ignored so resuming never fails here.
        try {
            calc.calcActivity!!.finish()
        } catch (ignored: java.lang.Exception) {
        }
        try {
            MainActivity.mainActivity!!.finish()
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen in any way ends it, so returning to the locked app shows a new lock
        // screen.
        finish()
    }

    override fun onDestroy() {
        // The fingerprint reading ends with the screen.
        helper?.stopAuth()
        super.onDestroy()
    }

    /**
     * Empty on purpose, so the back key cannot dismiss the lock; home and unlock are the only
     * exits.
     */
    override fun onBackPressed() {}
    /**
     * Each finish also removes the task, so the lock screen leaves no recents entry.
     */
    override fun finish() {
        super.finishAndRemoveTask()
    }

    /**
     * Clears all of this app's data: the ActivityManager call is used from KitKat on, and a shell
     * "pm clear" before that. Failures are swallowed.
     */
    fun clearApplicationData() {
        try {
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                (getSystemService(ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
            } else {
                val packageName = applicationContext.packageName
                val runtime = Runtime.getRuntime()
                runtime.exec("pm clear $packageName")
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Only a false argument acts: the background turns red, then reverts to colorAccent after 1000
     * ms. The theme-aware getColor overload is used from Marshmallow on.
     */
    private fun colorCheck(pass: Boolean) {
        if (!pass) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                lockLayout!!.setBackgroundColor(resources.getColor(R.color.red, null))
            } else {
                lockLayout!!.setBackgroundColor(resources.getColor(R.color.red))
            }
            Handler().postDelayed({
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    lockLayout!!.setBackgroundColor(
                        resources.getColor(
                            R.color.colorAccent,
                            null
                        )
                    )
                } else {
                    lockLayout!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
                }
            }, 1000)
        }
    }

    private fun checkPattern(
        patternPass: String?,
        pattern: List<PatternLockView.Dot?>
    ): Boolean {
        // The pattern library turns the dots into a string, which must equal the saved pattern
        // string exactly.
        if (patternPass == PatternLockUtils.patternToString(patternLockView, pattern)) {
            unlockApp()
            return true
        } else {
            colorCheck(false)
        }
        return false
    }

    /**
     * Creates an AES/CBC/PKCS7 key in AndroidKeyStore under KEY_NAME, usable only after user
     * authentication. Generating again under the same alias replaces the earlier key.
     */
    protected fun generateKey() {
        try {
            keyStore =
                KeyStore.getInstance("AndroidKeyStore")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val keyGenerator: KeyGenerator
        try {
            keyGenerator =
                KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore"
                )
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to get KeyGenerator instance", e)
        } catch (e: NoSuchProviderException) {
            throw java.lang.RuntimeException("Failed to get KeyGenerator instance", e)
        }
        try {
            // An AndroidKeyStore must be loaded, with null parameters, before it is used.
            keyStore!!.load(null)
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                        KeyProperties.ENCRYPTION_PADDING_PKCS7
                    )
                    .build()
            )
            keyGenerator.generateKey()
        } catch (exception: NoSuchAlgorithmException) {
            throw RuntimeException(exception)
        } catch (exception: InvalidAlgorithmParameterException) {
            throw RuntimeException(exception)
        } catch (exception: CertificateException) {
            throw RuntimeException(exception)
        } catch (exception: IOException) {
            throw RuntimeException(exception)
        }
    }


    /**
     * Builds an AES/CBC/PKCS7 cipher for the key saved under KEY_NAME and opens it for encryption
     * so it can wrap the fingerprint request. It returns false only when the key has been
     * permanently invalidated, and the keystore does that for user-authenticated keys when
     * enrolled fingerprints change. Every other failure becomes a RuntimeException.
     */
    fun cipherInit(): Boolean {
        cipher = try {
            Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7
            )
        } catch (e: NoSuchAlgorithmException) {
            throw java.lang.RuntimeException("Failed to get Cipher", e)
        } catch (e: NoSuchPaddingException) {
            throw java.lang.RuntimeException("Failed to get Cipher", e)
        }
        try {
            keyStore!!.load(null)
            val key = keyStore!!.getKey(
                KEY_NAME,
                null
            ) as SecretKey
            cipher.init(
                Cipher.ENCRYPT_MODE,
                key
            )
            return true
        } catch (e: KeyPermanentlyInvalidatedException) {
            // Returning false skips fingerprint authentication for this resume; the PIN or pattern
            // still works.
            return false
        } catch (e: KeyStoreException) {
            throw java.lang.RuntimeException(
                "Failed to init Cipher",
                e
            )
        } catch (e: CertificateException) {
            throw java.lang.RuntimeException(
                "Failed to init Cipher",
                e
            )
        } catch (e: UnrecoverableKeyException) {
            throw java.lang.RuntimeException(
                "Failed to init Cipher",
                e
            )
        } catch (e: IOException) {
            throw java.lang.RuntimeException(
                "Failed to init Cipher",
                e
            )
        } catch (e: NoSuchAlgorithmException) {
            throw java.lang.RuntimeException(
                "Failed to init Cipher",
                e
            )
        } catch (e: InvalidKeyException) {
            throw java.lang.RuntimeException(
                "Failed to init Cipher",
                e
            )
        }
    }


}
