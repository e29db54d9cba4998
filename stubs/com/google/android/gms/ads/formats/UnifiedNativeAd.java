// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: none is ever made, as no ad server is here.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getHeadline();
}
