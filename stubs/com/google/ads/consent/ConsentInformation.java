// Stand-in for the Consent SDK's ConsentInformation: no consent server here, so an update request reports a failure;
// the status the app sets is kept for the process.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToUpdateConsentInfo("No consent server"));
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true; // no server to tell the location
    }
}
