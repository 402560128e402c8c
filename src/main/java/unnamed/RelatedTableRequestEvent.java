package unnamed;

/**
 * Posted when a related table is shown.
 */
public class RelatedTableRequestEvent {
}
