/*
 * Metric choices in spinner order, centimeters at position 0 and meters at 1, as AccuracyWidget's
 * selection indices expect.
 */
package com.esri.arcgis.app.views.settings;

import android.content.Context;

import unnamed.LengthUnit;

class MetricUnitAdapter extends UnitAdapter {
    private static final LengthUnit[] mUnits = {LengthUnit.CENTIMETERS, LengthUnit.METERS};

    public MetricUnitAdapter(Context context) {
        super(context, mUnits);
    }
}
