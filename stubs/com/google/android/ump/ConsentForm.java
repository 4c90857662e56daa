// Stand-in for the User Messaging Platform's consent form; only its dismissal callback is used.
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
