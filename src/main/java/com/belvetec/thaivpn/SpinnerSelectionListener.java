/*
 * Saves the name of each spinner selection under "selectedSpinnerValue", and MainActivity reads
 * that key on start to restore the choice.
 */
package com.belvetec.thaivpn;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SharedPreferences.Editor prefsEditor;

    public SpinnerSelectionListener(SharedPreferences.Editor prefsEditor) {
        this.prefsEditor = prefsEditor;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedValue = parent.getItemAtPosition(position).toString();
        // The editor given at construction is reused for every selection. apply writes
        // asynchronously, and each selection overwrites the previous value.
        prefsEditor.putString("selectedSpinnerValue", selectedValue);
        prefsEditor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
