/*
 * Read-only attribute adapter that shows every field kind with the same row layout and value id.
 * Besides the base links, it turns text matching each regex in the link_patterns_regex resource
 * array into links.
 */
package com.esri.arcgis.app.views.popup;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISReadOnlyAttributesAdapter;
import com.esri.android.map.popup.Popup;
import com.esri.arcgis.app.R;

import java.util.regex.Pattern;

public class CollectorReadOnlyAttributesAdapter extends ArcGISReadOnlyAttributesAdapter {

    public CollectorReadOnlyAttributesAdapter(Context context, Popup popup) {
        super(context, popup);

        // set the layouts
        this.setCodedValueLayoutResourceId(R.layout.list_collector_read_only_attribute_view, R.id.attributeName, R.id.value_textView);
        this.setRangeValueLayoutResourceId(R.layout.list_collector_read_only_attribute_view, R.id.attributeName, R.id.value_textView);
        this.setDateLayoutResourceId(R.layout.list_collector_read_only_attribute_view, R.id.attributeName, R.id.value_textView);
        this.setEditTextLayoutResourceId(R.layout.list_collector_read_only_attribute_view, R.id.attributeName, R.id.value_textView);

    }

    @Override
    public void addCustomLinks(TextView textView) {
        super.addCustomLinks(textView);

        String[] linkPatterns = mContext.getResources().getStringArray(R.array.link_patterns_regex);
        if(linkPatterns != null) {
            for (String linkPattern : linkPatterns) {
                // The empty scheme means the matched text itself becomes the link URL; each
                // pattern is compiled again on every call.
                Linkify.addLinks(textView, Pattern.compile(linkPattern), "");
            }
        }
    }
}
