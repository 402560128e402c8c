/*
 * Event handed to IPositionListener. It carries either a GNSSObservationContainer or an
 * SsiException; each constructor fills one field and leaves the other null.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

public class PositioningObservationEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private GNSSObservationContainer gnssObservationContainer = null;
	private SsiException exception;
	
	public PositioningObservationEvent(Object source, SsiException exception) {
		super(source);
		this.exception = exception;
	}

	public PositioningObservationEvent(Object source, GNSSObservationContainer gnssObservationContainer) {
		super(source);
		this.gnssObservationContainer = gnssObservationContainer;
	}
	
	/**
	 * @return GNSSObservationContainer contains the GNSS observation.
	 * @throws SsiException - Thrown if the event carries an exception.
	 */
	public GNSSObservationContainer getObservationContainer()
	{
		// An error event never yields a container: reading it rethrows the stored SsiException, so
		// listeners should be ready to catch it.
		if (exception != null)
		{
			throw exception;		
		}
		return gnssObservationContainer;
	}
}
