/*
 * Spinner adapter for server names that draws each dropdown row with a SIM icon and a flag, both
 * chosen from substrings of the name. The names list feeds the base ArrayAdapter, while items
 * supplies the title text and the icon keys. Both lists are read by position, so they must line
 * up; MainActivity passes the same list for both.
 */
package com.belvetec.thaivpn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SimSpinnerAdapter extends ArrayAdapter<String> {
    public final List<String> items;

    public SimSpinnerAdapter(Context context, ArrayList<String> names, ArrayList<String> items) {
        super(context, R.layout.dropdown, R.id.spinner_title, names);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
        // The base view binds names[position] into spinner_title. That text is then replaced by
        // items[position] unless it is null, and the title is also printed to standard output.
        View rootView = super.getView(position, convertView, parent);

        TextView titleTextView = rootView.findViewById(R.id.spinner_title);

        String title = this.items.get(position);
        System.out.println(title);

        if (title != null) {
            titleTextView.setText(title);
            
        }

        return rootView;
    }

@Override
public View getDropDownView(int position, View convertView, ViewGroup parent) {
    // ดึง View มาตรฐานของ ArrayAdapter ก่อน
    View rootView = super.getView(position, convertView, parent);

    // This method calls super.getView rather than getDropDownView, so dropdown rows come from the
    // layout given to the constructor.
    ImageView flagImageView = rootView.findViewById(R.id.spinner_image);
    ImageView simImageView = rootView.findViewById(R.id.spinner_image_selected);

    // Substring checks run in order, and the first match in each group wins. A name matching
    // nothing clears the image, so a reused view shows none.
    String key = this.items.get(position);
    // A null key leaves both images as the recycled view had them. For example, "AIS US" shows the
    // AIS icon and the US flag.
    if (key != null) {
        flagImageView.setVisibility(View.VISIBLE);
        simImageView.setVisibility(View.VISIBLE);

        if (key.contains("AIS")) {
            simImageView.setImageResource(R.drawable.ic_sim_ais);
        } else if (key.contains("TRUE")) {
            simImageView.setImageResource(R.drawable.ic_sim_true);
        } else if (key.contains("DTAC")) {
            simImageView.setImageResource(R.drawable.ic_sim_dtac);
        } else {
            simImageView.setImageDrawable(null);
        }

        if (key.contains("TH")) {
            flagImageView.setImageResource(R.drawable.flag_th);
        } else if (key.contains("US")) {
            flagImageView.setImageResource(R.drawable.flag_us);
        } else if (key.contains("SG")) {
            flagImageView.setImageResource(R.drawable.flag_sg);
        } else {
            flagImageView.setImageDrawable(null);
        }
    }
    return rootView;
}

}
