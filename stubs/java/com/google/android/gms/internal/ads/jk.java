// Stand-in for the ad SDK (not served): its flag names; a gives each flag its default, off.
package com.google.android.gms.internal.ads;

import adsclient.AdConfig;

import android.content.Context;

public final class jk {
    /** Whether initialization may run off the calling thread. */
    public static final String g9 = "init_off_calling_thread";

    public static void a(Context context) {
        AdConfig.instance.flagStore.putIfAbsent(g9, false);
    }
}
