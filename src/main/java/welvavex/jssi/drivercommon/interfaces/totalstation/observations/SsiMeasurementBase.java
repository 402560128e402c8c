package welvavex.jssi.drivercommon.interfaces.totalstation.observations;

import welvavex.jssi.interfaces.totalstation.observations.ISsiMeasurement;

/**
 * Base class for all implementations of the ISsiMeasurement interface.
 */
public abstract class SsiMeasurementBase  implements ISsiMeasurement{


}
