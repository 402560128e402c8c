package unnamed;

/**
 * Posted when the hosting activity pauses.
 */
public class ActivityPausedEvent {
}
