package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.esri.arcgis.app.framework.CollectorApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The link to a Bluetooth receiver: watches the adapter being switched on and off for its
 * listener, and opens the receiver's serial port.
 */
public class BluetoothConnection {

    /**
     * The serial port profile that receivers send their data on.
     */
    static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private BluetoothConnectionListener listener;
    private BroadcastReceiver receiver;
    private BluetoothSocket socket;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    public void setListener(BluetoothConnectionListener listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return BluetoothDeviceUtils.isBluetoothEnabled();
    }

    /**
     * Starts watching the adapter; repeated calls register once.
     */
    public void start() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if (listener == null) {
                        return;
                    }
                    if (state == BluetoothAdapter.STATE_ON) {
                        listener.onDeviceEnabled();
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        listener.onDeviceDisabled();
                    }
                }
            };
            CollectorApp.getApp().registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    public void stop() {
        if (receiver != null) {
            CollectorApp.getApp().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Connects to the receiver's serial port and gives the stream it sends on.
     */
    public InputStream open() throws IOException {
        socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        socket.connect();
        return socket.getInputStream();
    }

    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            socket = null;
        }
    }
}
