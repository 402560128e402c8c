package welvavex.jssi.interfaces.power;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Root interface for power.
 */
public interface ISsiPower extends ISsiInterface {

	/**
	 * Add a {@link ICurrentPowerSourceChangedListener} to be notified on state changes of the currently active power source.
	 * @param listener The {@link ICurrentPowerSourceChangedListener} instance.
	 * @see #removeCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener)
	 */
	public void addCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener listener);

	/**
	 * Remove a {@link ICurrentPowerSourceChangedListener} to be notified on state changes of the currently active power source.
	 * @param listener The {@link ICurrentPowerSourceChangedListener} instance.
	 * @see #addCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener)
	 */
	public void removeCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener listener);

	/**
	 * Get the {@link IPowerSource} representation of the currently selected power source.
	 * This call will block until the power source information was received from the server.
	 * @return The {@link IPowerSource} instance of the currently selected power source.
	 * @see #beginGetCurrentPowerSource(AsyncCallback)
	 */
	public IPowerSource getCurrentPowerSource();

	/**
	 * Get the list of {@link IPowerSource} objects which describe the power sources available at the connected device.
	 * This call will block until the power sources have been received from the server.
	 * @return The collection of {@link IPowerSource} objects describing the power sources of the connected device.
	 * @see #beginGetPowerSources(AsyncCallback)
	 */
	public Collection getPowerSources();

	/**
	 * Starts an async process to get the currently selected power source which is described by an {@link IPowerSource} object.
	 * @param callback The {@link AsyncCallback} which should be notified after the operation finished.
	 * @see #getCurrentPowerSource()
	 */
	public void beginGetCurrentPowerSource(AsyncCallback callback);

	/**
	 * Starts an async process to get the list of available {@link IPowerSource} which are available for the connected remote device.
	 * @param callback The {@link AsyncCallback} which should be notified after the operation finished.
	 * @see #getPowerSources()
	 */
	public void beginGetPowerSources(AsyncCallback callback);
}
