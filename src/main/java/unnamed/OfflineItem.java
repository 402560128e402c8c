package unnamed;

/**
 * A map item whose data is kept on the device.
 */
public interface OfflineItem extends MapItem {
}
