package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd: an ad service, and there is no ad network
 * here. Ad_Activity only holds a field of this type.
 */
public class InterstitialAd {
}
