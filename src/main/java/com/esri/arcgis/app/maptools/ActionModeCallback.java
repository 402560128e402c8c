package com.esri.arcgis.app.maptools;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.esri.core.map.Field;

import java.util.List;

import unnamed.FeatureItem;

/**
 * The text-selection action mode of a popup's attribute fields: it keeps the system's own items
 * (copy, paste) and can tell the values a field could take from the feature selection.
 */
public abstract class ActionModeCallback implements ActionMode.Callback {

    /**
     * The texts that could go into the field of the item.
     */
    public abstract List getContextualMenuItems(Field field, FeatureItem featureItem);

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
