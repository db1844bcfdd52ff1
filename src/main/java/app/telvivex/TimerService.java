/*
 * Keeps a started service alive for a given span, then stops itself. onStartCommand reads the span
 * in milliseconds from EXTRA_TIME and schedules stopSelf on a java.util.Timer; onDestroy cancels
 * that timer if the service is stopped earlier.
 */
package app.telvivex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerService extends Service {

    public Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients only start and stop it.
        return null;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("EXTRA_TIME")) {
            long time = intent.getLongExtra("EXTRA_TIME", 0L);
            // The delay is in milliseconds and matches the countdown length. A pending span from an
            // earlier start is replaced.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (TimerService.this.getApplicationContext() != null) {
                        TimerService.this.stopSelf();
                    }
                }
            }, time);
        }
        // After a kill the system recreates the service with a null intent, so no timer is
        // scheduled.
        return START_STICKY;
    }
}
