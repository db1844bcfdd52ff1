/*
 * Handles the remote JSON fetch result by comparing its "version" string with the one in file.json
 * in the app cache directory, and shows a short toast asking for an update when they differ. When
 * the local file is missing, it returns without any message; read or parse errors, null data and
 * network failure are only logged.
 */
package update;

import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;

import app.vpn.ConfigCallback;

import org.json.JSONObject;

public final class UpdateVersionListener implements ConfigCallback {

    /**
     * Supplies the Context used for the cache directory and the toast.
     */
    public final UpdateManager manager;

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {

                // อ่านข้อมูล JSON จากไฟล์เริ่มต้น
                File cacheDir = manager.context.getCacheDir();

                File initialFile = new File(cacheDir, "file.json");
                // Without a cached copy there is nothing to compare, so no toast appears.
                if (!initialFile.exists()) {
                    return;
                }
                byte[] buffer = new byte[(int) initialFile.length()];
                try (FileInputStream inputStream = new FileInputStream(initialFile)) {
                    inputStream.read(buffer);
                }
                String jsonString = new String(buffer, "UTF-8");
                JSONObject initialJson = new JSONObject(jsonString);
                String initialVersion = initialJson.getString("version");
                // getString throws JSONException when either object lacks "version"; the catch
                // below logs it instead of showing a toast.
                if (!initialVersion.equals(jsonObject.getString("version"))) {
                    Toast.makeText(manager.context,"โปรดอัพเดทไฟล์.",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("UpdateFile", "Error parsing JSON: " + e.getMessage());
            }
        } else {
            Log.e("UpdateFile", "JSON data is null.");
        }
    }

    @Override
    public final void onFailure() {
        Log.e("UpdateFile", "Network error occurred");
    }

    public UpdateVersionListener(UpdateManager manager) {
        this.manager = manager;
    }
}
