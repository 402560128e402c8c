package welvavex.jssi.interfaces.radioconfigurationbeta;

/**
 * Base class for all radio configuration interfaces.
 * Implementers need to be sure to derive from this interface for every
 * radio protocol they implement.
 */
public interface IRadioConfigurationBeta {

    /**
     * Gets the radio protocol of the radio configuration.
     * This property enables clients to identify the type of the radio.
     */
    public RadioProtocolType getRadioProtocol();
}
