package unnamed;

/**
 * A location data source whose positions can come from NMEA sentences.
 */
public interface NmeaDataSource {
    /**
     * Whether the source can give NMEA sentences at all.
     */
    boolean isNmeaSupported();

    /**
     * Whether the source's NMEA sentences are set aside for Android's locations.
     */
    boolean isNmeaDisabled();
}
