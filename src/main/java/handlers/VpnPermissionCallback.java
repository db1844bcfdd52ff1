/*
 * Receives the result of the VPN permission activity. Any result code other than RESULT_OK,
 * including a cancel, shows a short toast, and an accepted request does nothing here.
 */
package handlers;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result of the VPN permission request. A refusal is told to the user, since no server can be
 * connected without it.
 */
public final class VpnPermissionCallback implements ActivityResultCallback<ActivityResult> {
    public final Activity activity;

    public VpnPermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            Toast.makeText(activity, "ต้องอนุญาตการเชื่อมต่อ VPN ก่อนใช้งาน", Toast.LENGTH_SHORT).show();
        }
    }
}
