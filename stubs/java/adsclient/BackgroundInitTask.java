// Stand-in for the ad SDK (not served): runs initialization on the executor it is handed to.
package adsclient;

import android.content.Context;

public class BackgroundInitTask implements Runnable {
    public final MobileAdsInitializer initializer;
    public final Context context;

    public BackgroundInitTask(MobileAdsInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void run() {
        initializer.initializeOnCallingThread(context);
    }
}
