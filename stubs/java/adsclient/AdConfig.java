// Stand-in for the ad SDK (not served): its flag store, filled with defaults by jk.a.
package adsclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdConfig {
    public static final AdConfig instance = new AdConfig();

    public final Map<String, Object> flagStore = new ConcurrentHashMap<>();
}
