/*
 * Uses two layouts. The one-title layout given to ArrayAdapter serves the dropdown rows. getView
 * inflates a two-line layout for the closed spinner, with the fixed title above the entry at the
 * given position. Views of the closed spinner are recycled through a holder kept as their tag.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.esri.arcgis.app.R;

/**
 * The action bar's title spinner: closed, it shows the screen's title over the chosen entry; open,
 * it lists the entries.
 */
public class CollectorSpinnerTitleViewAdapter extends ArrayAdapter<String> {

    private final String mTitle;
    private final LayoutInflater mInflater;

    public CollectorSpinnerTitleViewAdapter(String title, String[] choices, Context context) {
        super(context, R.layout.collector_activity_spinner_onetitle_item, R.id.collector_single_title, choices);
        mTitle = title;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        // Only a freshly inflated view needs its text views looked up; a recycled one brings its
        // holder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.collector_activity_spinner_twotitle_item, parent, false);
            holder = new TitleViewHolder();
            holder.titleTxt = (TextView) convertView.findViewById(R.id.collector_title);
            holder.subTitleTxt = (TextView) convertView.findViewById(R.id.collector_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        holder.titleTxt.setText(mTitle);
        // The entry at the spinner's position, so choices[2] shows when the third entry is chosen.
        holder.subTitleTxt.setText(getItem(position));
        return convertView;
    }

    /** The views of the closed spinner; its tag. */
    public static class TitleViewHolder {
        public TextView titleTxt;
        public TextView subTitleTxt;
    }
}
