/*
 * Runs a persisted usage countdown for a VPN session and shows it in a TextView. The deadline is
 * stored as an absolute epoch-millisecond end time under "remaining_time" in the default
 * SharedPreferences, so startCountdown can resume it later or begin a new 10-minute span once it
 * has passed. On expiry, when active is set, a notification is posted and the V2ray VPN service is
 * sent a stop command. TimerService runs alongside with the same duration and is stopped whenever
 * the countdown ends or restarts.
 */
package app.telvivex;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.belvetec.thaivpn.R;

import dev.dev7.lib.v2ray.services.V2rayVPNService;

import java.util.Locale;

import v2raycontrol.V2rayController;
import v2raycontrol.V2rayController.V2rayCommand;

public final class TelviVexManager {

    public TextView timeView;
    public final Activity activity;
    public final SharedPreferences preferences;
    public final PreferencesStore prefsStore;
    /**
     * Despite the key name, holds an end time in epoch milliseconds, read once at construction; 0
     * when nothing is stored, which startCountdown treats as expired.
     */
    public long remainingTime;
    /**
     * Static, so all instances share one countdown: starting on any manager cancels whichever
     * timer is running.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Read only in onFinish; when false, expiry skips the notification and the VPN stop and just
     * resets the display and TimerService.
     */
    public boolean active;

    public TelviVexManager(Activity activity) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        this.activity = activity;
        this.prefsStore = new PreferencesStore(activity);
        this.remainingTime = prefsStore.preferences.getLong("remaining_time", 0L);
    }

    /**
     * Any running countdown and service span are stopped first so that only one of each is live.
     */
    public final void startCountdown(final TextView timeView) {
        this.timeView = timeView;
        if (TelviVexManager.countDownTimer != null) {
            TelviVexManager.countDownTimer.cancel();
        }

        TelviVexManager.countDownTimer = null;
        activity.stopService(new Intent(activity, TimerService.class));

        // Example: stored end 1,000,000 and now 400,000 leave 600,000 ms, which is resumed rather
        // than restarted; an end of 0 or in the past gives a non-positive value.
        long timeLeft = remainingTime - System.currentTimeMillis();
        if (timeLeft <= 0) {
            // No stored time left: start a fresh 10-minute period
            timeLeft = 10 * 60 * 1000;
            long endTime = System.currentTimeMillis() + timeLeft;
            prefsStore.preferences.edit().putLong("remaining_time", endTime).apply();
        }

        TelviVexManager.countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeView.setText(TelviVexManager.formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                if (active) {
                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification.Builder notificationBuilder = new Notification.Builder(activity.getApplicationContext());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder.setChannelId(activity.getPackageName() + ".Icode");
                        TelviVexManager.createChannel(notificationManager, activity.getPackageName() + ".Icode");
                    }
                    notificationBuilder.setContentTitle("หมดเวลาใช้งาน")
                            .setContentText("กรุณากดเพิ่มเวลาเพื่อใช้งานใหม่อีกครั้ง")
                            .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.left_time_ic))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setShowWhen(true)
                            .setSmallIcon(R.drawable.ic_launcher);
                    // A fixed id makes a later expiry notification replace this one rather than
                    // stack.
                    notificationManager.notify(4130, notificationBuilder.build());
                }

                TelviVexManager.countDownTimer = null;
                if (active) {
                    // Time is up: stop the VPN service
                    Context applicationContext = activity.getApplicationContext();
                    Intent intent = new Intent(applicationContext, V2rayVPNService.class);
                    // The stop is sent as a command extra through startService; the controller's
                    // static service reference is then cleared.
                    intent.putExtra("COMMAND", V2rayCommand.STOP_SERVICE);
                    applicationContext.startService(intent);
                    V2rayController.service = null;
                }

                TextView textView = TelviVexManager.this.timeView;
                if (textView != null) {
                    // Shows the default span, 00:00:10:00, as the next countdown's starting value.
                    textView.setText(TelviVexManager.formatTime(10 * 60 * 1000));
                }

                if (TelviVexManager.countDownTimer != null) {
                    TelviVexManager.countDownTimer.cancel();
                }
                TelviVexManager.countDownTimer = null;
                activity.stopService(new Intent(activity, TimerService.class));
            }
        };
        TelviVexManager.countDownTimer.start();

        // Same duration as the countdown, so the service's own stop timer fires about when
        // onFinish runs.
        Intent intent = new Intent(activity, TimerService.class);
        intent.putExtra("EXTRA_TIME", timeLeft);
        activity.startService(intent);
    }

    /**
     * On API 26 and later registers a high-importance channel with badges; below that it does
     * nothing, as channels don't exist there.
     */
    public static void createChannel(NotificationManager notificationManager, String channelId) {
        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, "Developer", NotificationManager.IMPORTANCE_HIGH);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.setShowBadge(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Example: 90,061,000 ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute, 90061 % 60 = 1
     * second, so "01:01:01:01"; Locale.ENGLISH keeps ASCII digits.
     */
    public static String formatTime(long millis) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d:%02d",
                millis / 86400000,
                (millis / 3600000) % 24,
                (millis / 60000) % 60,
                (millis / 1000) % 60);
    }
}
