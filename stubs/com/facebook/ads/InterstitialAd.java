/* Stand-in for Audience Network's interstitial: the app only holds a reference to one. */
package com.facebook.ads;

public class InterstitialAd {
}
