/*
 * Receives the interstitial load result and stores it on MainActivity, which is the only state it
 * touches. Each load replaces any ad held before, and a failure leaves nothing to show.
 */
package handlers;

import adapi.AdError;

import app.ads.InterstitialLoadListener;

import com.belvetec.thaivpn.MainActivity;

import interstitial.InterstitialAd;

/**
 * Keeps the loaded interstitial in activity.interstitialAd, which a later connect shows; a failed
 * load clears it.
 */
public final class InterstitialLoadCallback extends InterstitialLoadListener {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        activity.interstitialAd = null;
    }
}
