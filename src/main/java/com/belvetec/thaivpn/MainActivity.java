/*
 * Main screen of a VPN client. onCreate wires the views, starts the remaining-time countdown and
 * starts mobile-ads initialization once. It also loads the server list from file.json in the cache
 * directory into the spinner, shows the current V2Ray state and asks for VPN consent.
 * btn_connection looks up the chosen server with findConfigValue, decodes it, builds a V2rayConfig
 * and starts or stops V2rayVPNService by intent; the service reports back through the
 * V2RAY_CONNECTION_INFO broadcast handled by the receiver. btnAddTime loads a rewarded ad when the
 * time cap allows. Shared state lives in the static V2rayController fields and in the
 * TelviVexManager.
 */
package com.belvetec.thaivpn;

import adrequest.AdRequest;

import adsclient.AdConfig;
import adsclient.BackgroundInitTask;
import adsclient.ExecutorInitTask;
import adsclient.InitStatusListener;
import adsclient.MobileAdsInitializer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.internal.ads.f30;
import com.google.android.gms.internal.ads.jk;
import com.google.android.gms.internal.ads.sl;
import com.google.android.gms.internal.ads.w20;
import com.google.android.gms.internal.ads.xt;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import dev.dev7.lib.v2ray.services.V2rayVPNService;

import handlers.BottomNavListener;
import handlers.InterstitialLoadCallback;
import handlers.RewardedLoadCallback;
import handlers.VpnPermissionCallback;

import interstitial.InterstitialAd;

import rewarded.RewardedAd;

import update.UpdateManager;

import v2raycontrol.V2rayConfig;
import v2raycontrol.V2rayConfigParser;
import v2raycontrol.V2rayController;

import v2raycore.V2rayCoreRunner;

import app.telvivex.PreferencesStore;
import app.telvivex.TelviVexManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import libv2ray.Libv2ray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Both the countdown started in onCreate and the clock check in btn_connection write to this
     * view.
     */
    public TextView remainingTimeView;
    public final String REWARDED_AD_UNIT_ID = "<REWARDED_AD_UNIT_ID>";
    public final String INTERSTITIAL_AD_UNIT_ID = "<INTERSTITIAL_AD_UNIT_ID>";
    public InterstitialAd interstitialAd;
    /**
     * Created in onCreate and null before then, so getTimeManager and both button handlers depend
     * on onCreate having run.
     */
    public TelviVexManager timeManager;
    public Button connectionButton;
    public TextView connectionStatusView;
    public TextView downloadView;
    public TextView connectionDurationView;
    public TextView uploadView;
    /**
     * Holds the raw text of file.json, or the literal "[]" when the file could not be read. The
     * notice dialog and btn_connection test for that literal by identity.
     */
    public String configJson;
    public static final int ZERO = 0;
    public Button addTimeButton;
    public TextView connectionStatusInternetView;
    public TextView coreVersionView;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    public BroadcastReceiver receiver;
    /**
     * Kept as a field so it outlives btnAddTime, since this class itself never dismisses it.
     */
    public ProgressDialog loadingDialog;
    /**
     * registerForActivityResult must be called before the activity reaches STARTED, which is why
     * it runs as a field initializer; VpnPermissionCallback receives the result.
     */
    public final ActivityResultLauncher<Intent> vpnPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VpnPermissionCallback(this));

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FileInputStream inputStream;
        AlertDialog.Builder builder;
        Spinner spinner;
        TextView titleView;
        TextView messageView;
        remainingTimeView = findViewById(R.id.tvRemainingTime);
        // BottomNavigationView
        BottomNavigationView bottomnavigation = findViewById(R.id.bnv);

        bottomnavigation.setOnNavigationItemSelectedListener(new BottomNavListener(this));
        connectionButton = findViewById(R.id.btn_connection);
        connectionDurationView = findViewById(R.id.connection_duration);
        connectionStatusView = findViewById(R.id.connection_status);
        connectionStatusInternetView = findViewById(R.id.connection_status_internet);
        uploadView = findViewById(R.id.connection_upload);
        downloadView = findViewById(R.id.connection_download);
        coreVersionView = findViewById(R.id.core_version);
        addTimeButton = findViewById(R.id.btnAddTime);
        timeManager = new TelviVexManager(this);
        // The countdown starts as soon as the manager exists. btn_connection starts it again only
        // when the static countDownTimer is null.
        getTimeManager().startCountdown(remainingTimeView);
        builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        spinner = findViewById(R.id.spinner);
        EmptyAdCallback emptyCallback = new EmptyAdCallback();
        // Initialization runs once per process. Under the lock, a call made while initialization
        // is running only queues the listener. The first call marks initializing, queues the
        // listener and becomes the one that starts it. A call after completion just queries the
        // status.
        MobileAdsInitializer initializer = MobileAdsInitializer.getInstance();
        boolean startInitialization = false;
        synchronized (initializer.lock) {
            if (initializer.initializing) {
                initializer.initListeners.add(emptyCallback);
            } else if (!initializer.initialized) {
                initializer.initializing = true;
                initializer.initListeners.add(emptyCallback);
                startInitialization = true;
            } else {
                initializer.getInitializationStatus();
            }
        }
        // The start runs after the first lock is released, under its own lock. A RemoteException
        // while registering the status callback or the adapter creator is logged, and setup
        // continues.
        if (startInitialization) {
            synchronized (initializer.settingManagerLock) {
                try {
                    initializer.ensureSettingManager(this);
                    initializer.settingManager.registerInitCallback(new InitStatusListener(initializer));
                    initializer.settingManager.setAdapterCreator(new xt());
                } catch (RemoteException e) {
                    f30.h("MobileAdsSettingManager initialization failed", e);
                }
                jk.a(this);
                // The first condition that holds picks where initialization runs: a
                // BackgroundInitTask, an ExecutorInitTask, or this thread as the fallback.
                if ((Boolean) sl.a.d() && (Boolean) AdConfig.instance.flagStore.get(jk.g9)) {
                    f30.b("Initializing on bg thread");
                    w20.a.execute(new BackgroundInitTask(initializer, this));
                } else if ((Boolean) sl.b.d() && (Boolean) AdConfig.instance.flagStore.get(jk.g9)) {
                    w20.b.execute(new ExecutorInitTask(initializer, this));
                } else {
                    f30.b("Initializing on calling thread");
                    initializer.initializeOnCallingThread(this);
                }
            }
        }
        new UpdateManager(getApplicationContext());

        // A missing or unreadable file leaves configJson as the "[]" literal. That later triggers
        // the download notice and blocks connecting.
        inputStream = null;
        try {
            File file = new File(getCacheDir(), "file.json");
            inputStream = new FileInputStream(file);
            // The whole file goes into a buffer sized from its length in a single read, and the
            // bytes are decoded as UTF-8.
            byte[] buffer = new byte[(int) file.length()];
            inputStream.read(buffer);
            configJson = new String(buffer, "UTF-8");
        } catch (FileNotFoundException e) {
            configJson = "[]";
        } catch (IOException e) {
            configJson = "[]";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
// file.json must be an object whose "data" field, read with getString, parses as an array of
// objects with "name" and, for findConfigValue, "value". For example, {"data":"[{\"name\":\"AIS
// TH\",\"value\":\"...\"}]"} lists one server. The "[]" fallback is an array, so new JSONObject
// throws, the stack trace is printed and the spinner gets no adapter.
if (configJson != null) {
try {
    JSONObject jsonObject = new JSONObject(configJson);
    JSONArray servers = new JSONArray(jsonObject.getString("data"));
    ArrayList<String> spinnerValues = new ArrayList<>();
    for (int i = 0; i < servers.length(); i++) {
        JSONObject itemObject = servers.getJSONObject(i);
        String name = itemObject.getString("name");
        spinnerValues.add(name);
    }
    // The same list is passed as names and items, so the adapter's text and icons both come from
    // the server names.
    SimSpinnerAdapter adapter = new SimSpinnerAdapter(this, spinnerValues, spinnerValues);
    adapter.setDropDownViewResource(R.layout.dropdown);
    spinner.setAdapter(adapter);
    // SpinnerSelectionListener saves the last choice under "selectedSpinnerValue". It is restored
    // only if that name is still in the list, because getPosition gives -1 otherwise.
    SharedPreferences prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor prefsEditor = prefs.edit();
    spinner.setOnItemSelectedListener(new SpinnerSelectionListener(prefsEditor));
    String savedSpinnerValue = prefs.getString("selectedSpinnerValue", null);
    if (savedSpinnerValue != null) {
        int position = adapter.getPosition(savedSpinnerValue);
        if (position != -1) {
            spinner.setSelection(position);
      
        }
    }
} catch (JSONException e) {
    e.printStackTrace();
}
}

        // Shows the state the controller already holds, for example when the activity is recreated
        // while connected; later changes arrive through the receiver.
        switch (V2rayController.state.toString()) {
            case "V2RAY_CONNECTED":
                connectionStatusView.setText("เชื่อมต่อแล้ว");
                connectionButton.setText("ยกเลิกเชื่อมต่อ");
                break;
            case "V2RAY_CONNECTING":
                connectionStatusView.setText("กำลังเชื่อมต่อ..");
                connectionButton.setText("ยกเลิกเชื่อมต่อ");
                break;
            case "V2RAY_DISCONNECTED":
                connectionStatusView.setText("ยังไม่เชื่อมต่อ");
                connectionButton.setText("เชื่อมต่อ");
                break;
        }
        coreVersionView.setText("v16.0, " + Libv2ray.checkVersionX());
        // VpnService.prepare returns null when this app already holds VPN consent. Otherwise the
        // returned intent asks the user, and VpnPermissionCallback gets the answer.
        Intent intentPrepare = VpnService.prepare(this.getApplicationContext());
        if (intentPrepare != null) {
            vpnPermissionLauncher.launch(intentPrepare);
        }

        // This identity test is true only for the "[]" literal assigned when reading file.json
        // failed. In that case the dialog tells the user to get internet access and download the
        // file from the update menu.
        if (configJson == "[]") {
            titleView = new TextView(this);
            titleView.setText("แจ้งเตือน!");
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            int padding = 16;
            titleView.setPadding(padding, padding, padding, padding);
            messageView = new TextView(this);
            messageView.setText("คุณต้องดาวโหลดไฟล์\n1.ต้องมีอินเตอร์เน็ตก่อน\n2.กดเมนูอัพเดท");
            Typeface customFont = isRestricted() ? null : ResourcesCompat.getFont(this, R.font.font);
            messageView.setTypeface(customFont);
            int textColor = ContextCompat.getColor(this, R.color.gray);
            messageView.setTextColor(textColor);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16); // ปรับขนาดข้อความ
            int messagePadding = 16; // ปรับขนาด padding ของข้อความ
            messageView.setPadding(messagePadding, messagePadding, messagePadding, messagePadding);

            builder.setCustomTitle(titleView)
                    .setView(messageView)
                    .setPositiveButton("OK", new DismissClickListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // Each V2RAY_CONNECTION_INFO broadcast must carry DURATION, UPLOAD_TRAFFIC,
        // DOWNLOAD_TRAFFIC and a STATE whose toString picks the labels, because the extras are
        // read without null checks.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                connectionDurationView.setText("" + intent.getExtras().getString("DURATION"));
                uploadView.setText(intent.getExtras().getString("UPLOAD_TRAFFIC"));
                downloadView.setText(intent.getExtras().getString("DOWNLOAD_TRAFFIC"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);

                switch (intent.getExtras().getSerializable("STATE").toString()) {
                    case "V2RAY_CONNECTED":
                        connectionStatusView.setText("เชื่อมต่อแล้ว");
                        connectionButton.setText("ยกเลิกเชื่อมต่อ");
                        break;
                    case "V2RAY_CONNECTING":
                        connectionStatusView.setText("กำลังเชื่อมต่อ");
                        connectionButton.setText("ยกเลิกเชื่อมต่อ");
                        break;
                    // The disconnected label here differs from the one onCreate sets for the same
                    // state.
                    case "V2RAY_DISCONNECTED":
                        connectionStatusView.setText("ตัดการเชื่อมต่อแล้ว");
                        connectionButton.setText("เชื่อมต่อ");
                        break;
                }
            }
        };

        registerReceiver(receiver, new IntentFilter("V2RAY_CONNECTION_INFO"));

    }
/**
 * Time is added only when the later of now and the stored end time, plus 4,320,000 ms (72
 * minutes), stays under now plus limitTime hours (default 72, which is 259,200,000 ms). With 70
 * hours left, 252,000,000 + 4,320,000 = 256,320,000 is under the cap, so an ad loads. With 71
 * hours left, the sum is 259,920,000, which reaches the cap, so the "time full" toast shows.
 */
public void btnAddTime(View view) {
    TelviVexManager manager = getTimeManager();
    long currentTime = System.currentTimeMillis();
    // remainingTime is compared with the wall clock, so it holds an end timestamp; an end already
    // in the past counts from now.
    long baseTime = (manager.remainingTime < currentTime) ? currentTime : manager.remainingTime;

    if (baseTime + 4320000L >= currentTime + manager.preferences.getInt("limitTime", 72) * 60 * 60 * 1000L) {
       
        Toast.makeText(this, "เวลาเต็มแล้ว.", Toast.LENGTH_SHORT).show();
    } else {
        // The button stays disabled and the dialog stays non-cancelable while the rewarded ad
        // loads; RewardedLoadCallback receives the result.
        addTimeButton.setEnabled(false);

        // สร้าง ProgressDialog พร้อมสไตล์ที่กำหนดเอง
        loadingDialog = new ProgressDialog(this, R.style.CustomLoadingDialog);
        loadingDialog.setMessage("กำลังโหลดโฆษณา...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        AdRequest adRequest = new AdRequest(new AdRequest.Builder());
        RewardedAd.load(this, REWARDED_AD_UNIT_ID, adRequest, new RewardedLoadCallback(this));
    }
}


    /**
     * Starts the VPN when the controller is disconnected and stops it otherwise, so a tap while
     * connecting or connected cancels.
     */
    public void btn_connection(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        Spinner spinner = findViewById(R.id.spinner);
        String jsonString;
        // A server file that is missing, or that gives the spinner no server, asks for the file.
        if (configJson == "[]" || spinner.getSelectedItem() == null) {
            TextView titleView = new TextView(this);
            titleView.setText("แจ้งเตือน!");
            titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            titleView.setPadding(16, 16, 16, 16);
            TextView bodyText = new TextView(this);
            bodyText.setText("คุณต้องดาวโหลดไฟล์\n1.ต้องมีอินเตอร์เน็ตก่อน\n2.กดเมนูอัพเดท");
            Typeface typeface = isRestricted() ? null : ResourcesCompat.getFont(this, R.font.font);
            bodyText.setTypeface(typeface);
            bodyText.setTextColor(ContextCompat.getColor(this, R.color.gray));
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16); // ปรับขนาดข้อความ
            bodyText.setPadding(16, 16, 16, 16);
            builder.setCustomTitle(titleView)
                    .setView(bodyText)
                    .setPositiveButton("OK", new CloseDialogListener());
            AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            try {
                // The selected item came from the same file. A JSONException becomes unchecked and
                // ends the click.
                jsonString = findConfigValue(spinner.getSelectedItem().toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            // The stored value has Base64 applied ten times, and each pass strips one layer. The
            // loop count must therefore match how the value was encoded. The final bytes become a
            // String in the platform default charset.
            for (int i = 0; i < 10; i++) {
                byte[] decodedBytes = Base64.decode(jsonString, Base64.DEFAULT);
                jsonString = new String(decodedBytes);
            }

            // Only a fully disconnected controller starts a new connection. The connecting and
            // connected states fall through to the stop branch below.
            if (V2rayController.state == V2rayController.ConnectionState.V2RAY_DISCONNECTED) {
                    Context context = getApplicationContext();
                    V2rayConfig config = new V2rayConfig();
                    config.remark = spinner.getSelectedItem().toString();
                    config.blockedApps = null;
                    config.notificationStopRes = V2rayController.notificationStopRes;
                    config.notificationIconRes = V2rayController.notificationIconRes;
                    // A failure anywhere in parsing leaves config null, and then no service is
                    // started and the spinner stays enabled.
                    try {
                        JSONObject configObject = new JSONObject(jsonString);
                        // An "inbounds" array is required, and without it config becomes null.
                        // Each entry is checked on its own, so a malformed entry is skipped. The
                        // socks entry's port becomes localSocksPort; for example,
                        // {"protocol":"socks","port":10808} gives 10808.
                        try {
                            JSONArray inbounds = configObject.getJSONArray("inbounds");
                            for (int i = 0; i < inbounds.length(); i++) {
                                try {
                                    if (inbounds.getJSONObject(i).getString("protocol").equals("socks")) {
                                        config.localSocksPort = inbounds.getJSONObject(i).getInt("port");
                                    }
                                } catch (Exception ignored) {}
                                try {
                                    if (inbounds.getJSONObject(i).getString("protocol").equals("http")) {
                                        inbounds.getJSONObject(i).getInt("port");
                                    }
                                } catch (Exception ignored) {}
                            }
                        } catch (Exception e) {
                            Log.w(V2rayCoreRunner.class.getSimpleName(), "startCore warn => can`t find inbound port of socks5 or http.");
                            config = null;
                        }
                        if (config != null) {
                            // Server address and port come from "vnext" or, failing that, "servers"
                            try {
                                config.serverAddress = configObject.getJSONArray("outbounds").getJSONObject(0)
                                        .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
                                        .getString("address");
                                config.serverPort = configObject.getJSONArray("outbounds").getJSONObject(0)
                                        .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
                                        .getString("port");
                            } catch (Exception e) {
                                // If neither vnext nor servers is present, this throws to the
                                // outer catch, and config becomes null.
                                config.serverAddress = configObject.getJSONArray("outbounds").getJSONObject(0)
                                        .getJSONObject("settings").getJSONArray("servers").getJSONObject(0)
                                        .getString("address");
                                config.serverPort = configObject.getJSONArray("outbounds").getJSONObject(0)
                                        .getJSONObject("settings").getJSONArray("servers").getJSONObject(0)
                                        .getString("port");
                            }
                            // Any policy and stats from the server's JSON are dropped. The core
                            // then gets the level-8 timeouts and outbound traffic counters built
                            // below, unless building them fails.
                            try {
                                if (configObject.has("policy")) {
                                    configObject.remove("policy");
                                }
                                if (configObject.has("stats")) {
                                    configObject.remove("stats");
                                }
                            } catch (Exception ignored) {}
                            try {
                                // jsonString is reassigned only after every put succeeds. If one
                                // fails, fullJsonConfig gets the text as decoded, and
                                // enableTrafficStats is left unset.
                                JSONObject policy = new JSONObject();
                                JSONObject levels = new JSONObject();
                                levels.put("8", new JSONObject().put("connIdle", 300).put("downlinkOnly", 1)
                                        .put("handshake", 4).put("uplinkOnly", 1));
                                JSONObject system = new JSONObject().put("statsOutboundUplink", true)
                                        .put("statsOutboundDownlink", true);
                                policy.put("levels", levels);
                                policy.put("system", system);
                                configObject.put("policy", policy);
                                configObject.put("stats", new JSONObject());
                                jsonString = configObject.toString();
                                config.enableTrafficStats = true;
                            } catch (Exception ignored) {}
                            config.fullJsonConfig = jsonString;
                        }
                    } catch (Exception e) {
                        Log.e(V2rayConfigParser.class.getName(), "parseV2rayJsonFile failed => ", e);
                        config = null;
                    }
                    // The static config is shared with the rest of the app. A null here means
                    // parsing failed, and no service is started.
                    V2rayController.config = config;
                    if (V2rayController.config != null) {
                        Intent intent = new Intent(context, V2rayVPNService.class);
                        intent.putExtra("COMMAND", V2rayController.V2rayCommand.START_SERVICE);
                        intent.putExtra("V2RAY_CONFIG", V2rayController.config);
                        // From Android 8 (API 26), a background start of this service has to go
                        // through startForegroundService; older versions use startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            ContextCompat.startForegroundService(context, intent);
                        else {
                            context.startService(intent);
                        }

                        connectionStatusInternetView.setText(R.string.connecting);
                        // The spinner stays locked while a connection is up, and the stop branch
                        // unlocks it.
                        spinner.setEnabled(false);
                    }

                    // The ad load and everything after it run even when config is null and no
                    // service was started.
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                   InterstitialAd.load(this,INTERSTITIAL_AD_UNIT_ID, adRequest,
                         new InterstitialLoadCallback(this));
      // Shows whatever interstitial the field holds at this moment; if none is set, only a debug
      // log is written.
      if (interstitialAd != null) {
    interstitialAd.show(this);
} else {
    Log.d("TAG", "The interstitial ad wasn't ready yet.");
}
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000L);
                                // For time tracking, the manager is marked active. Then time.txt
                                // in the app's files directory is checked for a stored time later
                                // than the current clock.
                                TelviVexManager manager = getTimeManager();
                    manager.active = true;
boolean clockTurnedBack = false;
try {
    // time.txt holds {"ch": <millis>}. When the file is absent, fileTime defaults to now, so a
    // first run never counts as turned back and writes the file.
    File timeFile = new File(manager.activity.getFilesDir(), "time.txt");
    boolean exists = timeFile.exists();
    long fileTime = System.currentTimeMillis();
    if (exists) {
        StringBuilder content = new StringBuilder();
        try {
            FileInputStream inputStream = new FileInputStream(timeFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer, 0, 1024)) > 0) {
                content.append(buffer, 0, read);
            }
            reader.close();
        } catch (Exception ignored) {}

        String timeStr = content.toString();
        // Content that does not parse throws to the outer catch, which treats the clock as
        // unchanged and leaves time.txt as it was.
        JSONObject jsonObject = new JSONObject(timeStr);
        fileTime = Long.parseLong(jsonObject.getString("ch"));
    }

    // A stored time later than now means the clock was turned back
    if (System.currentTimeMillis() < fileTime) {
        clockTurnedBack = true;
    } else {
        // Each accepted check stores the current time, so a later setback is measured against the
        // newest connect.
        File newTimeFile = new File(manager.activity.getFilesDir(), "time.txt");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ch", System.currentTimeMillis());

        FileOutputStream outputStream = new FileOutputStream(newTimeFile);
        outputStream.write(jsonObject.toString().getBytes());
        outputStream.flush();
        outputStream.close();
        clockTurnedBack = false;
    }
} catch (Exception ignored) {
    clockTurnedBack = false;
}

// A turned-back clock replaces the stored end time with now plus 600,000 ms (10 minutes) and shows
// that amount. Otherwise the countdown starts only if the static timer is not already set.
if (clockTurnedBack) {
    long endTime = System.currentTimeMillis() + 600000L;
    PreferencesStore prefsStore = manager.prefsStore;
    prefsStore.preferences.edit().putLong("remaining_time", endTime).apply();
    remainingTimeView.setText(TelviVexManager.formatTime(600000L));
    // remainingTime is re-read from preferences so the manager matches the end time just saved.
    manager.remainingTime = prefsStore.preferences.getLong("remaining_time", 0);
} else if (TelviVexManager.countDownTimer == null) {
    manager.startCountdown(remainingTimeView);
}      
            } else {
                    // The stop branch unlocks the spinner and sends STOP_SERVICE with a plain
                    // startService. It then clears the shared config so the next connect rebuilds
                    // it.
                    spinner.setEnabled(true);
                    connectionStatusInternetView.setText(R.string.waiting_connection);
                    Context applicationContext = getApplicationContext();
                    Intent intent = new Intent(applicationContext, V2rayVPNService.class);
                    intent.putExtra("COMMAND", V2rayController.V2rayCommand.STOP_SERVICE);
                    applicationContext.startService(intent);
                    V2rayController.config = null;
            }
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public final TelviVexManager getTimeManager() {
        return timeManager;
    }

    /**
     * Re-reads file.json instead of using configJson, so it sees the file as it is now. It returns
     * the "value" of the first server whose name equals targetName exactly, or null when none
     * does. A missing file leaves "[]", which is not an object, so a JSONException reaches the
     * caller.
     */
    public final String findConfigValue(String targetName) throws JSONException {
        String configJson = "[]";
        FileInputStream inputStream = null;
        try {
            File file = new File(this.getCacheDir(), "file.json");
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            inputStream.read(buffer);
            configJson = new String(buffer, "UTF-8");
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        JSONObject jsonObject = new JSONObject(configJson);
        JSONArray servers = new JSONArray(jsonObject.getString("data"));
        for (int i = 0; i < servers.length(); i++) {
            JSONObject itemObject = servers.getJSONObject(i);
            String name = itemObject.getString("name");
            if (name.equals(targetName)) {
                return itemObject.getString("value");
            }
        }
        return null;
    }
}
