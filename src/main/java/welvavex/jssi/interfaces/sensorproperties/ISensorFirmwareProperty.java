package welvavex.jssi.interfaces.sensorproperties;

/**
 * Use this interface to detect the firmware of the sensor.
 *
 */
public interface ISensorFirmwareProperty extends IValuedSensorProperty {
}
