/*
 * Spinner adapter listing the localized names of the given units in order, so a spinner position
 * maps straight back to its LengthUnit.
 */
package com.esri.arcgis.app.views.settings;

import android.content.Context;
import android.widget.ArrayAdapter;

import unnamed.LengthUnit;

abstract class UnitAdapter extends ArrayAdapter {
    private LengthUnit[] mValues;

    public UnitAdapter(Context context, LengthUnit[] valueIds) {
        super(context, android.R.layout.simple_spinner_dropdown_item);
        mValues = valueIds;
        for (LengthUnit value : mValues) {
            add(getContext().getString(value.getNameResId()));
        }
    }

    public LengthUnit getSelectedUnit(int selectedItemPosition) {
        // Positions past the end give null.
        return selectedItemPosition < mValues.length ?
                mValues[selectedItemPosition] :
                null;
    }
}
