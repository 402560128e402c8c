package unnamed;

/**
 * Posted when a popup has been dismissed.
 */
public class PopupDismissedEvent {
}
