/*
 * Ends the add-time flow that MainActivity starts. Either load result closes the loading dialog
 * and re-enables the button, and a loaded ad is shown with this object as its reward listener. The
 * reward updates both the stored end time and the manager's field before it restarts the
 * countdown.
 */
package handlers;

import adapi.AdError;

import app.telvivex.TelviVexManager;

import com.belvetec.thaivpn.MainActivity;

import rewarded.OnUserEarnedRewardListener;
import rewarded.RewardedAd;
import rewarded.RewardedAdLoadCallback;

/**
 * Shows the rewarded ad once loaded. Each reward adds 4,320,000 ms (72 minutes) to the later of
 * the stored end time and now, and restarts the countdown from the new end.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback implements OnUserEarnedRewardListener {
    public final MainActivity activity;

    public RewardedLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        activity.loadingDialog.dismiss();
        activity.addTimeButton.setEnabled(true);
        ad.show(activity, this);
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        activity.loadingDialog.dismiss();
        activity.addTimeButton.setEnabled(true);
    }

    @Override
    public void onUserEarnedReward() {
        TelviVexManager manager = activity.getTimeManager();
        long storedEnd = manager.prefsStore.preferences.getLong("remaining_time", 0L);
        // For example, a stored end of now+600,000 becomes now+4,920,000, while a stored end of 0
        // or one already past counts from now.
        long endTime = Math.max(storedEnd, System.currentTimeMillis()) + 4320000L;
        manager.prefsStore.preferences.edit().putLong("remaining_time", endTime).apply();
        manager.remainingTime = endTime;
        manager.startCountdown(activity.remainingTimeView);
    }
}
