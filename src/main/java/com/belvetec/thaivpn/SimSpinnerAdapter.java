package com.belvetec.thaivpn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter whose items list is indexed by the same positions as the displayed strings, so
 * both lists must keep equal length and order.
 */
public final class SimSpinnerAdapter extends ArrayAdapter<String> {
    public final List items;

    public SimSpinnerAdapter(Context context, ArrayList str, ArrayList items) {
        super(context, R.layout.dropdown, R.id.spinner_title, str);
        this.items = items;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
       
        View rootView = super.getView(i, view, viewGroup);

        TextView titleTextView = rootView.findViewById(R.id.spinner_title);

        // The text shown comes from items, not from the list passed to super.
        String str = (String) this.items.get(i);
        System.out.println(str);

        if (str != null) {
            titleTextView.setText(str);
            
        }

        return rootView;
    }

@Override
public View getDropDownView(int i, View view, ViewGroup viewGroup) {
    // ดึง View มาตรฐานของ ArrayAdapter ก่อน
    View rootView = super.getView(i, view, viewGroup);

    // The dropdown rows use the same dropdown layout, which contains both image views.
    ImageView titleTextView = rootView.findViewById(R.id.spinner_image);
    ImageView titleTextViewB = rootView.findViewById(R.id.spinner_image_selected);

    // Substring checks run in order, and the first match in each group wins. A name matching
    // nothing clears the image, so a reused view shows none.
    String key = (String) this.items.get(i);
    if (key != null) {
        titleTextView.setVisibility(View.VISIBLE);
        titleTextViewB.setVisibility(View.VISIBLE);

        if (key.contains("AIS")) {
            titleTextViewB.setImageResource(R.drawable.ic_sim_ais);
        } else if (key.contains("TRUE")) {
            titleTextViewB.setImageResource(R.drawable.ic_sim_true);
        } else if (key.contains("DTAC")) {
            titleTextViewB.setImageResource(R.drawable.ic_sim_dtac);
        } else {
            titleTextViewB.setImageDrawable(null);
        }

        if (key.contains("TH")) {
            titleTextView.setImageResource(R.drawable.flag_th);
        } else if (key.contains("US")) {
            titleTextView.setImageResource(R.drawable.flag_us);
        } else if (key.contains("SG")) {
            titleTextView.setImageResource(R.drawable.flag_sg);
        } else {
            titleTextView.setImageDrawable(null);
        }
    }
    return rootView;
}

}
