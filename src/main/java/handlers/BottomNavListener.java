/*
 * Handles bottom bar presses for MainActivity. The update item starts a fresh VpnConfigDownloader
 * for the server list, and every other item is accepted.
 */
package handlers;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.vpn.VpnConfigDownloader;

import com.belvetec.thaivpn.MainActivity;
import com.belvetec.thaivpn.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The bottom bar: its update item downloads the server list. The update item is never marked
 * selected, so it can be pressed again.
 */
public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.nav_update) {
            new VpnConfigDownloader(activity).downloadConfigFile();
            // Returning false tells BottomNavigationView not to select the item. A new downloader
            // is built on every press.
            return false;
        }
        // True lets the bar show any other item as selected.
        return true;
    }
}
