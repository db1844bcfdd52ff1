/*
 * Robolectric tests of connecting and disconnecting. They check what START_SERVICE carries for the
 * chosen server, configs using servers instead of vnext or having no server at all, an empty
 * server file, the penalty for a clock set back, the stop path through V2rayVPNService, the status
 * broadcasts, and TimerService's span. Commands are taken with nextVpnCommand and run by hand
 * through run.
 */
package com.belvetec.thaivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.Spinner;

import app.telvivex.TimerService;

import dev.dev7.lib.v2ray.services.V2rayVPNService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import v2raycontrol.V2rayConfig;
import v2raycontrol.V2rayController;

public class ConnectionTest extends AppTestBase {

    /**
     * The first server, TH AIS 01, is the one selected by default.
     */
    private MainActivity openWithServers() throws Exception {
        writeServers("1", "TH AIS 01", TH_CONFIG, "SG TRUE 01", SG_CONFIG);
        return open();
    }

    /** Runs the service as Android would for the command the app sent. */
    private static ServiceController<V2rayVPNService> run(Intent command) {
        // Uses startId 1, then idles the looper so that what the service posted runs before the
        // activity's views are checked.
        ServiceController<V2rayVPNService> service = Robolectric.buildService(V2rayVPNService.class, command).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        return service;
    }

    @Test
    public void connectStartsTheServiceWithTheChosenServersConfig() throws Exception {
        MainActivity activity = openWithServers();
        activity.connectionButton.performClick();

        Intent command = nextVpnCommand();
        // The command and the config travel as serializable extras under COMMAND and V2RAY_CONFIG.
        assertEquals(V2rayController.V2rayCommand.START_SERVICE, command.getSerializableExtra("COMMAND"));
        V2rayConfig config = (V2rayConfig) command.getSerializableExtra("V2RAY_CONFIG");
        assertEquals("TH AIS 01", config.remark);
        // The socks inbound's port is taken, not the http one on 10809.
        assertEquals(10808, config.localSocksPort);
        assertEquals("th.vpn.example", config.serverAddress);
        // The server port is carried as a string.
        assertEquals("443", config.serverPort);
        assertTrue(config.enableTrafficStats);
        JSONObject full = new JSONObject(config.fullJsonConfig);
        // The sent JSON gains outbound downlink stats under policy.system, and the one-key stats
        // object from TH_CONFIG is emptied.
        assertTrue(full.getJSONObject("policy").getJSONObject("system").getBoolean("statsOutboundDownlink"));
        assertEquals(0, full.getJSONObject("stats").length());
        assertEquals(activity.getString(R.string.connecting), activity.connectionStatusInternetView.getText().toString());
        // The server choice is locked while the connection is being made.
        assertFalse(activity.findViewById(R.id.spinner).isEnabled());
        // The connect writes time.txt with a ch value no later than now, and the clock test below
        // relies on that stamp.
        String stamp = new String(Files.readAllBytes(new File(app.getFilesDir(), "time.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(new JSONObject(stamp).getLong("ch") <= System.currentTimeMillis());

    }

    @Test
    public void serversListInsteadOfVnextAndConfigWithoutInbounds() throws Exception {
        // The second entry has an empty outbounds array, so no server address can be found in it.
        writeServers("1", "SG TRUE 01", SG_CONFIG, "TH AIS 02", "{\"outbounds\":[]}");
        MainActivity activity = open();
        activity.connectionButton.performClick();
        V2rayConfig config = (V2rayConfig) nextVpnCommand().getSerializableExtra("V2RAY_CONFIG");
        assertEquals("sg.vpn.example", config.serverAddress);
        assertEquals("8443", config.serverPort);
        assertEquals(1080, config.localSocksPort);

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        activity.connectionButton.performClick();
        // No start command is sent and no config is kept.
        assertNull(nextVpnCommand());
        assertNull(V2rayController.config);
    }

    @Test
    public void serverFileWithNoServerAsksForTheFileOnConnect() throws Exception {
        // An empty file behaves like a missing one: connect shows the download dialog and sends
        // nothing.
        Files.write(new File(app.getCacheDir(), "file.json").toPath(), new byte[0]);
        MainActivity activity = open();
        activity.connectionButton.performClick();
        assertNull(nextVpnCommand());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void clockTurnedBackGivesTenMinutePenalty() throws Exception {
        MainActivity activity = openWithServers();
        setEndTime(System.currentTimeMillis() + 3_600_000L);
        // The last stamp is a day (86,400,000 ms) later than now, so the clock appears to have
        // been set back.
        Files.write(new File(app.getFilesDir(), "time.txt").toPath(),
                ("{\"ch\":" + (System.currentTimeMillis() + 86_400_000L) + "}").getBytes(StandardCharsets.UTF_8));
        activity.connectionButton.performClick();
        // The hour that was left is replaced by a ten-minute period ending about 600,000 ms from
        // now. The 2,000 ms tolerance allows for the time the test itself takes.
        assertEquals("00:00:10:00", activity.remainingTimeView.getText().toString());
        long penaltyEnd = System.currentTimeMillis() + 600_000L;
        assertTrue(Math.abs(endTime() - penaltyEnd) < 2000);
    }

    @Test
    public void secondPressDisconnects() throws Exception {
        MainActivity activity = openWithServers();
        activity.connectionButton.performClick();
        // The service must be running for the second press to count as a disconnect.
        ServiceController<V2rayVPNService> service = run(nextVpnCommand());

        activity.connectionButton.performClick();
        Intent stop = nextVpnCommand();
        assertEquals(V2rayController.V2rayCommand.STOP_SERVICE, stop.getSerializableExtra("COMMAND"));
        // The spinner is unlocked and the config cleared as soon as the stop is sent, before the
        // service handles it.
        assertTrue(activity.findViewById(R.id.spinner).isEnabled());
        assertEquals(activity.getString(R.string.waiting_connection), activity.connectionStatusInternetView.getText().toString());
        assertNull(V2rayController.config);

        // Delivers the stop as the service's second command. The service then stops itself, and
        // the button label goes back to the one shown on opening.
        service.withIntent(stop).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("ตัดการเชื่อมต่อแล้ว", activity.connectionStatusView.getText().toString());
        assertEquals("เชื่อมต่อ", activity.connectionButton.getText().toString());
    }

    @Test
    public void connectionInfoBroadcastsUpdateDurationTrafficAndState() throws Exception {
        MainActivity activity = openWithServers();
        activity.connectionButton.performClick();
        run(nextVpnCommand());
        // Running the start command yields the connected state with zero duration and zero
        // traffic.
        assertEquals("เชื่อมต่อแล้ว", activity.connectionStatusView.getText().toString());
        assertEquals("ยกเลิกเชื่อมต่อ", activity.connectionButton.getText().toString());
        assertEquals("00:00:00", activity.connectionDurationView.getText().toString());
        assertEquals("0 B", activity.uploadView.getText().toString());
        assertEquals("0 B", activity.downloadView.getText().toString());

        // Two seconds of looper time move the duration to 00:00:02, so the display follows the
        // looper clock.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:00:02", activity.connectionDurationView.getText().toString());
    }

    @Test
    public void countdownEndWhileActiveNotifiesAndStopsTheVpn() throws Exception {
        writeServers("1", "TH AIS 01", TH_CONFIG);
        // Only 3,000 ms are left, so the period ends during the test.
        setEndTime(System.currentTimeMillis() + 3_000L);
        MainActivity activity = open();
        // Read directly, because nextVpnCommand would discard this TimerService start.
        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        long span = timer.getLongExtra("EXTRA_TIME", 0);
        // EXTRA_TIME is the time left until the stored end, which is at most 3,000 ms here.
        assertTrue(span > 0 && span <= 3_000L);

        activity.connectionButton.performClick();
        assertEquals(V2rayController.V2rayCommand.START_SERVICE, nextVpnCommand().getSerializableExtra("COMMAND"));
        // Four seconds carry the clock past the end.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        // Notification 4130 is posted, and its title is checked.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(4130);
        assertEquals("หมดเวลาใช้งาน", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(V2rayController.V2rayCommand.STOP_SERVICE, nextVpnCommand().getSerializableExtra("COMMAND"));
        // A fresh ten-minute period is shown after the stop.
        assertEquals("00:00:10:00", activity.remainingTimeView.getText().toString());
    }

    @Test
    public void timerServiceStopsItselfAfterItsSpan() throws Exception {
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class,
                new Intent().putExtra("EXTRA_TIME", 50L)).create().startCommand(0, 1);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // Polls for up to about two seconds for the self-stop.
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void timerServiceStartedAgainKeepsOnlyTheNewSpan() throws Exception {
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class,
                new Intent().putExtra("EXTRA_TIME", 50L)).create().startCommand(0, 1);
        // A second start with 60,000 ms replaces the 50 ms span, so 300 ms later the service has
        // still not stopped.
        service.withIntent(new Intent().putExtra("EXTRA_TIME", 60_000L)).startCommand(0, 2);
        Thread.sleep(300);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // Destroys the service before the next test runs.
        service.destroy();
    }
}
