package unnamed;

/**
 * Posted before the basemap is switched.
 */
public class BaseMapSwitchPreEvent {
}
