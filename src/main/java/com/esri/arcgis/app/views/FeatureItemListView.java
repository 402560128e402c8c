/*
 * ListView that forwards a text constraint to its adapter's filter.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Filterable;
import android.widget.ListView;

public class FeatureItemListView extends ListView {

    public FeatureItemListView(Context context) {
        super(context);
    }

    public FeatureItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureItemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void filter(CharSequence constraint) {
        // The adapter must implement Filterable or the cast throws; with no adapter set, the call
        // does nothing.
        Filterable filter = (Filterable) getAdapter();
        if (filter != null) {
            filter.getFilter().filter(constraint);
        }
    }

}
