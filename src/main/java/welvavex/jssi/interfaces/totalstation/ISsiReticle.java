package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface to adjustment the lighting of the instrument's reticle.
 *
 <p><b>Usage:</b>
<pre>
    // (Sensor variable "WelvavexCore.Sensors.Sensor s" reflects an instance of a IMotorizedTSTunnelThreeSensor)
    ISsiReticle reticle = (ISsiReticle)s.getSsiInterface(ISsiReticle.class);
    int brightness = reticle.getReticleBrightness();
    reticle.setReticleBrightness(brightness++);
</pre>
 *
 *
 */
public interface ISsiReticle extends ISsiInterface {
	/**
	 * Gets the relative brightness of the instruments reticle.
	 *
	 * <p><b>Remarks</b>
	 * The range of reticle brightness values is from 0 to 3. Zero stands for reticle is switched off.
	 *
	 * <p><b>Exceptions</b>
	 * <ul>
	 * <li>This method throws an exception when the device is not accessible.</li>
	 * <li>This method throws an exception when the device has run into a timeout.</li>
     * <li>This method throws an exception when the device replies with an instrument error.</li>
     * <li>This method throws an exception when the argument wasn't in the correct range.</li>
	 * </ul>
	 *
     * @return The current relative reticle brightness.
	 */
	int getReticleBrightness();

	/**
	 * Begins the asynchronous call to get the relative brightness of the instruments reticle.
	 *
	 * @param callback Callback to be invoked after operation completed.
	 */
	void beginGetReticleBrightness(AsyncCallback callback);

	/**
	 * Sets the relative brightness of the instruments reticle.
	 *
	 * <b>Exceptions</b>
	 * <ul>
	 * <li>This method throws an exception when the device is not accessible.</li>
	 * <li>This method throws an exception when the device has run into a timeout.</li>
	 * <li>This method throws an exception when the device replies with an instrument error.</li>
	 * <li>This method throws an exception when the argument wasn't in the correct range.</li>
	 * </ul>
	 *
	 * @param reticleBrightness The desired relative brightness.
	 */
	void setReticleBrightness(int reticleBrightness);

	/**
	 * Begins the asynchronous call to set the brightness of the instruments reticle.
	 *
	 * @param reticleBrightness The desired relative brightness.
	 * @param callback Callback to be invoked after operation completed.
	 */
	void beginSetReticleBrightnesss(int reticleBrightness, AsyncCallback callback);
}
