/*
 * Event that carries either a TSObservationContainer of tracking observations or an
 * InvalidTrackingObservationsException, depending on which constructor built it.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import java.util.EventObject;

public class TrackingObservationsEvent extends EventObject
{
    
	private static final long serialVersionUID = 1L;

	public TrackingObservationsEvent(Object source, InvalidTrackingObservationsException exception) {
        super(source);
        this.exception = exception;
    }
    
    public TrackingObservationsEvent(Object source,TSObservationContainer container) {
        super(source);
        this.observationContainer = container;
    }
    
    public TSObservationContainer getObservationContainer ()
    {
    	// A stored exception takes precedence: reading the container rethrows it to the caller
    	// instead of returning null.
    	if (this.exception != null)
    	{
    		throw this.exception;
    	}
    	else
    	{
    		return observationContainer;
    	}
    }
    
    private TSObservationContainer observationContainer = null;
	private InvalidTrackingObservationsException exception = null;
}
