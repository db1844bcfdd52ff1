// Stand-in for the ad SDK (not served): the callback of an interstitial load.
package app.ads;

import adapi.AdError;

import interstitial.InterstitialAd;

public abstract class InterstitialLoadListener {
    public void onAdLoaded(InterstitialAd ad) {}

    public void onAdFailedToLoad(AdError error) {}
}
