package welvavex.jssi.interfaces.startupconfiguration;

import java.util.Collection;

import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface to adjust the startup mode of a remote device.
 *
 <p><b>Usage:</b>
<pre>
    // (Sensor variable "WelvavexCore.Sensors.Sensor s" reflects an instance of a ISignalInspectorSensor)
    ISsiStartupConfiguration StartupConfiguration = (ISsiStartupConfiguration)s.getSsiInterface("Welvavex.Jssi", "StartupConfiguration", 0);
     if (StartupConfiguration.isSupported(StartupMode.DefaultStartup)) {
    	 StartupConfiguration.setStartupMode(StartupMode.DefaultStartup);
     }

    StartupMode startupMode = StartupConfiguration.getStartupMode();
</pre>
 *
 *
 */

public interface ISsiStartupConfiguration extends ISsiInterface {
	/**
	 * Retrieves a list of supported startup modes.
	 *
     * <b>Remarks</b>
     * <ul>
	 * <li>Sensor connected via Bluetooth interface always returns an empty list.</li>
	 * </ul>
	 *
     * <b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * </ul>
	 *
	 * @return A collection of elements of type StartupMode.
	 */
	Collection listSupportedStartupModes();

	/**
	 * Checks if a given startup mode is supported.
	 *
     * <b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * </ul>
	 *
	 * @param startupMode	The startup mode.
	 * @return	Returns true, if the given startup mode is supported. Otherwise, false is returned.
	 * @throws ArgumentNullException	Thrown when startupMode is NULL.
	 */
	boolean isSupported(StartupMode startupMode);

	/**
	 * Returns the current default startup mode.
	 *
     * <b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * </ul>
	 *
	 * @return The startup mode.
	 */
	StartupMode getStartupMode();

	/**
	 * Sets the default startup mode.
	 *
	 * The change takes effect at the next startup.
	 *
     * <b>Exceptions</b>
     * <ul>
     * <li>ArgumentNullException: Thrown when startupMode is NULL.</li>
     * <li>BluetoothDeviceException: Thrown when the device is not accessible.</li>
     * <li>MeasurementSystemException: Thrown when the device doesn't support this operation.</li>
     * </ul>
	 *
	 * @param startupMode	The startup mode.
	 */
	void setStartupMode(StartupMode startupMode);
}
