// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdView: a plain frame, as no ad ever reaches it to track.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        // No ad server to report impressions or clicks to.
    }
}
