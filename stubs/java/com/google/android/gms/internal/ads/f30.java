// Stand-in for the ad SDK (not served): its logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class f30 {
    public static void b(String message) {
        Log.d("Ads", message);
    }

    public static void h(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
