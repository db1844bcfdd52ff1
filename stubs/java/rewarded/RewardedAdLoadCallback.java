// Stand-in for the ad SDK (not served): the callback of a rewarded ad load.
package rewarded;

import adapi.AdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {}

    public void onAdFailedToLoad(AdError error) {}
}
