package com.esri.arcgis.app.views.navmenu;

import com.esri.arcgis.app.views.navmenu.events.NavMenuItemClickedEvent;

import unnamed.EventBus;

/**
 * An item to be displayed in the navigation menu.
 *
 */
public class NavMenuItem {

    String mLabel;
    String mId;
    int mDrawable;
    /**
     * Integer.MIN_VALUE means no tag has been set. NavMenuAdapter.addMenuItem replaces it with the
     * id's hash code.
     */
    int mTag = Integer.MIN_VALUE;
    boolean mClickable;
    boolean mVisible = true;

    /**
     * Creates a new menu item with the given parameters.
     */
    public NavMenuItem(String label, String id, int drawable) {
        mLabel = label;
        mId = id;
        mDrawable = drawable;
        mClickable = true;
    }

    /**
     * Creates a new menu item with the given parameters.
     */
    public NavMenuItem(String label, int drawable) {
        // The label doubles as the id, so two items with equal labels get the same default tag.
        this(label, label, drawable);
    }

    /**
     * Creates a new menu item with the given parameters.
     */
    public NavMenuItem(String label) {
        this(label, 0);
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String title) {
        mLabel = title;
    }

    public String getId() {
        return mId;
    }

    public int getTag() {
        return mTag;
    }

    public void setTag(int position) {
        mTag = position;
    }

    /**
     * Posts a NavMenuItemClickedEvent carrying this item to the app's EventBus.
     */
    public void doAction() {
        EventBus.getInstance().post(new NavMenuItemClickedEvent(this));
    }

}
