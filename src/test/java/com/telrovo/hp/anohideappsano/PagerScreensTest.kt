/*
 * Tests of the ViewPager2 MainActivity, imported as PagerMainActivity, and of PremiumScreen, all
 * built from explicit intents. pager() opens the activity at a given "item_index" and drains the
 * main looper so work posted during setup has run. Work that finishes on other threads is awaited
 * through logged(), which polls ShadowLog. The image test repeats MediaTabs' setup, a paused
 * AsyncTask executor settled in six rounds. The premium tests build Calculator first, since they
 * read and set Calculator.holder.billingHelper.
 */
package com.telrovo.hp.anohideappsano

import android.Manifest
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.telrovo.hp.anohideappsano.Hide.Hide_ImagesFragment
import com.telrovo.hp.anohideappsano.screens.adScreen.PremiumScreen
import com.telrovo.hp.anohideappsano.screens.calculatorScreen.Calculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import com.telrovo.hp.anohideappsano.screens.mainScreen.MainActivity as PagerMainActivity

/** The other version's MainActivity.java (tabs on a ViewPager2) and PremiumScreen, started by explicit intents. */
@RunWith(RobolectricTestRunner::class)
class PagerScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * "item_index" picks the starting page; idling after setup runs what the activity posted while
     * starting.
     */
    private fun pager(index: Int = 0): PagerMainActivity {
        val intent = Intent(app, PagerMainActivity::class.java).putExtra("item_index", index)
        return Robolectric.buildActivity(PagerMainActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Waits (OkHttp answers on its own thread) for a log line of the tag that holds the text. */
    private fun logged(tag: String, text: String): Boolean {
        // Up to 100 polls 50 ms apart, about 5 s; each poll idles the main looper first so posted
        // log calls run, and false means the line never appeared.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowLog.getLogsForTag(tag).any { text in it.msg }) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun opensWithFiveTabsOnThePageOfItemIndex() {
        val activity = pager(3)
        assertEquals(5, activity.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.viewpager).currentItem)
        // The static mContext of the base-package MainActivity is expected to point at this pager
        // activity.
        assertEquals(activity, MainActivity.mContext)
    }

    @Test
    fun imagesTabHidesAPickedImageIntoTheAppFolder() {
        HostParts.install()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val tasks = PausedExecutorService().also { ShadowPausedAsyncTask.overrideExecutor(it) }
        fun settle() = repeat(6) { tasks.runAll(); shadowOf(Looper.getMainLooper()).idle() }
        // A 2048-byte file registered in MediaStore's images table, which the picker lists as row
        // 0.
        val picture = File(app.getExternalFilesDir(null), "a.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put("_data", picture.path) })
        val fragment = pager(0).supportFragmentManager.fragments.filterIsInstance<Hide_ImagesFragment>().single()
        settle()
        fragment.requireView().findViewById<View>(R.id.options_image).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.hide))
        popup.dismiss()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        picker.listView.performItemClick(picker.listView.getChildAt(0), 0, 0)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // Hiding copies the file into filesDir/images and the grid then holds one item.
        assertTrue(File(app.filesDir, "images/a.jpg").exists())
        assertEquals(1, fragment.requireView().findViewById<GridView>(R.id.grid_images).adapter.count)
    }

    @Test
    fun reviewRequestFailsWithoutPlayStoreAndTheScreenStays() {
        val activity = pager()
        // Robolectric has no Play Store, so the review request fails and logs it, and the activity
        // stays open.
        assertTrue(logged("ReviewFlow", "review request failed"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun hiddenRequestIsNoUrlSoItFailsOffTheMainThreadAndIsLogged() {
        val activity = pager()
        assertTrue(logged("MainActivity", "request failed: Not a URL"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun premiumPrompterShowsAboutHalfNeverTwiceInARowNeverWhenPremium() {
        Robolectric.buildActivity(Calculator::class.java).setup()
        pager()
        // 2000 calls each record whether PremiumScreen was started; nextStartedActivity takes the
        // intent off the queue, so each call is judged alone.
        val shown = (1..2000).map {
            PagerMainActivity.premiumPrompter.maybeShowPremium()
            shadowOf(app).nextStartedActivity?.component?.className == PremiumScreen::class.java.name
        }
        assertFalse(shown.zipWithNext().any { (a, b) -> a && b })
        // Only calls after a call that showed nothing, plus the first, are kept; for shown =
        // [true, false, false, true] these are indices 0, 2 and 3, giving [true, false, true], and
        // their share of true must be 0.5 ± 0.1.
        val rolled = shown.indices.filter { it == 0 || !shown[it - 1] }.map { shown[it] }
        assertEquals(0.5, rolled.count { it }.toDouble() / rolled.size, 0.1)
        Calculator.holder.billingHelper.isPremium = true
        // Once isPremium is true, none of 50 calls may start any activity.
        repeat(50) { PagerMainActivity.premiumPrompter.maybeShowPremium() }
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun premiumScreenListsSevenFeaturesClosesAndItsPurchaseStaysUnpaid() {
        Robolectric.buildActivity(Calculator::class.java).setup()
        val activity = Robolectric.buildActivity(PremiumScreen::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Clearing the log after setup leaves only what the purchase click writes.
        ShadowLog.clear()
        val list = activity.findViewById<ListView>(R.id.list_view)
        assertEquals(7, list.adapter.count)
        // getView with no view to reuse builds each row fresh; every row must carry a drawable at
        // its start.
        val rows = (0 until 7).map { list.adapter.getView(it, null, list) as TextView }
        assertEquals(activity.getString(R.string.remove_ads), rows[0].text.toString())
        assertEquals(activity.getString(R.string.new_features), rows[6].text.toString())
        rows.forEach { assertNotNull(it.compoundDrawables[0]) }
        activity.findViewById<TextView>(R.id.purchase_button).performClick()
        // The purchase logs billing result -1 under "CalculatorTAG", and premium stays off.
        assertTrue("the purchase finds Play disconnected", logged("CalculatorTAG", "billing: -1"))
        assertFalse(Calculator.holder.billingHelper.isPremium)
        activity.findViewById<View>(R.id.close_btn).performClick()
        assertTrue(activity.isFinishing)
    }
}
