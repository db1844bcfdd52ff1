// Stand-in for the ad SDK (not served): told when the user earns a rewarded ad's reward.
package rewarded;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward();
}
