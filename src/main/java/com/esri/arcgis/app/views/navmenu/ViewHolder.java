package com.esri.arcgis.app.views.navmenu;

import com.esri.arcgis.app.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for menu items.
 */
class ViewHolder {
    /**
     * Child views of one menu row, cached on the row view under R.id.key_viewholder.
     */
    final NavMenuAdapter owner;

    TextView header;
    View divider;
    ImageView icon;
    TextView title;
    /**
     * Set when a group row is inflated and cleared after its first bind.
     */
    boolean animate;

    /**
     * Creates a new view holder instance.
     */
    ViewHolder(NavMenuAdapter owner) {
        this.owner = owner;
    }
}
