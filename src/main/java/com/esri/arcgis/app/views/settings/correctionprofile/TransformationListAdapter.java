/*
 * Turns a list of Transformation objects into list rows, each a CheckableListItem showing the name
 * as its text and the area as its subtext. The constructor stores the list reference as given, so
 * the rows reflect the caller's list. Item ids are simply positions.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.esri.arcgis.app.views.CheckableListItem;
import com.esri.arcgis.app.views.settings.correctionprofile.model.Transformation;

import java.util.List;

/**
 * Lists the datum transformations a profile can use, each with its name and area.
 */
public class TransformationListAdapter extends BaseAdapter {

    /**
     * TransformationController also uses this as its log tag.
     */
    public static final String TAG = TransformationListAdapter.class.getSimpleName();

    private final Activity mActivity;
    private final List<Transformation> mTransformations;

    public TransformationListAdapter(Activity activity, List<Transformation> transformations) {
        mActivity = activity;
        mTransformations = transformations;
    }

    @Override
    public int getCount() {
        return mTransformations.size();
    }

    @Override
    public Transformation getItem(int position) {
        return mTransformations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row slot, not the transformation in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a CheckableListItem; any other view is replaced
        // by a new row.
        CheckableListItem listItem = convertView instanceof CheckableListItem ? (CheckableListItem) convertView : new CheckableListItem(mActivity);
        listItem.setText(getItem(position).getName());
        listItem.setSubText(getItem(position).getArea());
        return listItem;
    }
}
