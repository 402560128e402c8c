package unnamed;

/**
 * Whether the device's own provider uses Android's location services instead of the receiver's
 * NMEA sentences. FORCE_USE is set by the app when the sentences turn out invalid. Stored by
 * ordinal, so the order stays.
 */
public enum LocationServicesUse {
    USE, DONT_USE, FORCE_USE
}
