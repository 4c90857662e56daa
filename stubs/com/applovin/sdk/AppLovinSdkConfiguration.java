// Stand-in for AppLovin's post-initialization configuration; the stand-in has nothing to report.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
