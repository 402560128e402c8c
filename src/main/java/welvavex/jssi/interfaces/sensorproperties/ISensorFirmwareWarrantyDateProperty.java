package welvavex.jssi.interfaces.sensorproperties;

/**
 * Use this interface to detect the SensorFirmwareWarrantyDate of the receiver.
 *
 */
public interface ISensorFirmwareWarrantyDateProperty extends IValuedSensorProperty {
}
