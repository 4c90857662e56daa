// Stand-in for Audience Network's initializer: nothing to reach, so it only records that the app
// initialized it.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
