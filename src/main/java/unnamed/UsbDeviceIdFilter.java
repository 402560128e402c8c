/*
 * Matches any device in UsbManager's device list with the same vendor and product IDs as the
 * stored device. Equality and hashing use the same pair, so filters for two units of one model are
 * equal.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.esri.arcgis.app.framework.CollectorApp;

import java.util.Map;

/**
 * Filters USB devices by vendor and product ID.
 */
public class UsbDeviceIdFilter extends UsbDeviceFilter {
    UsbDevice device;

    public UsbDeviceIdFilter(UsbDevice device) {
        this.device = device;
    }

    @Override
    public boolean matches() {
        boolean foundAndAuthorized = false;
        UsbManager usbManager = (UsbManager) CollectorApp.getApp().getSystemService(Context.USB_SERVICE);
        for(Map.Entry<String, UsbDevice> entry : usbManager.getDeviceList().entrySet()) {
            if (entry.getValue().getVendorId() == device.getVendorId()
                    && entry.getValue().getProductId() == device.getProductId()) {
                foundAndAuthorized = true;
                break;
            }
        }

        return foundAndAuthorized;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the identity check above, a filter with a null device equals only itself.
        if (o == null || getClass() != o.getClass()) return false;

        UsbDeviceIdFilter that = (UsbDeviceIdFilter) o;

        return device != null &&
                that.device != null &&
                that.device.getProductId() == device.getProductId() &&
                that.device.getVendorId() == device.getVendorId();
    }

    @Override
    public int hashCode() {
        // Vendor 2 and product 5 give 31*2+5 = 67; a null device hashes to 0.
        return device != null ? 31 * device.getVendorId() + device.getProductId() : 0;
    }
}
