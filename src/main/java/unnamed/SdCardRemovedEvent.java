package unnamed;

/**
 * Posted when an SD card has been removed.
 */
public class SdCardRemovedEvent {
}
