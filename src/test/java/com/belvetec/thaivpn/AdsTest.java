/*
 * Robolectric tests for the app's ad flow. They cover MobileAdsInitializer's one-time start-up
 * when MainActivity opens, the interstitial kept between connects, the rewarded ad that extends
 * the stored end time, the refusal near the time cap, and how a failing AdLoadTask is reported.
 * Each test starts from the static state that AppTestBase resets.
 */
package com.belvetec.thaivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adrequest.AdRequest;

import adsclient.AdConfig;
import adsclient.MobileAdsInitializer;

import android.app.ProgressDialog;

import app.ads.AdLoadTask;
import app.ads.InterstitialLoadListener;

import com.google.android.gms.internal.ads.jk;
import com.google.android.gms.internal.ads.sl;
import com.google.android.gms.internal.ads.tx;

import interstitial.InterstitialAd;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTestBase {

    @Test
    public void setUpOnOpenCallsTheQueuedListeners() {
        MobileAdsInitializer initializer = MobileAdsInitializer.getInstance();
        AtomicInteger calls = new AtomicInteger();
        // A listener queued before opening must run exactly once when initialization finishes.
        initializer.initListeners.add(calls::incrementAndGet);
        open();
        assertEquals(1, calls.get());
        assertTrue(initializer.initialized);
        assertFalse(initializer.initializing);
        // The queue is emptied after its listeners run, so none of them is called twice.
        assertTrue(initializer.initListeners.isEmpty());

        // Once initialized, a second open only asks for the status.
        initializer.initListeners.add(calls::incrementAndGet);
        open();
        // A listener added after initialization is neither run nor removed by the second open.
        assertEquals(1, initializer.initListeners.size());
    }

    @Test
    public void setUpRunsOffTheMainThreadWhenItsSwitchAndFlagAreOn() throws Exception {
        // Both values must be on for this path, and AppTestBase turns each off again before every
        // test.
        sl.a.value = true;
        AdConfig.instance.flagStore.put(jk.g9, true);
        Thread[] ranOn = new Thread[1];
        MobileAdsInitializer.getInstance().initListeners.add(() -> ranOn[0] = Thread.currentThread());
        open();
        // Polls up to 100 times at 20 ms, about two seconds, because the listener runs on another
        // thread.
        for (int i = 0; i < 100 && ranOn[0] == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(MobileAdsInitializer.getInstance().initialized);
        assertTrue(ranOn[0] != null && ranOn[0] != Thread.currentThread());
    }

    @Test
    public void aSecondConnectShowsTheInterstitialLoadedByTheFirst() throws Exception {
        writeServers("1", "TH AIS 01", TH_CONFIG);
        MainActivity activity = open();
        activity.connectionButton.performClick();
        // The load started by the first click has not delivered yet. Idling the main looper runs
        // the callback that stores the ad.
        assertNull(activity.interstitialAd);
        ShadowLooper.idleMainLooper();
        InterstitialAd first = activity.interstitialAd;
        assertFalse(first.shown);

        activity.connectionButton.performClick();
        // The second connect shows the ad that was kept from the first.
        assertTrue(first.shown);
    }

    @Test
    public void addTimeShowsARewardedAdAndAdds72MinutesToTheStoredEnd() {
        // With no time stored, opening starts a fresh 10-minute period.
        MainActivity activity = open();
        long end = endTime();
        // The 590,000 ms bound leaves room for the time spent opening, out of the 600,000 ms
        // period.
        assertTrue(end > System.currentTimeMillis() + 590_000L);
        activity.addTimeButton.performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertFalse(activity.addTimeButton.isEnabled());

        // Idling delivers the load: the callback dismisses the dialog, re-enables the button,
        // shows the ad and grants the reward.
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertTrue(activity.addTimeButton.isEnabled());
        // The stored end is still in the future, so the reward adds to it rather than to now.
        assertEquals(end + 4_320_000L, endTime());
        assertEquals(end + 4_320_000L, activity.getTimeManager().remainingTime);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The fields are days, hours, minutes and seconds, so about 82 minutes less one second
        // reads 00:01:21:5x, which starts with 00:01:2.
        assertTrue(activity.remainingTimeView.getText().toString().startsWith("00:01:2"));
    }

    @Test
    public void addTimeNearTheCapSaysTheTimeIsFull() {
        setEndTime(System.currentTimeMillis() + 71 * 3_600_000L);
        MainActivity activity = open();
        activity.addTimeButton.performClick();
        assertEquals("เวลาเต็มแล้ว.", ShadowToast.getTextOfLatestToast());
        // The click is refused before any ad work: no loading dialog is created and the button
        // stays enabled.
        assertNull(activity.loadingDialog);
        assertTrue(activity.addTimeButton.isEnabled());
    }

    @Test
    public void anIllegalStateFromTheLoadIsReportedUnderItsLabel() {
        boolean[] loaded = new boolean[1];
        new AdLoadTask(app, "", new AdRequest(new AdRequest.Builder()), new InterstitialLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loaded[0] = true;
            }
        }).run();
        ShadowLooper.idleMainLooper();
        assertFalse(loaded[0]);
        // The failure never reaches onAdLoaded. The assertion checks the class of the throwable
        // recorded under the label InterstitialAd.load.
        assertSame(IllegalStateException.class, tx.instance.reported.get("InterstitialAd.load").getClass());
    }
}
