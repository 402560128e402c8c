package welvavex.jssi.interfaces.sensorproperties;

/**
 * Use this interface to detect the SensorFirmwareExpireDate of the receiver.
 *
 */
public interface ISensorFirmwareExpireDateProperty extends IValuedSensorProperty {
}
