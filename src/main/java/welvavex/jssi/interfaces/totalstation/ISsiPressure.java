package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface to get the pressure of a remote device.
 *
 *
 *
 */
public interface ISsiPressure extends ISsiInterface {
    /**
     * Gets the current pressure.
     *
     * <b>Remarks</b>
     * <ul>
     * <li>This method will return <code>Double.NaN</code> when the device doesn't support it.</li>
     * </ul></p>
     *
     * <b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * </ul>
     *
     * @return current pressure
     * @see ISsiPressure#beginGetPressure(AsyncCallback)
     */
    double getPressure();

    /**
     * Begins the asynchronous call to get the current pressure.
     *
     * @param callback callback to be invoked after operation completed.
     * @see ISsiPressure#getPressure()
     */
    void beginGetPressure(AsyncCallback callback);
}
