package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface to set the status of the compensator of a sensor.
 *
 <p><b>Usage:</b>
<pre>
    // (Sensor variable "WelvavexCore.Sensors.Sensor s" reflects an instance of a IMotorizedTSTunnelThreeSensor)

    // Disable tilt compensator
    ISsiTiltCompensator tiltCompensator = (ISsiTiltCompensator)s.getSsiInterface(ISsiTiltCompensator.class);
    tiltCompensator.setEnabled = false;
</pre>
 *
 *
 */

public interface ISsiTiltCompensator extends ISsiInterface {
	/**
	 * Gets whether compensation is enabled.
	 * 
	 * <p><b>Remarks</b>
	 * Set it to false, if compensation has been already done according to the
     * formula "angles + rotation - compensation" to compute corrected
	 * angles with the following object data: 
	 * <ul>
     *     <li>angles - field angles</li>
     *     <li>rotation - object pick up rotation into null orientation</li>
     *     <li>compensation - absolute tilt from compensator</li>
	 * </ul>
	 * The SSv1 or SSv3 ssi interfaces won't compensate angles byLs_Compute of if compensator is not enabled.
	 * 
	 * <p><b>Exceptions</b>
	 * <ul>
	 * <li>This method throws an exception when the device is not accessible.</li>
	 * </ul>
	 * 
	 * @return <code>true</code> if compensator is enabled, otherwise <code>false</code>.
	 */
	boolean getEnabled();
	
	/**
	 * Begins the asynchronous call to get whether the compensator is enabled.
	 * 
	 * @param callback Callback to be invoked after operation completed.
	 */
	void beginGetEnabled(AsyncCallback callback);
	
	/**
	 * Sets whether compensation is enabled.
	 *
	 * @param enabled <code>true</code> if compensator is enabled, otherwise <code>false</code>.
	 */
	void setEnabled(boolean enabled);
	
	/**
	 * Begins the asynchronous call to set whether compensation is enabled.
	 * 
	 * @param enabled <code>true</code> if compensator is enabled, otherwise <code>false</code>.
	 * @param callback Callback to be invoked after operation completed.
	 */
	void beginSetEnabled(boolean enabled, AsyncCallback callback);
}
