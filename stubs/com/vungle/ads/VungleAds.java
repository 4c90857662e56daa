// Stand-in for Vungle's SDK entry point: init() has no network to reach and succeeds at once.
package com.vungle.ads;

import android.content.Context;

public class VungleAds {
    private static String appId;

    public static void init(Context context, String appId, InitializationListener listener) {
        VungleAds.appId = appId;
        listener.onSuccess();
    }
}
