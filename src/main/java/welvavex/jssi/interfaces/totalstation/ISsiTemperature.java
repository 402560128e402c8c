package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface to get the temperature of a remote device.
 *
 *
 *
 */
public interface ISsiTemperature extends ISsiInterface {
    /**
     * Gets the current temperature.
     *
     * <b>Remarks</b>
     * <ul>
     * <li>This method will return <code>Double.NaN</code> when the device
     *     doesn't support it.</li>
     * </ul>
     *
     * <b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * </ul>
     *
     * @return current temperature
     * @see ISsiTemperature#beginGetTemperature(AsyncCallback)
     */
    double getTemperature();

    /**
     * Begins the asynchronous call to get the current temperature.
     *
     * @param callback callback to be invoked after operation completed.
     * @see ISsiTemperature#getTemperature()
     */
    void beginGetTemperature(AsyncCallback callback);
}
