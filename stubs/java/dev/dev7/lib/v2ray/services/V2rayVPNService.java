// Stand-in for the V2Ray library's VPN service (not served; its native core can't run here): no tunnel
// is built and no traffic flows. It keeps V2rayController's state, stays in the foreground while
// connected and sends a "V2RAY_CONNECTION_INFO" broadcast each second.
package dev.dev7.lib.v2ray.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

import v2raycontrol.V2rayConfig;
import v2raycontrol.V2rayController;
import v2raycontrol.V2rayController.ConnectionState;
import v2raycontrol.V2rayController.V2rayCommand;

public final class V2rayVPNService extends VpnService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            sendInfo();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object command = intent == null ? null : intent.getSerializableExtra("COMMAND");
        if (command == V2rayCommand.START_SERVICE) {
            V2rayConfig config = (V2rayConfig) intent.getSerializableExtra("V2RAY_CONFIG");
            V2rayController.service = this;
            V2rayController.state = ConnectionState.V2RAY_CONNECTING;
            sendInfo();
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("V2RAY", "VPN", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, "V2RAY").setContentTitle(config.remark)
                    .setSmallIcon(config.notificationIconRes).build());
            startTime = SystemClock.elapsedRealtime();
            // Here the state turns to connected at once, without starting a V2Ray core or building
            // a tunnel; in the real library the service reports connected only after its core has
            // started.
            V2rayController.state = ConnectionState.V2RAY_CONNECTED;
            tick.run();
        } else if (command == V2rayCommand.STOP_SERVICE) {
            handler.removeCallbacks(tick);
            V2rayController.state = ConnectionState.V2RAY_DISCONNECTED;
            sendInfo();
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    private void sendInfo() {
        long seconds = startTime == 0 ? 0 : (SystemClock.elapsedRealtime() - startTime) / 1000;
        sendBroadcast(new Intent("V2RAY_CONNECTION_INFO")
                .putExtra("STATE", V2rayController.state)
                .putExtra("DURATION", String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                .putExtra("UPLOAD_TRAFFIC", "0 B")
                .putExtra("DOWNLOAD_TRAFFIC", "0 B"));
    }
}
