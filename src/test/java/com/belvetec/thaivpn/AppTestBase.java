/*
 * Shared base for the app's Robolectric tests. It clears static state before each test, writes the
 * server file and the end-time preference in the form MainActivity reads them, and offers helpers
 * to open the activity and to take the next VPN service command.
 */
package com.belvetec.thaivpn;

import adsclient.AdConfig;
import adsclient.MobileAdsInitializer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.telvivex.TelviVexManager;

import com.google.android.gms.internal.ads.sl;

import dev.dev7.lib.v2ray.services.V2rayVPNService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import v2raycontrol.V2rayController;

/** Resets the static state that outlives one test, and writes the app's files as the app reads them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Has two inbounds, http on 10809 and socks on 10808, a vnext outbound, and a stats object
     * with one key, which ConnectionTest expects the app to empty.
     */
    static final String TH_CONFIG = "{\"inbounds\":[{\"protocol\":\"http\",\"port\":10809},{\"protocol\":\"socks\",\"port\":10808}],"
            + "\"outbounds\":[{\"settings\":{\"vnext\":[{\"address\":\"th.vpn.example\",\"port\":443}]}}],\"stats\":{\"old\":1}}";
    /**
     * Uses servers instead of vnext and has only a socks inbound, on port 1080.
     */
    static final String SG_CONFIG = "{\"inbounds\":[{\"protocol\":\"socks\",\"port\":1080}],"
            + "\"outbounds\":[{\"settings\":{\"servers\":[{\"address\":\"sg.vpn.example\",\"port\":8443}]}}]}";

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static fields keep their values from one test to the next, so each one is put back to its
     * starting value here.
     */
    @Before
    public void resetStatics() {
        V2rayController.state = V2rayController.ConnectionState.V2RAY_DISCONNECTED;
        V2rayController.config = null;
        TelviVexManager.countDownTimer = null;
        MobileAdsInitializer initializer = MobileAdsInitializer.getInstance();
        initializer.initializing = false;
        initializer.initialized = false;
        initializer.initListeners.clear();
        AdConfig.instance.flagStore.clear();
        sl.a.value = false;
        sl.b.value = false;
    }

    /** The server list's data format: each value is the V2Ray JSON under ten Base64 layers. */
    static String tenLayers(String json) {
        String value = json;
        for (int i = 0; i < 10; i++) {
            // Each layer encodes the UTF-8 bytes of the previous layer's text, so the value grows
            // by about a third with every pass.
            value = Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
        }
        return value;
    }

    /** Writes cacheDir/file.json from name, config pairs. */
    void writeServers(String version, String... namesAndConfigs) throws Exception {
        JSONArray data = new JSONArray();
        for (int i = 0; i < namesAndConfigs.length; i += 2) {
            data.put(new JSONObject().put("name", namesAndConfigs[i]).put("value", tenLayers(namesAndConfigs[i + 1])));
        }
        // data holds the array serialized as a JSON string, not as a nested array.
        String file = new JSONObject().put("version", version).put("data", data.toString()).toString();
        Files.write(new File(app.getCacheDir(), "file.json").toPath(), file.getBytes(StandardCharsets.UTF_8));
    }

    void setEndTime(long endTime) {
        // commit writes synchronously, so the value is in place before the next open().
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("remaining_time", endTime).commit();
    }

    long endTime() {
        // Returns 0 when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(app).getLong("remaining_time", 0);
    }

    /** The next start or stop sent to V2rayVPNService, passing over other services. */
    Intent nextVpnCommand() {
        Intent intent;
        // Each call takes an intent off the queue, so skipped intents such as TimerService starts
        // are gone for later calls. A null result means the queue is empty.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(V2rayVPNService.class.getName()));
        return intent;
    }

    MainActivity open() {
        // setup() takes the activity through create, start and resume before it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
