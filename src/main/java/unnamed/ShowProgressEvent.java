package unnamed;

/**
 * Asks for progress to be shown.
 */
public class ShowProgressEvent {
}
