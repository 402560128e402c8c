package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Collections;
import java.util.Set;

/**
 * The device's Bluetooth adapter and its paired receivers. A device without Bluetooth has none.
 */
public final class BluetoothDeviceUtils {

    private BluetoothDeviceUtils() {
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Ready once switched on, not while turning on or off.
     */
    public static boolean isBluetoothReady() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
    }

    public static Set<BluetoothDevice> getPairedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
        return devices == null ? Collections.<BluetoothDevice>emptySet() : devices;
    }

    public static boolean isPaired(String address) {
        return getBluetoothDevice(address) != null;
    }

    /**
     * The paired device with this address, or null.
     */
    public static BluetoothDevice getBluetoothDevice(String address) {
        for (BluetoothDevice device : getPairedDevices()) {
            if (device.getAddress().equalsIgnoreCase(address)) {
                return device;
            }
        }
        return null;
    }
}
