package unnamed;

/**
 * Posted when every open popup has been dismissed.
 */
public class AllPopupsDismissedEvent {
}
