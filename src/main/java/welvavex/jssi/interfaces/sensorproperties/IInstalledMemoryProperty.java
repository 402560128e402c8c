package welvavex.jssi.interfaces.sensorproperties;

/**
 * Use this interface to detect the storage type of an installed memory.
 *
 */
public interface IInstalledMemoryProperty extends IValuedSensorProperty {
}
