// Stand-in for the ad SDK (not served): the same initialization, for the second executor.
package adsclient;

import android.content.Context;

public final class ExecutorInitTask extends BackgroundInitTask {
    public ExecutorInitTask(MobileAdsInitializer initializer, Context context) {
        super(initializer, context);
    }
}
