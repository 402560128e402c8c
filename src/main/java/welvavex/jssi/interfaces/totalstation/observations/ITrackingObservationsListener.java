package welvavex.jssi.interfaces.totalstation.observations;

import java.util.EventListener;

/**
 * The class <code>ITrackingObservationsListener</code> represents an interface of the consumer, who wants to get tracking observation
 */
public interface ITrackingObservationsListener extends EventListener
{
    /**
     * Handle the event send by the provider during tracking observation process.
     *
     * @param observationTrackedEvent the data of the tracked observation
     */
    void observationTracked(final TrackingObservationsEvent observationTrackedEvent);
}
