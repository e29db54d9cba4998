// Stand-in for the Consent SDK's ConsentInfoUpdateListener: here it only ever hears that the update failed.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
