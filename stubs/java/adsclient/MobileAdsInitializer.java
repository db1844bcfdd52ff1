// Stand-in for the ad SDK (not served): its initializer. No adapters start; initialization completes
// at once on the thread that runs it, through the registered InitStatusListener.
package adsclient;

import adsinit.InitCompleteListener;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.xt;

import java.util.ArrayList;
import java.util.List;

public final class MobileAdsInitializer {
    private static final MobileAdsInitializer instance = new MobileAdsInitializer();

    public final Object lock = new Object();
    public final Object settingManagerLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final List<InitCompleteListener> initListeners = new ArrayList<>();
    public SettingManager settingManager;

    public static MobileAdsInitializer getInstance() {
        return instance;
    }

    public boolean getInitializationStatus() {
        synchronized (lock) {
            return initialized;
        }
    }

    public void ensureSettingManager(Context context) throws RemoteException {
        if (settingManager == null) {
            settingManager = new SettingManager();
        }
    }

    public void initializeOnCallingThread(Context context) {
        settingManager.initCallback.onInitializationComplete();
    }

    /** Keeps the completion callback and the adapter creator. */
    public static final class SettingManager {
        public InitStatusListener initCallback;
        public xt adapterCreator;

        public void registerInitCallback(InitStatusListener callback) throws RemoteException {
            initCallback = callback;
        }

        public void setAdapterCreator(xt creator) throws RemoteException {
            adapterCreator = creator;
        }
    }
}
