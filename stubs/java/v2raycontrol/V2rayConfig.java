// Stand-in for the V2Ray library (not served): the settings a connection starts with.
package v2raycontrol;

import java.io.Serializable;
import java.util.ArrayList;

public final class V2rayConfig implements Serializable {
    public String remark;
    public ArrayList<String> blockedApps;
    public int notificationStopRes;
    public int notificationIconRes;
    public int localSocksPort;
    public String serverAddress;
    public String serverPort;
    public boolean enableTrafficStats;
    public String fullJsonConfig;
}
