package welvavex.jssi.interfaces.gnss.satellites;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

/**
 * Represents the contents of an event notifying about changes in satellite tracking state.
 */
public class SatelliteUpdateEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private SatelliteContainer satelliteUpdateContainer = null;
    private SsiException exception = null;

    /**
     * Error form of the event. A literal null argument is ambiguous between the two constructors
     * and needs a cast.
     */
    public SatelliteUpdateEvent(Object source, SsiException ssiException) {
        super(source);
        exception = ssiException;
    }

    public SatelliteUpdateEvent(Object source, SatelliteContainer satelliteUpdateContainer) {
        super(source);
        this.satelliteUpdateContainer = satelliteUpdateContainer;
    }

    /**
     * Gets the list of currently tracked satellites and its properties.
     */
    public SatelliteContainer getSatelliteUpdateContainer() {
        // Error events throw their exception here. Data events return the container, which may be
        // null.
        if (exception != null)
            throw exception;
        return satelliteUpdateContainer;
    }
}
