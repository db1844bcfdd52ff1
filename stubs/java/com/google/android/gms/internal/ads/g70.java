// Stand-in for the ad SDK (not served): its notification helper.
package com.google.android.gms.internal.ads;

import android.app.Notification;

public final class g70 {
    public static void d(Notification.Builder builder, String channelId) {
        builder.setChannelId(channelId);
    }
}
