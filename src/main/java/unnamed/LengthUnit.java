package unnamed;

import com.esri.arcgis.app.R;

/**
 * The units a required accuracy is entered and kept in; each names its label for the unit spinner.
 */
public enum LengthUnit {
    METERS(R.string.accuracy_metric_unit_meters),
    CENTIMETERS(R.string.accuracy_metric_unit_centimeters),
    FEET(R.string.accuracy_imperial_unit_feet),
    INCHES(R.string.accuracy_imperial_unit_inches);

    private final int mNameResId;

    LengthUnit(int nameResId) {
        mNameResId = nameResId;
    }

    public int getNameResId() {
        return mNameResId;
    }
}
