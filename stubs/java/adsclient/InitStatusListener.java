// Stand-in for the ad SDK (not served): marks the initializer initialized and calls each queued listener.
package adsclient;

import adsinit.InitCompleteListener;

import java.util.ArrayList;
import java.util.List;

public final class InitStatusListener {
    public final MobileAdsInitializer initializer;

    public InitStatusListener(MobileAdsInitializer initializer) {
        this.initializer = initializer;
    }

    public void onInitializationComplete() {
        List<InitCompleteListener> listeners;
        synchronized (initializer.lock) {
            initializer.initializing = false;
            initializer.initialized = true;
            listeners = new ArrayList<>(initializer.initListeners);
            initializer.initListeners.clear();
        }
        for (InitCompleteListener listener : listeners) {
            listener.onInitComplete();
        }
    }
}
