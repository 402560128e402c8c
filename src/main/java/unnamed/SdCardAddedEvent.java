package unnamed;

/**
 * Posted when an SD card has been mounted.
 */
public class SdCardAddedEvent {
}
