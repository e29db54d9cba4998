// Stand-in for the Google Mobile Ads SDK's NativeAdOptions: default options, as no ad server takes them here.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
