package unnamed;

/**
 * Told when the Bluetooth adapter a receiver is reached through is switched on or off.
 */
public interface BluetoothConnectionListener {
    void onDeviceEnabled();

    void onDeviceDisabled();
}
