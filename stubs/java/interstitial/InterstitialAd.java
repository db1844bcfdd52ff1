// Stand-in for the ad SDK (not served): an interstitial ad. load runs the app's AdLoadTask; show only
// records that the ad was shown, nothing is drawn.
package interstitial;

import adrequest.AdRequest;

import android.app.Activity;
import android.content.Context;

import app.ads.AdLoadTask;
import app.ads.InterstitialLoadListener;

public final class InterstitialAd {
    public final String adUnitId;
    public boolean shown;

    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialLoadListener callback) {
        new AdLoadTask(context, adUnitId, request, callback).run();
    }

    public void show(Activity activity) {
        shown = true;
    }
}
