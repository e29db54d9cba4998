/*
 * Runs a settings screen backed by the "TwoAuth" preferences: the "patternOrPass" string drives
 * the pattern checkbox and the "finger" boolean drives the fingerprint switch. init() copies both
 * values into the views, both when the view is built and again on every resume, so changes made in
 * other screens show up here. The checkbox either switches the mode to "pass" or opens
 * Create_Pattern. The switch flips the stored flag only when a keystore probe succeeds, and
 * otherwise forces it off. A popup menu clears the "code" preferences and opens calc, and three
 * rows open share, rate and more-apps intents.
 */
package com.telrovo.hp.anohideappsano

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Switch

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.telrovo.hp.anohideappsano.Security.Create_Pattern

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.cert.CertificateException

import javax.crypto.KeyGenerator

/**
 * Hosts the settings screen; its views are bound in onCreateView, so every listener and init()
 * depend on that having run first.
 */
class SettingFragment : Fragment() {

    private lateinit var pattern_rdbu: CheckBox
    private lateinit var ratevs: LinearLayout
    private lateinit var morevs: LinearLayout
    private lateinit var sharevs: LinearLayout
    private lateinit var fingerswith: Switch
    private lateinit var options_settings: ImageView
    private lateinit var back_btn_settings: ImageView
    private lateinit var fingerlayout: LinearLayout

    /**
     * Mirrors the stored "finger" flag. The switch listener flips this field and saves its new
     * value instead of reading the switch, so it must stay equal to the preference; init() resets
     * it from storage.
     */
    private var switchState: Boolean = false // Switch state OFF/ON off=false;on=true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings, container, false)
        pattern_rdbu = view.findViewById(R.id.pattern_rdbu)


        fingerswith = view.findViewById(R.id.fingerswith)
        fingerlayout = view.findViewById(R.id.fingerlayout)
        sharevs = view.findViewById(R.id.sharevs)
        ratevs = view.findViewById(R.id.ratevs)
        morevs = view.findViewById(R.id.morevs)
        options_settings = view.findViewById(R.id.options_settings)
        back_btn_settings = view.findViewById(R.id.back_btn_settings)

        // Runs before any listener is attached, so setting isChecked here fires no callback and
        // writes nothing back.
        init()


        // Shares plain text holding the store listing address built from this app's own package
        // name.
        sharevs.setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName()
                )
                type = "text/plain"
            }
            startActivity(sendIntent)
        }

        // Tries the market: scheme first; if no activity can handle it, the same listing opens as
        // a web address instead.
        ratevs.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + requireActivity().getPackageName())
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName())
                    )
                )
            }
        }

        morevs.setOnClickListener {
            var intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")
            )
            // When no app can show the page, the click does nothing and no message is shown.
            try {
                startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
            }
        }




        // The CheckBox has already toggled itself by the time this runs, so the stored value, not
        // isChecked, decides the branch.
        pattern_rdbu.setOnClickListener {
            val preferences: SharedPreferences =
                requireActivity().getSharedPreferences("TwoAuth", Context.MODE_PRIVATE)

            // Leaving pattern mode only rewrites the string to "pass", and init() then unchecks
            // the box to match.
            if ("pattern" == preferences.getString("patternOrPass", "")) {
                val _Editor = preferences.edit()
                _Editor.putString("patternOrPass", "pass")
                _Editor.apply()
                init()

            } else {
                // The "setting" extra is passed to Create_Pattern. The box stays checked until
                // onResume runs init() and re-reads "patternOrPass", which unchecks it again
                // unless a pattern was saved.
                val intent =
                    Intent(requireActivity().getApplicationContext(), Create_Pattern::class.java)
                intent.putExtra("key", "setting")
                startActivity(intent)
            }


        }


        options_settings.setOnClickListener { showPasswordMenu() }
        back_btn_settings.setOnClickListener { requireActivity().onBackPressed() }



        // The new checked value is ignored. For example, with switchState false a tap stores
        // finger=true and sets switchState true; the next tap stores false.
        fingerswith.setOnCheckedChangeListener { _, _ ->
            val _finger: SharedPreferences = requireActivity().getSharedPreferences(
                "TwoAuth",
                Context.MODE_PRIVATE
            )
            val _fingerEditor = _finger.edit()

            // The probe runs on every toggle, so turning the switch off also goes through it.
            if (isBiometryAvailable()) {
                if (switchState) {
                    _fingerEditor.putBoolean("finger", false)
                    switchState = false
                } else {
                    _fingerEditor.putBoolean("finger", true)
                    switchState = true
                }

                _fingerEditor.apply()
            } else {

                val lineSeparator: String = System.getProperty("line.separator")
                val sb = StringBuilder()
                val message =
                    sb.append(requireContext().getString(R.string.set_up_a_fingerprint1))
                        .append(lineSeparator)
                        .append(requireContext().getString(R.string.set_up_a_fingerprint2))
                        .toString()

                // Unchecking the switch below calls this listener again, with the switch and
                // switchState both off; that call shows no second message.
                if (fingerswith.isChecked || switchState) AlertDialog.Builder(requireContext())
                    .setMessage(message)
                    .show()


                // Forces the preference and the mirror field off, whatever the user tapped.
                fingerswith.isChecked = false
                _fingerEditor.putBoolean("finger", false)
                switchState = false
                _fingerEditor.apply()
            }

        }





        return view
    }


    /**
     * Re-syncs the views after returning from Create_Pattern or any other screen that may have
     * changed the preferences.
     */
    override fun onResume() {
        super.onResume()
        init()
    }

    /**
     * Missing keys read as an empty string and false, so on first use the box is unchecked and the
     * switch is off.
     */
    private fun init() {
        val _pref: SharedPreferences =
            requireActivity().getSharedPreferences("TwoAuth", Context.MODE_PRIVATE)


        val pp = _pref.getString("patternOrPass", "")
        val finger = _pref.getBoolean("finger", false)




        pattern_rdbu.isChecked = "pattern" == pp
        if (finger) {
            fingerswith.isChecked = true
            switchState = true
        } else {
            fingerswith.isChecked = false
            switchState = false
        }


        // Below API 23 (M) the fingerprint row is never hidden.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                // If context is null, or the cast or service call throws, the catch below hides
                // the row as well.
                if (!(context?.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager).isHardwareDetected) {
                    fingerlayout.visibility = View.GONE
                }
            } catch (e: java.lang.Exception) {
                fingerlayout.visibility = View.GONE
            }

        }
    }

    /**
     * Returns true when the Android keystore loads and an AES generator accepts a spec that
     * requires user authentication. It only initializes the generator; no key is ever generated or
     * stored.
     */
    private fun isBiometryAvailable(): Boolean {

        val keyStore: KeyStore
        val keyGenerator: KeyGenerator

        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
        } catch (e: Exception) {
            return false
        }

        try {
            keyGenerator = KeyGenerator
                .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        } catch (e: NoSuchAlgorithmException) {
            return false
        } catch (e: NoSuchProviderException) {
            return false
        }

        if (keyGenerator == null || keyStore == null) return false

        try {
            // Loading with a null parameter just opens the Android keystore; an IOException or
            // CertificateException here yields false.
            keyStore.load(null)
            // Test if Biometric is enable or disable
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Only API 23 and above reach this check; on older versions the method returns
                // true as soon as the keystore loads. A spec rejected with
                // InvalidAlgorithmParameterException makes it return false.
                keyGenerator.init(KeyGenParameterSpec.Builder("dummy_key",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build())
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            return false
        } catch (e: InvalidAlgorithmParameterException) {
            return false
        } catch (e: CertificateException) {
            return false
        } catch (e: IOException) {
            return false
        }

    }



    /**
     * The popup is anchored to the options icon, so it needs the view that onCreateView built.
     */
    private fun showPasswordMenu() {
        val anchor = requireView().findViewById<View>(R.id.options_settings)
        val popup = PopupMenu(context, anchor)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.menu, popup.getMenu())

        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Every menu item leads to the same confirmation, because the clicked item is
                // never inspected.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.r_u_sure)
                    .setMessage(R.string.msg_r_u_sure)
                    .setPositiveButton(
                        R.string.yes,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                val _Codepref: SharedPreferences =
                                    requireActivity().getSharedPreferences(
                                        "code",
                                        Context.MODE_PRIVATE
                                    )

                                val _CodeEditor = _Codepref.edit()
                                // Writes to the separate "code" preferences, not "TwoAuth": it
                                // sets the first-open flag and clears the stored password.
                                _CodeEditor.putBoolean("isFirstOpenWithoutPass", true)
                                _CodeEditor.putString("password", "")
                                _CodeEditor.apply()
                                val intent = Intent(
                                    requireActivity().getApplicationContext(),
                                    calc::class.java
                                )
                                // Runs after apply(), which queues the write asynchronously;
                                // values read back in memory already show the change.
                                startActivity(intent)
                            }
                        })
                    .setNegativeButton(R.string.no, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {}
                    })
                    .show()
                return true
            }
        })
        popup.show()
    }
}
