/*
 * Event carrying the tracking state reported by its source; the state is fixed at construction and
 * read through getTrackingState.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import java.util.EventObject;

public class TrackingStateChangedEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public TrackingStateChangedEvent(Object source, TrackingState trackingState) {
        super(source);
        this.trackingState = trackingState;
    }

    public TrackingState getTrackingState() {
    	return trackingState;
    }
        
    private TrackingState trackingState;
}
