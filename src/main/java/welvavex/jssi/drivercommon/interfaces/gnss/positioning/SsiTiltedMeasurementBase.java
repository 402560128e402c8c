/*
 * Abstract base for a tilted measurement interface holding one initially empty list of
 * measurements.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.positioning;

import welvavex.jssi.interfaces.gnss.positioning.ISsiTiltedMeasurement;

public abstract class SsiTiltedMeasurementBase implements ISsiTiltedMeasurement {

    private java.util.ArrayList measurements = new java.util.ArrayList();
}
