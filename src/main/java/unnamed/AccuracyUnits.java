/*
 * Converts a LengthUnit, either one passed in or the stream accuracy unit from the current portal
 * account's user settings, into a geometry LinearUnit. Feet and inches map to the US unit codes.
 */
package unnamed;

import com.esri.arcgis.app.framework.CollectorUserSettings;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Unit;

public final class AccuracyUnits {

  public static LinearUnit getStreamAccuracyLinearUnit() {
    // The settings object is cast to CollectorUserSettings, so any other settings type throws
    // ClassCastException here.
    return toLinearUnit(((CollectorUserSettings) PortalAccountManager.getInstance().getUserSettings()).getStreamAccuracyUnit());
  }

  public static LinearUnit toLinearUnit(LengthUnit unit) {
    int code;
    switch (unit){
      case CENTIMETERS:
        code = LinearUnit.Code.CENTIMETER;
        break;
      case FEET:
        code = LinearUnit.Code.FOOT_US;
        break;
      case INCHES:
        code = LinearUnit.Code.INCH_US;
        break;
      case METERS:
        code = LinearUnit.Code.METER;
        break;
      default:
        code = 0;
    }
    return (LinearUnit) Unit.create(code);
  }
}
