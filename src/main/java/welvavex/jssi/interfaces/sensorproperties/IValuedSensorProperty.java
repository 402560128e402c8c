package welvavex.jssi.interfaces.sensorproperties;

/**
 * Base interface for getting values from a sensor property.
 *
 */
public interface IValuedSensorProperty extends ISensorProperty {
    /**
     * Get the value of the sensor-property. The type of the returned object depends on the
     * browsed sensor property.
     *
     * @return the current value of the property
     */
    Object getValue();
}
