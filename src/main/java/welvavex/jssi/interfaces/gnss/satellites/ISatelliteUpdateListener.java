package welvavex.jssi.interfaces.gnss.satellites;

/**
 * An event listener that provides notification on changes in satellite tracking state.
 */
public interface ISatelliteUpdateListener {
    /**
     * Indicates a change in satellite tracking.
     * To receive satellite update events, you may call the method
     * {@link ISsiSatellites#startSatelliteStreaming()} after applying a listener by calling
     * {@link ISsiSatellites#addSatelliteUpdateListener(ISatelliteUpdateListener)}.
     *
     * @param satelliteUpdateEvent Satellite update event descriptor that contains
     *                             additional data.
     */
    void onSatelliteUpdate(SatelliteUpdateEvent satelliteUpdateEvent);
}
