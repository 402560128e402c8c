/*
 * Menu item for a portal item set. Its label and id are the set's title and portal id, its default
 * icon is a group drawable, and NavMenuAdapter reads its decreased-indent flag to drop the wider
 * left padding.
 */
package com.esri.arcgis.app.views.navmenu;

import com.esri.arcgis.app.R;
import unnamed.ItemSet;

public class NavMenuGroupItem extends NavMenuItem {

    private ItemSet mItemSet;
    private boolean mDecreasedIndent;

    public NavMenuGroupItem(ItemSet set) {
        this(set, R.drawable.ic_portal_group_login);
    }

    public NavMenuGroupItem(ItemSet set, int defaultThumbnail) {
        super(set.getTitle(), set.getPortalId(), defaultThumbnail);
        mItemSet = set;
    }

    public ItemSet getPortalItemSet() {
        return mItemSet;
    }

    public void setDecreasedIndent(boolean position) {
        mDecreasedIndent = position;
    }

    public boolean getDecreasedIndent() {
        return mDecreasedIndent;
    }
}
