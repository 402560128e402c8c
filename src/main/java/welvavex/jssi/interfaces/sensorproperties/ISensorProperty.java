package welvavex.jssi.interfaces.sensorproperties;

/**
 * Base interface for getting properties from a sensor.
 *
 */
public interface ISensorProperty {
}
