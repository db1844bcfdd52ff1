package app.signin;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentCompat {

    /**
     * The mutable PendingIntent flag on Android S and newer, including S-series previews
     * reporting API 30; 0 on older versions.
     */
    public static final int FLAG_MUTABLE_COMPAT;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            FLAG_MUTABLE_COMPAT = PendingIntent.FLAG_MUTABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A single-letter codename from S to Z marks a preview of S or later, e.g. "S" or "T";
            // a release build's "REL" gives 0.
            String codename = Build.VERSION.CODENAME;
            FLAG_MUTABLE_COMPAT = codename.length() == 1
                    && codename.charAt(0) >= 'S'
                    && codename.charAt(0) <= 'Z' ? PendingIntent.FLAG_MUTABLE : 0;
        } else {
            FLAG_MUTABLE_COMPAT = 0;
        }
    }
}
