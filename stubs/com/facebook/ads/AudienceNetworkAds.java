// Stand-in for Audience Network's initializer: there is nothing to reach, so initialization does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
