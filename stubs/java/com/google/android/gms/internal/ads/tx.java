// Stand-in for the ad SDK (not served): its error reporter, which logs and keeps each error by label.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class tx {
    public static final tx instance = new tx();

    public final Map<String, Throwable> reported = new ConcurrentHashMap<>();

    public static tx a(Context context) {
        return instance;
    }

    public void b(String label, Throwable error) {
        Log.e("Ads", label, error);
        reported.put(label, error);
    }
}
