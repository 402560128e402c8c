package welvavex.jssi.interfaces.sensorproperties;

/**
 * Use this interface to detect the name of the connected sensor.
 *
 */
public interface ISensorNameProperty extends IValuedSensorProperty {
}
