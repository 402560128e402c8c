package welvavex.jssi.interfaces.totalstation.tilt;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * This interface supplies the methods for an SSi tilt sensor.
 *
 */
public interface ISsiTilt extends ISsiInterface
{
	/**
	 * Returns a collection containing all supported tilt states of the tilt sensor.
	 * @return the supported tilt states
	 */
	public Collection listSupportedTiltStates();
	
	/**
	 * Checks if given tilt state is supported
	 * @param tiltState can be any value from TiltState
	 * @return boolean value in terms of whether the tilt state is supported or not
	 */
	public boolean isTiltStateSupported(TiltState tiltState);
	
	/**
	 * Reads the tilt values from sensor.
	 * @return LevelTilt containing the tilt data
	 */
	public LevelTilt getTilt();
	
	/**
	 * Called for retrieving the asynchronous equivalent to the function GetTilt
	 * @param callback called upon completion of the method
	 * @see #getTilt()
	 */
	public void beginGetTilt(AsyncCallback callback);	
	
	/**
	 * Activates the automatic retrieval of tilt values from the sensor.
	 * Changes are reported to the registered tilt and tilt state listeners.
	 */
	public void startStreamingTiltValues();
	
	/**
	 * Called for starting the asynchronous equivalent to the function StartStreamingTiltValues
	 * @param callback called upon completion of the method
	 * @see #startStreamingTiltValues()
	 */
	public void beginStartStreamingTiltValues(AsyncCallback callback);	
	
	/**
	 * Stops permanent request of tilt values received from sensor if it is started.
	 */
	public void stopStreamingTiltValues();
	
	/**
	 * Called for stopping the asynchronous equivalent to the function StopStreamingTiltValues
	 * @param callback called upon completion of the method
	 * @see #stopStreamingTiltValues()
	 */
	public void beginStopStreamingTiltValues(AsyncCallback callback);
	
	/**
	 * Adds an EventListener for tilt changes.
	 *@param listener called when tilt is changed.
	 * @see #removeTiltChangedListener(ITiltChangedListener)
	 */
	public void addTiltChangedListener(ITiltChangedListener listener);

	/**
	 * Removes an EventListener for tilt changes.
	 *@param listener called when tilt is changed.
	 * @see #addTiltChangedListener(ITiltChangedListener)
	 */
	public void removeTiltChangedListener(ITiltChangedListener listener);

	/**
	 * Adds an EventListener for tilt state changes.
	 *@param listener called when tilt state is changed.
	 * @see #removeTiltStateChangedListener(ITiltStateChangedListener)
	 */
	public void addTiltStateChangedListener(ITiltStateChangedListener listener);

	/**
	 * Removes an EventListener for tilt state changes
	 *@param listener called when tilt state is changed.
	 * @see #addTiltStateChangedListener(ITiltStateChangedListener)
	 */
	public void removeTiltStateChangedListener(ITiltStateChangedListener listener);
}
