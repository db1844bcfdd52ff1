// Stand-in for the V2Ray library (not served): the connection state that the app and
// V2rayVPNService share.
package v2raycontrol;

import dev.dev7.lib.v2ray.services.V2rayVPNService;

public final class V2rayController {
    public enum ConnectionState { V2RAY_CONNECTED, V2RAY_CONNECTING, V2RAY_DISCONNECTED }

    public enum V2rayCommand { START_SERVICE, STOP_SERVICE }

    public static volatile ConnectionState state = ConnectionState.V2RAY_DISCONNECTED;
    public static V2rayConfig config;
    public static V2rayVPNService service;
    public static int notificationStopRes = android.R.drawable.ic_menu_close_clear_cancel;
    public static int notificationIconRes = android.R.drawable.stat_sys_download_done;
}
