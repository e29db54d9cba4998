/*
 * Checks that the pattern-creation screen refuses a pattern of fewer than four dots and stores a
 * longer one. Three dots only raise a toast, leaving "TwoAuth" empty and the screen open. Four
 * dots store the dot indices as a string, switch the unlock mode to pattern and finish the screen.
 */
package com.telrovo.hp.anohideappsano

import android.content.Context
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.telrovo.hp.anohideappsano.screens.patternScreens.CreatePattern
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreatePatternTest {
    @Test
    fun refusesFewerThanFourDotsAndStoresALongerPattern() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("TwoAuth", 0)
        // use() closes the activity controller when the block ends.
        Robolectric.buildActivity(CreatePattern::class.java).setup().use { controller ->
            val screen = controller.get()
            val pattern = screen.findViewById<View>(R.id.pattern)
            drawPattern(pattern, 0, 1, 2)
            assertEquals(context.getString(R.string.need_4_dots), ShadowToast.getTextOfLatestToast())
            assertNull(prefs.getString("pattern_pass", null))
            assertFalse(screen.isFinishing)
            drawPattern(pattern, 0, 1, 2, 5)
            // The pattern is stored as the drawn indices joined in order: 0,1,2,5 becomes "0125".
            assertEquals("0125", prefs.getString("pattern_pass", null))
            assertEquals("pattern", prefs.getString("patternOrPass", null))
            assertTrue(screen.isFinishing)
        }
    }
}
