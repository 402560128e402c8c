package unnamed;

/**
 * Asks for the open popup to be closed.
 */
public class ClosePopupEvent {
}
