// Stand-in for Google Mobile Ads' initialization status: the stand-in has no adapters to report on.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
