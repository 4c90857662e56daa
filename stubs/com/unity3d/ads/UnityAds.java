// Stand-in for Unity Ads' entry point: initialize() has no network to reach and completes at once.
package com.unity3d.ads;

import android.content.Context;

public class UnityAds {
    public enum UnityAdsInitializationError {}

    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        // This always completes at once and ignores the game id, while Unity Ads initializes
        // asynchronously and can report a failure.
        listener.onInitializationComplete();
    }
}
