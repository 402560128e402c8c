/*
 * Handles the four USB attach and detach broadcasts for one monitor. It builds a filter from the
 * device or accessory in the intent, and acts only if the monitor's listener accepts that filter.
 * With no listener set, every event is ignored and the monitor's state stays as it was.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

class UsbEventReceiver extends BroadcastReceiver {
    final UsbConnectionMonitor monitor;

    UsbEventReceiver(UsbConnectionMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Sets the class loader the intent uses to unparcel its extras before any are read.
        intent.setExtrasClassLoader(BluetoothDevice.class.getClassLoader());

        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            UsbDeviceIdFilter id = new UsbDeviceIdFilter(usbDevice);
            // The filter and flag are updated before notifying, so a listener sees the new state.
            if (monitor.listener != null && monitor.listener.accepts(id)) {
                // Replaces the monitor's filter with the one built from this event.
                monitor.device = id;
                monitor.setConnected(true);
                monitor.notifyAttached();
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            UsbDeviceIdFilter id = new UsbDeviceIdFilter(usbDevice);
            if (monitor.listener != null && monitor.listener.accepts(id)) {
                // Detach clears the filter, so the monitor keeps no reference to removed hardware.
                monitor.device = null;
                monitor.setConnected(false);
                monitor.notifyDetached();
            }
        } else if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(intent.getAction())) {
            UsbAccessory usbAccessory  = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
            // Accessories take the same path as devices but use the manufacturer and model-prefix
            // filter.
            UsbAccessoryFilter id = new UsbAccessoryFilter(usbAccessory);
            if(monitor.listener != null && monitor.listener.accepts(id)) {
                monitor.device = id;
                monitor.setConnected(true);
                monitor.notifyAttached();
            }
        } else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(intent.getAction())) {
            UsbAccessory usbAccessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
            UsbAccessoryFilter id = new UsbAccessoryFilter(usbAccessory);
            if(monitor.listener != null && monitor.listener.accepts(id)) {
                monitor.device = null;
                monitor.setConnected(false);
                monitor.notifyDetached();
            }
        }
    }
}
