// Stand-in for the ad SDK (not served): the data an ad request carries; this stand-in sends none.
package common;

import android.os.Bundle;

public class AdLoadRequest {
    public final Bundle requestData = new Bundle();
}
