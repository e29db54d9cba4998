/*
 * Checks that ResizableButton and ResizableImage each measure as a square. The side comes from the
 * width when the useWidth attribute is missing or "true", and from the height when it is "false".
 * attrs builds an attribute set holding at most that one attribute, and side runs one measure pass
 * with the width fixed at 120 and the height capped at 80.
 */
package com.telrovo.hp.anohideappsano

import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import org.robolectric.RuntimeEnvironment
import com.telrovo.hp.anohideappsano.components.ResizableButton
import com.telrovo.hp.anohideappsano.components.ResizableImage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResizableTest {
    @Test
    fun buttonAndImageMeasureSquareFromTheSideTheirAttributePicks() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(R.style.AppTheme)
        fun attrs(useWidth: String?) = Robolectric.buildAttributeSet()
            .apply { if (useWidth != null) addAttribute(R.attr.useWidth, useWidth) }.build()
        fun side(view: View): Pair<Int, Int> {
            view.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(80, MeasureSpec.AT_MOST))
            return view.measuredWidth to view.measuredHeight
        }
        for (make in listOf<(String?) -> View>({ ResizableButton(context, attrs(it)) }, { ResizableImage(context, attrs(it)) })) {
            assertEquals(120 to 120, side(make(null)))
            assertEquals(120 to 120, side(make("true")))
            // With "false" the side follows the height spec, so its AT_MOST cap of 80 becomes both
            // dimensions.
            assertEquals(80 to 80, side(make("false")))
        }
    }
}
