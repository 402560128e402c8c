package welvavex.jssi.interfaces.gnss.sensorproperties;

import welvavex.jssi.interfaces.sensorproperties.IValuedSensorProperty;

/**
 * Number of channels. Represents the number of channels available for
 * this sensor
 */
public interface ISensorNumberOfChannelsProperty extends IValuedSensorProperty {
}
