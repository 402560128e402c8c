package unnamed;

/**
 * Posted when the results have been cleared.
 */
public class ResultsClearedEvent {
}
