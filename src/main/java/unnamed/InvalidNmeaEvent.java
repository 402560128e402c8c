package unnamed;

/**
 * Posted when the location source keeps receiving invalid NMEA sentences.
 */
public class InvalidNmeaEvent {
}
