// Stand-in for the ad SDK (not served): its two remote switches, off unless a test turns them on.
package com.google.android.gms.internal.ads;

public final class sl {
    public static final sl a = new sl();
    public static final sl b = new sl();

    public volatile Object value = false;

    public Object d() {
        return value;
    }
}
