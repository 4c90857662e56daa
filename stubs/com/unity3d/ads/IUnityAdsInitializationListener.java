// Stand-in for Unity Ads' initialization callback (Java, so Kotlin may override it with either nullability).
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
