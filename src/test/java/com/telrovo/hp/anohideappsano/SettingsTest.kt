/*
 * Drives the settings page of MainActivity under Robolectric and checks what its controls write to
 * the TwoAuth and code preferences, and which activities and dialogs they open. setUp stores the
 * PIN 1234 with the first-open flag off before any activity is built. settings() builds a new
 * activity on every call, so a second call shows the page as the current preferences set it. Tests
 * that need fingerprint hardware call fingerprintDevice before settings().
 */
package com.telrovo.hp.anohideappsano

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telrovo.hp.anohideappsano.Security.Create_Pattern
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowPopupMenu
import java.security.Security

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val twoAuth = app.getSharedPreferences("TwoAuth", Context.MODE_PRIVATE)
    /**
     * Set by settings() and read through shadowOf(main), so any check of started activities must
     * follow a settings() call.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        HostParts.install()
        // commit writes synchronously, so the values are in place before the activity under test
        // reads them.
        app.getSharedPreferences("code", Context.MODE_PRIVATE).edit().putString("password", "1234")
            .putBoolean("isFirstOpenWithoutPass", false).commit()
    }

    private fun settings(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 4 is the fifth tab, the one the icon test pairs with R.mipmap.settings.
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 4
        // Runs the posted page change so the SettingFragment is attached before the lookup;
        // single() fails if none or more than one is attached.
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single().requireView()
    }

    /**
     * The default of zero fingerprints gives hardware with nothing enrolled, and the returned
     * shadow lets a test enroll one later.
     */
    private fun fingerprintDevice(hardware: Boolean, fingers: Int = 0) =
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
            .apply { setIsHardwareDetected(hardware); setDefaultFingerprints(fingers) }

    @Test
    fun mainActivityShowsFiveIconTabsAndHidesTheBannerWithoutNetwork() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle() // the consent stand-in answers: no server
        val tabs = activity.findViewById<TabLayout>(R.id.sliding_tabs)
        assertEquals(5, tabs.tabCount)
        val icons = listOf(R.mipmap.image, R.mipmap.video, R.mipmap.music, R.mipmap.apps, R.mipmap.settings)
        // createdFromResId ties each tab's drawable back to the mipmap it was made from, checked
        // in tab order.
        icons.forEachIndexed { i, icon -> assertEquals(icon, shadowOf(tabs.getTabAt(i)!!.icon).createdFromResId) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ad_view_container).visibility)
    }

    @Test
    fun patternBoxOpensCreatePatternAndUntickingStoresPass() {
        val view = settings()
        val box = view.findViewById<CheckBox>(R.id.pattern_rdbu)
        assertFalse(box.isChecked)
        box.performClick()
        // With no patternOrPass stored, the box starts unticked and clicking it starts
        // Create_Pattern.
        assertEquals(Create_Pattern::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Writes the preference directly, then rebuilds the page so the box is read from it.
        twoAuth.edit().putString("patternOrPass", "pattern").commit()
        val again = settings().findViewById<CheckBox>(R.id.pattern_rdbu)
        assertTrue(again.isChecked)
        again.performClick()
        assertEquals("pass", twoAuth.getString("patternOrPass", null))
        assertFalse(again.isChecked)
    }

    @Test
    fun fingerSwitchStoresFingerOnADeviceWithAFingerprint() {
        fingerprintDevice(true, fingers = 1)
        val view = settings()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.fingerlayout).visibility)
        val switch = view.findViewById<Switch>(R.id.fingerswith)
        // The first click stores finger as true and the second as false; each read uses the
        // opposite default, so only a real write passes.
        switch.performClick()
        assertTrue(twoAuth.getBoolean("finger", false))
        switch.performClick()
        assertFalse(twoAuth.getBoolean("finger", true))
    }

    @Test
    fun fingerSwitchWithNoFingerEnrolledOrNoDeviceKeystoreShowsTheSetUpMessage() {
        fun assertSwitchRefused() {
            val switch = settings().findViewById<Switch>(R.id.fingerswith)
            switch.performClick()
            // startsWith allows the dialog message to carry more text after set_up_a_fingerprint1.
            val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
            assertTrue(message.startsWith(app.getString(R.string.set_up_a_fingerprint1)))
            assertFalse(switch.isChecked)
            assertFalse(twoAuth.getBoolean("finger", true))
        }
        // First refusal: hardware is present but no fingerprint is enrolled.
        val fingerprints = fingerprintDevice(true)
        assertSwitchRefused()
        fingerprints.setDefaultFingerprints(1)
        // Second refusal: one fingerprint is enrolled but no AndroidKeyStore provider is
        // registered with java.security.
        Security.removeProvider("AndroidKeyStore")
        assertSwitchRefused()
    }

    @Test
    fun fingerRowHiddenWithoutHardware() {
        fingerprintDevice(false)
        assertEquals(View.GONE, settings().findViewById<View>(R.id.fingerlayout).visibility)
    }

    @Test
    fun changeOfPinAsksThenClearsThePinAndOpensCalcOnItsPad() {
        settings().findViewById<View>(R.id.options_settings).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Item 0 of the options popup is the PIN change this test confirms.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Nothing is cleared while the confirmation is only showing.
        assertEquals("1234", app.getSharedPreferences("code", Context.MODE_PRIVATE).getString("password", null))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val code = app.getSharedPreferences("code", Context.MODE_PRIVATE)
        // Confirming leaves an empty password and sets the first-open flag, and calc, built from
        // the started intent, shows its pass circles.
        assertEquals("", code.getString("password", null))
        assertTrue(code.getBoolean("isFirstOpenWithoutPass", false))
        val started = shadowOf(main).nextStartedActivity
        assertEquals(calc::class.java.name, started.component!!.className)
        val pad = Robolectric.buildActivity(calc::class.java, started).setup().get()
        assertEquals(View.VISIBLE, pad.findViewById<View>(R.id.linear_pass_circle).visibility)
    }

    @Test
    fun shareRateAndMoreSendTheirIntents() {
        val view = settings()
        view.findViewById<View>(R.id.sharevs).performClick()
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + app.packageName))
        view.findViewById<View>(R.id.ratevs).performClick()
        // Rate opens the store page for this package through a market URI.
        assertEquals("market://details?id=" + app.packageName, shadowOf(main).nextStartedActivity.dataString)
        view.findViewById<View>(R.id.morevs).performClick()
        // Checks only that the more-apps intent carries some data URI.
        assertNotNull(shadowOf(main).nextStartedActivity.data)
    }
}
