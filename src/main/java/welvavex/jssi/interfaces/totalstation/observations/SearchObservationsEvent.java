/*
 * Event that hands a TSObservationContainer from a search to its listeners; the container is fixed
 * at construction and is null when the caller passes null.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import java.util.EventObject;

public class SearchObservationsEvent extends EventObject
{
    private static final long serialVersionUID = 1L;
	private TSObservationContainer observationContainer = null;
	
    public SearchObservationsEvent(Object source, TSObservationContainer observation) {
        super(source);
        observationContainer = observation;
    }
    
    public TSObservationContainer getObservation ()
    {
        return observationContainer;
    }
}
