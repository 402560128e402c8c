package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.SphericalAngles;

/**
 * Interface to stream spherical angles from a remote device.
 *
 <p><b>Usage:</b>
 <pre>
 // (Sensor variable "WelvavexCore.Sensors.Sensor s" reflects an instance of a ISsiIdleAngles)
 ISsiIdleAngles idleAngles = (ISsiIdleAngles)s.getSsiInterface(ISsiIdleAngles.class);

 // Add event listener
 //Implemented in class TSIdleAnglesChangedListener :IIdleAnglesChangedListener
 idleAnglesChangedListener = new TSIdleAnglesChangedListener();
 idleAngles.addIdleAnglesChangedListener(idleAnglesChangedListener);

 idleAngles.startStreamingIdleAngles();

 SphericalAngles angles = idleAngles.getIdleAngles();

 idleAngles.stopStreamingIdleAngles();
</pre>
 *
 *
 */
public interface ISsiIdleAngles extends ISsiInterface {
    /**
     * Gets the current idle angles.
     *
     * <b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * <li>This method throws an exception when the device has run into a timeout.</li>
     * </ul>
     *
     * @return The idle angles.
     * @see IdleAnglesChangedEvent
     */
    SphericalAngles getIdleAngles();

    /**
     * Begins the asynchronous call to get the current idle angles.
     *
     * @param callback Callback to be invoked after operation completed.
     */
    void beginGetIdleAngles(AsyncCallback callback);

    /**
     * Starts streaming angles.
     *
     * Streamed angles are sent via an event. To stream angles you have to register your event handler.
     *
     * <b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * </ul>
     *
     * @see IdleAnglesChangedEvent
     */
    void startStreamingIdleAngles();

    /**
     * Begins the asynchronous call to start streaming angles.
     *
     * @param callback Callback to be invoked after operation completed.
     */
    void beginStartStreamingIdleAngles(AsyncCallback callback);

    /**
     * Stops streaming idle angles.
     *
     * <b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * </ul>
     */
    void stopStreamingIdleAngles();

    /**
     * Begins the asynchronous call to stop streaming idle angles.
     *
     * @param callback Callback to be invoked after operation completed.
     */
    void beginStopStreamingIdleAngles(AsyncCallback callback);

    /**
     * Adds an event listener to listen for angles.
     *
     * <b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * </ul>
     *
     * @param listener The listener.
     */
    void addIdleAnglesChangedListener(IIdleAnglesChangedListener listener);

    /**
     * Removes the event listener to listen for angles.
     *
     * <b>Exceptions</b>
     * <ul>
     * <li>This method throws an exception when the device is not accessible.</li>
     * </ul>
     *
     * @param listener The listener.
     */
    void removeIdleAnglesChangedListener(IIdleAnglesChangedListener listener);
}
