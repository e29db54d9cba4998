// Stand-in for the Google Mobile Ads SDK's AdListener: here it only ever hears that a load failed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
