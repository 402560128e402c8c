/*
 * Matches when any accessory currently attached through UsbManager has the same manufacturer, and
 * a model that begins with the stored accessory's model.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import com.esri.arcgis.app.framework.CollectorApp;

public class UsbAccessoryFilter extends UsbDeviceFilter {
    UsbAccessory accessory;

    public UsbAccessoryFilter(UsbAccessory accessory) {
        this.accessory = accessory;
    }

    @Override
    public boolean matches() {
        boolean foundAndAuthorized = false;
        UsbManager usbManager = (UsbManager) CollectorApp.getApp().getSystemService(Context.USB_SERVICE);
        UsbAccessory[] accessories = usbManager.getAccessoryList();
        // The accessory list is null when nothing is attached, giving false.
        if (accessories != null) {
            for(UsbAccessory entry : accessories) {
                if (entry != null
                        && entry.getManufacturer().equals(accessory.getManufacturer()) // Manufacturer
                        && entry.getModel().indexOf(accessory.getModel()) == 0) { // model prefix
                    foundAndAuthorized = true;
                    break;
                }
            }
        }

        return foundAndAuthorized;
    }
}
