package unnamed;

/**
 * Posted when the map's application properties, such as its search settings, are set.
 */
public class ApplicationPropertiesSetEvent {
}
