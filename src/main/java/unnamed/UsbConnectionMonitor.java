/*
 * Tracks whether USB hardware accepted by a listener is attached. The starting state comes from
 * the filter's matches() at construction, or false for a null filter. start registers a
 * UsbEventReceiver with the application for the device and accessory attach and detach broadcasts.
 * That receiver updates device and connected through package-private members, then calls the
 * notify methods. stop must be called to unregister the receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import com.esri.arcgis.app.framework.CollectorApp;

/**
 * Monitors a USB device to see if it's attached. Upon notifications, the relevant listener is invoked.
 */
public class UsbConnectionMonitor {
    public static final String TAG = UsbConnectionMonitor.class.getSimpleName();

    /**
     * Package-private so that UsbEventReceiver can ask accepts before changing state.
     */
    UsbMonitorListener listener;

    private boolean connected;
    private BroadcastReceiver receiver;
    /**
     * Replaced by the receiver on an accepted attach, and set to null on an accepted detach.
     */
    protected UsbDeviceFilter device;

    public UsbConnectionMonitor(UsbDeviceFilter device) {
        this.device = device;
        this.connected = device == null ? false : device.matches();
    }

    private BroadcastReceiver createReceiver() {
        return new UsbEventReceiver(this);
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    void notifyAttached() {
        if (listener != null)
            listener.onDeviceAttached();
    }

    void notifyDetached() {
        if (listener != null)
            listener.onDeviceDetached();
    }

    public void start() {
        // A repeated start does nothing while a receiver is registered.
        if (receiver == null) {
            receiver = createReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

            intentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
            intentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);

            CollectorApp.getApp().registerReceiver(receiver, intentFilter);

        }
    }

    public void stop() {
        if (receiver != null) {
            CollectorApp.getApp().unregisterReceiver(receiver);
            // Cleared so that a later start registers a new receiver.
            receiver = null;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setListener(UsbMonitorListener listener) {
        this.listener = listener;
    }
}
