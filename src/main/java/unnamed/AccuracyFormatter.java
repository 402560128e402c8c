package unnamed;

import com.esri.core.geometry.LinearUnit;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Formats accuracies, which the app keeps in meters, for display and reads entered ones back.
 */
public final class AccuracyFormatter {

    /**
     * One foot in meters: an accuracy entered in inches at or above it is kept in feet.
     */
    public static final double FEET_THRESHOLD_METERS = 0.3048;

    private AccuracyFormatter() {
    }

    /**
     * The number alone with at most two decimals, in the default locale.
     */
    public static String format(double value) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        return format.format(value);
    }

    /**
     * An accuracy in meters shown in the given unit with its abbreviation, e.g. 0.5 in
     * centimeters gives "50 cm". NaN, which marks a missing fix, gives an empty text.
     */
    public static String format(double accuracyInMeters, LinearUnit unit) {
        return Double.isNaN(accuracyInMeters) ? "" : format(unit.convertFromMeters(accuracyInMeters)) + " " + getAbbreviation(unit);
    }

    /**
     * Reads a number in the default locale; text that is no number gives NaN.
     */
    public static double parse(String text) {
        try {
            return NumberFormat.getNumberInstance().parse(text.trim()).doubleValue();
        } catch (ParseException e) {
            return Double.NaN;
        }
    }

    private static String getAbbreviation(LinearUnit unit) {
        switch (unit.getID()) {
            case LinearUnit.Code.CENTIMETER:
                return "cm";
            case LinearUnit.Code.FOOT:
            case LinearUnit.Code.FOOT_US:
                return "ft";
            case LinearUnit.Code.INCH_US:
                return "in";
            default:
                return "m";
        }
    }
}
