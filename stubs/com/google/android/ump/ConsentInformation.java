// Stand-in for the User Messaging Platform's consent information: with no consent server, an update
// answers at once that no consent is required, after which ads may be requested.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    private boolean consentNotRequired;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        consentNotRequired = true;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        // This is false until an update runs in this process, while the library also reads consent
        // stored by earlier runs.
        return consentNotRequired;
    }
}
