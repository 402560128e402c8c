package unnamed;

/**
 * The kind of device a location provider is: the device's own receiver, a Bluetooth receiver or a
 * receiver on USB. Stored by name.
 */
public enum LocationProviderType {
    INTEGRATED, BLUETOOTH, USB
}
