/*
 * Constructing it starts a fetch of remote JSON via JsonFileReader and passes the result to an
 * UpdateVersionListener holding this manager.
 */
package update;

import android.content.Context;

import app.vpn.JsonFileReader;

public final class UpdateManager {
    public final Context context;
    public UpdateManager(Context context) {
        this.context = context;
        UpdateVersionListener callback = new UpdateVersionListener(this);
        new JsonFileReader(callback).execute("https://server.example/api/getServerAll");
    }
}
