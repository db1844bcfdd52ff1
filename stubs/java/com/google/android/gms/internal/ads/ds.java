// Stand-in for the ad SDK (not served): the interstitial loader. Every load with an ad unit id serves
// an ad, handed to the callback on the main thread; nothing is fetched or drawn.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ads.InterstitialLoadListener;

import interstitial.InterstitialAd;

public final class ds {
    public final Context context;
    public final String adUnitId;

    public ds(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void f(Bundle requestData, final InterstitialLoadListener callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            throw new IllegalStateException("The ad unit ID must be set.");
        }
        final InterstitialAd ad = new InterstitialAd(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(ad);
            }
        });
    }
}
