/*
 * Adapts one Bluetooth receiver to the location data source base class. It owns a single
 * BluetoothConnection to the given device and registers itself as that connection's listener.
 * Start, stop and enabled queries are forwarded to the connection. Connection enable and disable
 * callbacks become provider notifications, and the disconnected and disabled notifications reach
 * listeners only while the Bluetooth adapter is enabled and ready.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.esri.arcgis.app.framework.CollectorApp;

/**
 * Location data source for a Welvavex receiver connected over Bluetooth.
 *
 * The data source URL has the form "bth://device-address/".
 *
 */

public class BluetoothLocationDataSource extends AbstractLocationDataSource implements BluetoothConnectionListener {

    public static final String TAG = BluetoothLocationDataSource.class.getSimpleName();

    private BluetoothDevice device;
    private String receiverName;
    private final BluetoothConnection connection;

    public BluetoothLocationDataSource(BluetoothDevice device) {
        super(CollectorApp.getApp());
        this.device = device;
        connection = new BluetoothConnection(device);
        // Registered in the constructor, before any start, so every callback from the connection
        // reaches this object.
        connection.setListener(this);
        // The name is captured once here; if the device reports no name, string concatenation
        // renders it as the text "null".
        this.receiverName = "Welvavex " + device.getName();
    }

    @Override
    @NonNull
    protected String getDataSourceUrl() {
        return String.format("bth://%1$s/", device.getAddress().toLowerCase().replace(':', '-'));
    }

    @Override
    public boolean isEnabled() {
        return connection.isEnabled();
    }

    @Override
    public String getReceiverName() {
        return receiverName;
    }

    @Override
    public void startProviderListener() {
        connection.start();
    }

    @Override
    public void stopProviderListener() {
        connection.stop();
    }

    @Override
    public void notifyLocationDatasourceListenersProviderDisconnected() {
        // Only notify while Bluetooth is enabled and ready
        if (BluetoothDeviceUtils.isBluetoothEnabled() && BluetoothDeviceUtils.isBluetoothReady())
            super.notifyLocationDatasourceListenersProviderDisconnected();
    }

    @Override
    public void notifyLocationDatasourceListenersProviderDisabled() {
        // Only notify while Bluetooth is enabled and ready
        if (BluetoothDeviceUtils.isBluetoothEnabled() && BluetoothDeviceUtils.isBluetoothReady())
            super.notifyLocationDatasourceListenersProviderDisabled();
    }

    @Override
    public void onDeviceDisabled() {
        // Goes through the gated override, so a disable callback is dropped while the adapter is
        // off or not ready.
        notifyLocationDatasourceListenersProviderDisabled();
    }

    @Override
    public void onDeviceEnabled() {
        // The enabled notification has no such gate.
        notifyLocationDatasourceListenersProviderEnabled();
    }
}
