package com.player.bear;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.player.bear.util.Utils;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.casty.Casty;

/**
 * Application-wide owner of the app open ad state, also tracking the foreground activity through
 * the registered callbacks.
 */
public class BearApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAdManager appOpenAdManager;
    /** ID for SharedPreferences entry used to check when last ad was shown */
    private static final String LAST_AD_SHOWN_KEY = "last_app_open_ad";
    /** Cooldown period in milliseconds between two full-screen ads */
    private static final long AD_COOLDOWN_MS = 5 * 60 * 1000L;
    /**
     * Not replaced while an ad is showing, so the activity that hosts the ad is never recorded
     * here.
     */
    private Activity currentActivity;
    /**
     * Called when no ad is available, and after an ad is dismissed or fails to show; not called
     * when an ad is already showing or PlayerActivity.fullScreenAdShowing is set.
     */
    public interface AdCompletionCallback {
        void onComplete();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Casty.configure("YOUR_CAST_RECEIVER_ID");
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Initialize the ad network SDKs.
        if (Utils.isGmsAvailable(getApplicationContext())){
            AudienceNetworkAds.initialize(this);

            if (!Utils.isTelevision(getApplicationContext())){
                VungleAds.init(this, "YOUR_VUNGLE_APP_ID", new InitializationListener() {
                    @Override
                    public void onSuccess() {
                        // Vungle SDK initialized successfully
                    }

                    @Override
                    public void onError(@NonNull VungleError error) {
                        // Initialization error
                    }
                });
            }
        }
        if (Utils.isGmsAvailable(this)){
            registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            // Stays null without Google Play services, so it must be checked before use.
            appOpenAdManager = new AppOpenAdManager();
        }
        if (!Utils.isTelevision(this)) {
            // AppLovin initialization runs off the main thread on a one-shot executor that shuts
            // itself down.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> initAppLovinSdk(executor));
        }
    }

    private void initAppLovinSdk(ExecutorService executor) {
        String sdkKey = "YOUR_APPLOVIN_SDK_KEY";
        AppLovinSdkInitializationConfiguration.Builder builder =
                AppLovinSdkInitializationConfiguration.builder(sdkKey, this);
        builder.setMediationProvider("max");
        AppLovinSdk.getInstance(this).initialize(builder.build(), configuration -> {
        });
        // Shutdown from inside its own task only blocks new tasks; the thread ends once this task
        // returns.
        executor.shutdown();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
    }

    /** Loads and shows app open ads. */
    public class AppOpenAdManager {

        /** Constructor. */
        public AppOpenAdManager() {}

        /** Request an ad. */
        public void loadAd(Activity activity) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (!isLoadingAd && !isAdAvailable()) {
                // Read the IAB TCF consent string to pass on with the ad request.
                String bundleStr = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("IABTCF_TCString", "Key not found");
                // Set before the request so another loadAd during loading returns early; cleared
                // in both load callbacks.
                isLoadingAd = true;
                AdRequest request = new AdRequest.Builder()
                        // Pass the consent string to the AdMob adapter as network extras.
                        .addNetworkExtrasBundle(AdMobAdapter.class, buildConsentBundle(bundleStr))
                        .build();
                AppOpenAd.load(
                        activity,
                        "YOUR_APP_OPEN_AD_UNIT_ID",
                        request,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                // Called when an app open ad has loaded.
                                BearApplication.this.appOpenAd = ad;
                                isLoadingAd = false;
                                // Starts the 4-hour freshness window checked by isAdAvailable().
                                lastAdLoadTime = (new Date()).getTime();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Called when an app open ad has failed to load.
                                isLoadingAd = false;
                            }
                        });
            }
        }

        private Bundle buildConsentBundle(String tcString) {
            Bundle extras = new Bundle();
            extras.putString("tcString", tcString);
            return extras;
        }

        private void showAdWithEmptyCallback(@NonNull final Activity activity) {
            // Directly call the callback-enabled version with an empty implementation
            showAdIfAvailable(activity, new AdCompletionCallback() {
                @Override
                public void onComplete() {
                    // Do nothing
                }
            });
        }

        /** Shows the ad if one is available and none is showing, or loads a new one. */
        public void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull final AdCompletionCallback callback) {


            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                // Returns without calling the callback; the showing ad's callbacks finish the
                // flow.
                return;
            }

            // If the app open ad is not available yet, or one was shown within the cooldown, invoke
            // the callback then load the ad.
            if (!isAdAvailable() || !isCooldownElapsed()) {
                // The callback runs before the load starts, so the caller never waits for an ad
                // request.
                callback.onComplete();
                loadAd(activity);
                return;
            }

            // With this flag set nothing happens: no callback, no show and no load.
            if (!PlayerActivity.fullScreenAdShowing) {
                appOpenAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Set the reference to null so isAdAvailable() returns false.
                                BearApplication.this.appOpenAd = null;
                                isShowingAd = false;
                                callback.onComplete();
                                loadAd(activity);
                                // Set after loadAd has started a request; onAdLoaded sets it again
                                // once the new ad arrives.
                                lastAdLoadTime = (new Date()).getTime();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Set the reference to null so isAdAvailable() returns false.
                                BearApplication.this.appOpenAd = null;
                                isShowingAd = false;
                                callback.onComplete();
                                // lastAdLoadTime is not touched here, unlike the dismiss path.
                                loadAd(activity);
                            }

                            // The show time written here is the value isCooldownElapsed() reads.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                getSharedPreferences("ad_prefs", MODE_PRIVATE)
                                        .edit()
                                        .putLong(LAST_AD_SHOWN_KEY, System.currentTimeMillis())
                                        .apply();
                            }
                        });
                // Set before show() so a call made during showing returns early; cleared only by
                // the dismiss and failure callbacks.
                isShowingAd = true;
                appOpenAd.show(activity);
            }
        }

        /**
         * With no stored time the default 0 makes the first check pass; otherwise 300000 ms must
         * have passed since the last show.
         */
        private boolean isCooldownElapsed() {
            long lastShownTime = getSharedPreferences("ad_prefs", MODE_PRIVATE)
                    .getLong(LAST_AD_SHOWN_KEY, 0);
            return (System.currentTimeMillis() - lastShownTime) >= AD_COOLDOWN_MS;
        }
    }

    private boolean isLoadingAd = false;
    public boolean isShowingAd = false;

    private AppOpenAd appOpenAd = null;
    private long lastAdLoadTime = 0;

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // An ad expires after 4 hours: at exactly 14400000 ms old it is no longer available, since
        // the comparison is strict.
        return appOpenAd != null && isLoadedWithinHours(4);
    }

    /** Check if ad was loaded less than n hours ago. */
    private boolean isLoadedWithinHours(long numHours) {
        // With lastAdLoadTime still 0 the difference is the whole epoch time, so the check fails.
        long dateDifference = (new Date()).getTime() - this.lastAdLoadTime;
        return (dateDifference < (DateUtils.HOUR_IN_MILLIS * numHours));
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Track current foreground activity
        if (!isShowingAd) {
            // Activities started while an ad shows are skipped, leaving the prior activity in
            // place.
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
