// Stand-in for the AdMob mediation adapter; callers use its class only as the key of network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
