package welvavex.jssi.interfaces.sensorproperties;

/**
 * Use this interface to detect the current serial number of the sensor.
 *
 */
public interface ISensorSerialNumberProperty extends IValuedSensorProperty {
}
