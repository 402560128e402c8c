package welvavex.jssi.interfaces.totalstation;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface to change the track light state of a remote device.
 *
 <p><b>Usage:</b>
<pre>
    // (Sensor variable "WelvavexCore.Sensors.Sensor s" reflects an instance of a IMotorizedTSTunnelThreeSensor)
    ISsiTrackLight trackLight = (ISsiTrackLight)s.getSsiInterface(ISsiTrackLight.class);

    if (trackLight.isTrackLightStateSupported(TrackLightState.LeftFlash))
    {
        trackLight.setTrackLightState(TrackLightState.LeftFlash);
    }
</pre>
 *
 *
 */

public interface ISsiTrackLight extends ISsiInterface {
	/**
	 * Retrieves a list of supported track light states.
	 * 
	 * <p><b>Remarks</b>
	 * <ul>
	 * <li>Some sensors connected via bluetooth supports red laser messasging only. In 
	 * 	 this case the sensor returns with an empty list of track light states.</li>
	 * </ul>
	 * 
	 * <p><b>Exceptions</b>
	 * <ul>
	 * <li>This method throws an exception when the device is not accessible.</li>
	 * </ul>
	 * 
	 * @return	A collection of supported TrackLightState elements.
	 * @see ISsiTrackLight#isTrackLightStateSupported(TrackLightState)
	 */
	Collection listSupportedTrackLightStates();
	
	/**
	 * Checks if a given track light state is supported.
	 * 
	 * <p><b>Exceptions</b>
	 * <ul>
     * <li>This method will throw an exception when <code>trackLightState</code> is <c>Null</c>.</li>
	 * <li>This method throws an exception when the device is not accessible.</li>
	 * </ul>
	 * 
	 * @param trackLightState	The track light state
	 * @return	Returns <see langword="true"/> when track light state is supported. Otherwise, <see langword="false"/> is returned.
	 * @exception NullPointerException When <see cref="trackLightState"/> is <see langword="null"/>.
	 * @see ISsiTrackLight#listSupportedTrackLightStates()
	 */
	boolean isTrackLightStateSupported(TrackLightState trackLightState);

	/**
	 * Returns the current track light state.
	 * 
	 * <p><b>Exceptions</b>
	 * <ul>
	 * <li>This method throws an exception when the device is not accessible.</li>
	 * <li>This method throws an exception when the device has run into a timeout.</li>
	 * <li>This method throws an exception when the device replies with an instrument error.</li>
	 * </ul>
	 * 
	 * @return The current track light state.
	 * @see ISsiTrackLight#getTrackLightState()
	 */
	TrackLightState getTrackLightState();
	
	/**
	 * Begins the asynchronous call to get the current track light state.
	 * 
	 * @param callback Callback to be invoked after operation completed.
	 * @see ISsiTrackLight#getTrackLightState()
	 */
	void beginGetTrackLightState(AsyncCallback callback);

	/**
	 * Sets the track light state.
	 * 
	 * <p><b>Exceptions</b>
	 * <ul>
     * <li>This method will throw an exception when <code>trackLightState</code> is <c>Null</c>.</li>
	 * <li>This method throws an exception when the device is not accessible.</li>
	 * <li>This method throws an exception when the device has run into a timeout.</li>
	 * <li>This method throws an exception when the device replies with an instrument error.</li>
	 * </ul>
	 * 
	 * @param trackLightState The desired track light state.
	 * @see ISsiTrackLight#setTrackLightState(TrackLightState)
	 */
	void setTrackLightState(TrackLightState trackLightState);
	
	/**
	 * Begins the asynchronous call to set the current track light state.
	 * 
	 * @param trackLightState		The desired track light state.
	 * @param callback	Callback to be invoked after operation completed.
	 * @see ISsiTrackLight#setTrackLightState(TrackLightState)
	 */
	void beginSetTrackLightState(TrackLightState trackLightState, AsyncCallback callback);
}
