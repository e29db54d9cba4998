/*
 * NativeTemplateStyle offers only a builder that produces the default style. TemplateView inflates
 * the small-template binding into itself when constructed. setNativeAd fills the headline text and
 * then hands the ad to the bound native ad view.
 */
package com.telrovo.hp.anohideappsano

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.telrovo.hp.anohideappsano.databinding.GntSmallTemplateViewBinding

/** Styles for [TemplateView]; the app uses the defaults. */
class NativeTemplateStyle private constructor() {
    class Builder {
        fun build() = NativeTemplateStyle()
    }
}

/** Shows a loaded native ad in the small template (gnt_small_template_view). */
class TemplateView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = GntSmallTemplateViewBinding.inflate(LayoutInflater.from(context), this)
    private var styles: NativeTemplateStyle? = null

    fun setStyles(styles: NativeTemplateStyle) {
        this.styles = styles
    }

    fun setNativeAd(nativeAd: UnifiedNativeAd) {
        binding.primary.text = nativeAd.headline
        // The headline is set from the ad before the ad is registered with its view, so both come
        // from the same ad object.
        binding.nativeAdView.setNativeAd(nativeAd)
    }
}
