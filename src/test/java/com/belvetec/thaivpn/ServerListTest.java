/*
 * Robolectric tests of the server-list download against the local HTTPS server that
 * ServerListStandIn runs. Pressing the update item saves the fetched list and relaunches
 * MainActivity. A server that isn't running gives a failure toast and leaves no file. The check
 * made on open toasts only for another list version, and an error reply reaches JsonFileReader's
 * onFailure. Background work runs inline, so each test calls idleMainLooper to let the main-thread
 * results land before it asserts.
 */
package com.belvetec.thaivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;

import app.vpn.ConfigCallback;
import app.vpn.JsonFileReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ServerListTest extends AppTestBase {
    /**
     * Where the downloaded list is saved; the tests read it back, or check that it was never
     * written.
     */
    private final File serverFile = new File(app.getCacheDir(), "file.json");

    /** Runs each AsyncTask's background work where it is started, so a test knows when it is done. */
    @Before
    public void runTasksInPlace() {
        // With this executor, doInBackground finishes inside execute while completion callbacks
        // still wait on the main looper, which is why the progress dialog is still up right after
        // the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void pressUpdate(MainActivity activity) {
        activity.findViewById(R.id.nav_update).performClick();
    }

    @Test
    public void updateItemDownloadsTheListAndRelaunches() throws Exception {
        try (ServerListStandIn server = new ServerListStandIn()) {
            MainActivity activity = open();
            pressUpdate(activity);
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("กำลังดาวโหลดไฟล์...", shadowOf(progress).getTitle().toString());
            assertTrue(progress.isShowing());
            // Runs the posted completion, which closes the dialog, shows the success toast and
            // starts the relaunch.
            ShadowLooper.idleMainLooper();

            assertFalse(progress.isShowing());
            assertEquals("ดาวน์โหลดสำเร็จ..", ShadowToast.getTextOfLatestToast());
            JSONObject list = new JSONObject(new String(Files.readAllBytes(serverFile.toPath()), StandardCharsets.UTF_8));
            // The "data" value is itself a JSON string, parsed a second time here; the server's
            // list holds three entries.
            assertEquals(3, new JSONArray(list.getString("data")).length());
            Intent relaunch = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
            assertTrue(activity.isFinishing());

            // A new activity started from the relaunch intent fills its spinner from the saved
            // list.
            MainActivity relaunched = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
            Spinner spinner = relaunched.findViewById(R.id.spinner);
            assertEquals(3, spinner.getCount());
            assertEquals("TH AIS 01", spinner.getItemAtPosition(0));
        }
    }

    @Test
    public void downloadWithTheServerDownSaysSoAndWritesNoFile() {
        // No ServerListStandIn is running here, so the download's connection fails.
        pressUpdate(open());
        ShadowLooper.idleMainLooper();
        assertEquals("เกิดข้อผิดพลาดในการดาวน์โหลดไฟล์..", ShadowToast.getTextOfLatestToast());
        assertFalse(serverFile.exists());
    }

    @Test
    public void updateCheckOnOpenToastsOnlyForAnotherVersion() throws Exception {
        try (ServerListStandIn server = new ServerListStandIn()) {
            // A saved list marked "3" draws no toast; one marked "2" draws the update prompt.
            writeServers("3", "TH AIS 01", TH_CONFIG);
            open();
            ShadowLooper.idleMainLooper();
            assertEquals(0, ShadowToast.shownToastCount());

            writeServers("2", "TH AIS 01", TH_CONFIG);
            open();
            ShadowLooper.idleMainLooper();
            assertEquals("โปรดอัพเดทไฟล์.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void fetchAnsweredWithAnErrorStatusReportsFailure() throws Exception {
        try (ServerListStandIn server = new ServerListStandIn()) {
            // A one-element array lets the anonymous callback set a flag that the test reads
            // afterwards.
            boolean[] failed = {false};
            new JsonFileReader(new ConfigCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                }

                @Override
                public void onFailure() {
                    failed[0] = true;
                }
            }).execute("https://server.example/api/missing");
            ShadowLooper.idleMainLooper();
            assertTrue(failed[0]);
        }
    }
}
