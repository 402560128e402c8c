package welvavex.jssi.interfaces.sensorproperties;

/**
 * Use this interface to detect the current model of the sensor.
 *
 */
public interface ISensorModelProperty extends IValuedSensorProperty {
}
