// Stand-in for the Consent SDK's ConsentFormListener: here it only ever hears that the form could not load.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
