// Stand-in for Vungle's SDK entry point: init() has no network to reach and succeeds at once.
package com.vungle.ads;

import android.content.Context;

public class VungleAds {
    public static void init(Context context, String appId, InitializationListener listener) {
        // This always succeeds at once and ignores the app id, while the Vungle SDK initializes
        // asynchronously and can call onError.
        listener.onSuccess();
    }
}
