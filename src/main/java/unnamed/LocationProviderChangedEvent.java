package unnamed;

/**
 * Posted when the location provider has changed.
 */
public class LocationProviderChangedEvent {
}
