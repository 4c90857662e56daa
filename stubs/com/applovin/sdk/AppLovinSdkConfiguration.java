// Stand-in for AppLovin's post-initialization configuration: wraps the initialization settings used.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final AppLovinSdkInitializationConfiguration initialization;

    AppLovinSdkConfiguration(AppLovinSdkInitializationConfiguration initialization) {
        this.initialization = initialization;
    }
}
