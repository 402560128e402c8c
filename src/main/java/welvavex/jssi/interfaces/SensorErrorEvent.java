package welvavex.jssi.interfaces;

import java.util.EventObject;

public class SensorErrorEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Held with its own type so getSensor needs no cast from getSource.
	 */
	private ISensor _sensor;
	private Exception _exception;
	/**
	 * Creates an instance of the sensor error event.
	 * @param sensor the sensor which must not be {@code null}.
	 * @param exception the exception object.
	 */
	public SensorErrorEvent(ISensor sensor, Exception exception) {
		// EventObject rejects a null source, so a null sensor throws IllegalArgumentException
		// here.
		super(sensor);
		this._sensor = sensor;
		this._exception = exception;
	}
	/**
	 * Gets the sensor object
	 * @return The sensor object.
	 */
	public ISensor getSensor() {
		return _sensor;
	}
	/**
	 * Gets the exception
	 * @return The exception.
	 */
	public Exception getException() {
		return this._exception;
	}

}
