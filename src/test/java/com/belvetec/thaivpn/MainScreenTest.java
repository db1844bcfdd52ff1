/*
 * Robolectric tests of the main screen as it opens. They cover the spinner filled from the server
 * file with the saved choice and its icons, the version text and the countdown, the remembered
 * choice, the download notice when there is no server file, and the VPN permission request with
 * its refusal toast.
 */
package com.belvetec.thaivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import libv2ray.Libv2ray;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

public class MainScreenTest extends AppTestBase {

    @Test
    public void opensWithServersIconsSavedChoiceAndCountdown() throws Exception {
        writeServers("1", "TH AIS 01", TH_CONFIG, "SG TRUE 01", SG_CONFIG, "US DTAC 01", TH_CONFIG);
        // The saved choice is read from MyPreferences under selectedSpinnerValue.
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putString("selectedSpinnerValue", "SG TRUE 01").commit();
        MainActivity activity = open();

        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(3, spinner.getCount());
        // The saved name selects the second entry rather than the first.
        assertEquals("SG TRUE 01", spinner.getSelectedItem());
        assertEquals("ยังไม่เชื่อมต่อ", activity.connectionStatusView.getText().toString());
        assertEquals("เชื่อมต่อ", activity.connectionButton.getText().toString());
        // The version text joins a fixed prefix with Libv2ray.checkVersionX().
        assertEquals("v16.0, " + Libv2ray.checkVersionX(), activity.coreVersionView.getText().toString());
        // No dialog is shown when a server file is present.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The drop-down row shows the SIM and flag icons that the name picks.
        android.view.View row = spinner.getAdapter().getDropDownView(2, null, spinner);
        assertEquals(R.drawable.flag_us, shadowOf(((ImageView) row.findViewById(R.id.spinner_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_sim_dtac, shadowOf(((ImageView) row.findViewById(R.id.spinner_image_selected)).getDrawable()).getCreatedFromResId());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String shown = activity.remainingTimeView.getText().toString();
        // A fresh 600,000 ms period, one second in, reads 00:00:09:5x.
        assertTrue(shown, shown.matches("00:00:09:5\\d"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three more seconds must change the text, which shows the countdown keeps ticking.
        assertNotEquals(shown, activity.remainingTimeView.getText().toString());
    }

    @Test
    public void chosenServerIsRemembered() throws Exception {
        writeServers("1", "TH AIS 01", TH_CONFIG, "SG TRUE 01", SG_CONFIG);
        Spinner spinner = open().findViewById(R.id.spinner);
        spinner.setSelection(1);
        // Idling lets the selection listener run and save the name.
        ShadowLooper.idleMainLooper();
        assertEquals("SG TRUE 01", app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("selectedSpinnerValue", null));

        // A second activity restores the saved name.
        Spinner reopened = open().findViewById(R.id.spinner);
        assertEquals("SG TRUE 01", reopened.getSelectedItem());
    }

    @Test
    public void missingServerFileAsksForDownloadOnOpenAndOnConnect() {
        MainActivity activity = open();
        // Without file.json, opening shows the notice straight away.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("แจ้งเตือน!", ((TextView) shadowOf(notice).getCustomTitleView()).getText().toString());
        assertTrue(((TextView) shadowOf(notice).getView()).getText().toString().startsWith("คุณต้องดาวโหลดไฟล์"));
        // The positive button dismisses the notice.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());

        activity.connectionButton.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Connecting builds a new dialog instead of reusing the dismissed one, and sends no VPN
        // command.
        assertNotEquals(notice, again);
        assertTrue(again.isShowing());
        assertNull(nextVpnCommand());
    }

    @Test
    public void vpnPermissionRequestIsLaunchedAndARefusalIsTold() {
        Intent request = new Intent("android.net.vpn.PREPARE");
        // A non-null prepare result means permission is still needed, so opening must launch that
        // intent for a result.
        ShadowVpnService.setPrepareResult(request);
        MainActivity activity = open();

        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(request.getAction(), launched.getAction());
        // The cancel is handed back through VpnPermissionCallback, which shows its toast.
        shadowOf(activity).receiveResult(launched, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("ต้องอนุญาตการเชื่อมต่อ VPN ก่อนใช้งาน", ShadowToast.getTextOfLatestToast());
    }
}
