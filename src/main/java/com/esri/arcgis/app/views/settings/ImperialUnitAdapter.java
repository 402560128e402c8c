/*
 * Imperial choices in spinner order, inches at position 0 and feet at 1, as AccuracyWidget's
 * selection indices expect.
 */
package com.esri.arcgis.app.views.settings;

import android.content.Context;

import unnamed.LengthUnit;

class ImperialUnitAdapter extends UnitAdapter {
    private static final LengthUnit[] mUnits = {LengthUnit.INCHES, LengthUnit.FEET};

    public ImperialUnitAdapter(Context context) {
        super(context, mUnits);
    }
}
