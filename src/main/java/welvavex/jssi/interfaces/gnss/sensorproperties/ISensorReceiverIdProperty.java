package welvavex.jssi.interfaces.gnss.sensorproperties;

import welvavex.jssi.interfaces.sensorproperties.IValuedSensorProperty;

/**
 * Receiver ID. Represents the receiver ID of this sensor
 */
public interface ISensorReceiverIdProperty extends IValuedSensorProperty {

}
