/*
 * Receives Unity Ads initialization callbacks; both completion and failure are accepted without
 * any action or logging.
 */
package com.player.bear.ui

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

class UnityAdsInitListener : IUnityAdsInitializationListener {
    override fun onInitializationComplete() {
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {
    }
}
