package com.telrovo.hp.anohideappsano

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalcTest {
    @Test
    fun cleanInstallOpensOnPinCircles() {
        Robolectric.buildActivity(calc::class.java).setup().use { controller ->
            val activity = controller.get()
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.linear_pass_circle).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.calc_txt).visibility)
        }
    }
}
