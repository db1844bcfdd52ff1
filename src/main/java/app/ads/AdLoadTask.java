/*
 * Holds a context, ad unit id, request and listener so that run() can later build a ds from the
 * first two and pass it the request's requestData and the listener.
 */
package app.ads;

import common.AdLoadRequest;

import android.content.Context;

import com.google.android.gms.internal.ads.ds;
import com.google.android.gms.internal.ads.tx;

public final class AdLoadTask implements Runnable {
    public final String adUnitId;
    public final AdLoadRequest adRequest;
    public final InterstitialLoadListener callback;
    public final Context context;

    public AdLoadTask(Context context, String adUnitId, AdLoadRequest adRequest, InterstitialLoadListener callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new ds(this.context, this.adUnitId).f(this.adRequest.requestData, this.callback);
        } catch (IllegalStateException e) {
            // An IllegalStateException from that call is passed to tx.a(context).b with the label
            // InterstitialAd.load instead of leaving run.
            tx.a(this.context).b("InterstitialAd.load", e);
        }
    }
}
