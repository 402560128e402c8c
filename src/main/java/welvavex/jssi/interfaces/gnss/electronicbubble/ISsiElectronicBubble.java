package welvavex.jssi.interfaces.gnss.electronicbubble;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * The ISsiElectronicBubble interface provides the access to the electronic bubble sensors of the device. 
 */
public interface ISsiElectronicBubble extends ISsiInterface {

	/**
	 * Register a new listener.
	 * 
	 * @param listener The notification will be called via this object.
	 */
	public void addElectronicBubbleStateListener(IElectronicBubbleStateListener listener);

	/**
	 * Register a new listener.
	 * 
	 * @param listener The notification will be called via this object.
	 */
	public void addTiltValuesListener(ITiltValuesListener listener);

	/**
	 * Reads the calibration age information from the device.
	 * @param callback The callback method will be called as soon as the calibration age information is read
	 * @see AsyncCallback#stateChanged(welvavex.jssi.interfaces.IAsyncResult)
	 */
	public void beginGetCalibrationAgeInformation(AsyncCallback callback);

	/**
	 * Read the tilt values from the device.
	 * 
	 * @param callback The callback will be called as soon the tilt values could be read from the device.
	 * @see AsyncCallback#stateChanged(welvavex.jssi.interfaces.IAsyncResult)
	 */
	public void beginGetTiltValues(AsyncCallback callback);

	/**
	 * Sets the calibration age limit on the device.
	 * @param limit following value range: positive int seconds, zero (no limit)
	 * @param callback The callback will be called as soon as the calibration age limit was set.
	 * @see AsyncCallback#stateChanged(welvavex.jssi.interfaces.IAsyncResult) 
	 */
	public void beginSetCalibrationAgeLimit(int limit, AsyncCallback callback);

	/**
	 * Starts the streaming of the tilt values from the device.
	 * <p />
	 * The tilt values will be received by the listener {@link #addTiltValuesListener(ITiltValuesListener)}
	 * @param callback The callback will be called as soon as the streaming was started
	 * @see AsyncCallback#stateChanged(welvavex.jssi.interfaces.IAsyncResult)
	 */
	public void beginStartStreamingTiltValues(AsyncCallback callback);

	/**
	 * Stops the streaming of the tilt values from the device.
	 * 
	 * @param callback The call back instance will be called as soon the streaming was stopped.
	 * @see AsyncCallback#stateChanged(welvavex.jssi.interfaces.IAsyncResult) 
	 */
	public void beginStopStreamingTiltValues(AsyncCallback callback);

	/**
	 * @return The calibration age information.
	 */
	public CalibrationAgeInformation getCalibrationAgeInformation();

	/**
	 * @return The electronic bubble state.
	 */
	public ElectronicBubbleState getElectronicBubbleState();

	/**
	 * @return The tilt values.
	 */
	public TiltValues getTiltValues();

	/**
	 * Unregister a listener.
	 * 
	 * @param listener The listener will be unregistered.
	 */
	public void removeElectronicBubbleStateListener(IElectronicBubbleStateListener listener);

	/**
	 * Unregister a listener.
	 * 
	 * @param listener The listener will be unregistered.
	 */
	public void removeTiltValuesListener(ITiltValuesListener listener);

	/**
	 * Sets the calibration age limit on the device.
	 * @param limit following value range: positive int seconds, zero (no limit)
	 */
	public void setCalibrationAgeLimit(int limit);

	/**
	 * Starts the streaming of the tilt values from the device.
	 * <p />
	 * The tilt values will be received by the listener {@link #addTiltValuesListener(ITiltValuesListener)}
	 */
	public void startStreamingTiltValues();

	/**
	 * Stops the streaming of the tilt values from the device.
	 */
	public void stopStreamingTiltValues();

}
