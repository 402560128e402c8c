/*
 * Recognizes a receiver family by its name and finds a Catalyst unit attached over USB, either as
 * a host-side device matched by vendor and product ID or as an accessory matched by manufacturer
 * and model. It also builds the matching device configuration and a login intent, and reads the
 * account ID back from a result intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.esri.arcgis.app.framework.CollectorApp;

import java.util.GregorianCalendar;

public final class WelvavexDeviceHelper {
  public static final GregorianCalendar GPS_EPOCH;

  static {
    // Built once at class load, in the default time zone, so the instant it represents follows
    // that zone.
    GPS_EPOCH = new GregorianCalendar(1980, 0, 6, 0, 0, 0);
  }

  public static boolean isWelvavexReceiver(String name) {
    // && binds tighter than ||, so any name containing "gnss:" matches on its own; otherwise the
    // name needs one of the model tokens plus "welvavex".
    return ((StringHelper.contains(name, "R2")) || (StringHelper.contains(name, "R10")) || (StringHelper.contains(name, "R8s"))) && (StringHelper.contains(name, "welvavex")) || (StringHelper.contains(name, "gnss:"));
  }

  public static boolean hasUsbDevice() {
    // True when findCatalystDevice finds either a matching USB device or a matching accessory.
    return findCatalystDevice() != null;
  }

  public static boolean isCatalystUsbDevice(UsbDevice device) {
    return (device != null) && (device.getVendorId() == 2462) && (device.getProductId() == 1538);
  }

  public static boolean isCatalystAccessory(UsbAccessory accessory) {
    if (accessory != null) {
      // The manufacturer must match exactly, and the model must start with Catalyst DA1, since
      // indexOf must be 0.
      return ("Welvavex Navigation".equals(accessory.getManufacturer())) && (accessory.getModel().indexOf("Catalyst DA1") == 0);
    }
    return false;
  }

  /**
   * Returns a new configuration each call, typed as USB, with a fixed name and address.
   */
  public static DeviceConfig createCatalystConfig() {
    DeviceConfig config = new DeviceConfig();
    config.setDeviceName("Catalyst");
    config.setDeviceAddress("catalyst:///");
    config.setDeviceType(LocationProviderType.USB);
    return config;
  }

  public static UsbDeviceFilter findCatalystDevice() {
    UsbManager usbManager = getUsbManager();
    // USB host devices are checked before accessories, and the first match of either kind is
    // wrapped in its filter type. Null means neither kind was found.
    for (UsbDevice device : usbManager.getDeviceList().values()) {
      if (isCatalystUsbDevice(device)) {
        return new UsbDeviceIdFilter(device);
      }
    }
    // getAccessoryList can return null when no accessory is attached, hence the check.
    UsbAccessory[] list = usbManager.getAccessoryList();
    if (list != null) {
      for (UsbAccessory usbAccessory : list) {
        if ((usbAccessory != null) && isCatalystAccessory(usbAccessory)) {
          return new UsbAccessoryFilter(usbAccessory);
        }
      }
    }
    return null;
  }

  private static UsbManager getUsbManager() {
    return (UsbManager) CollectorApp.getAppContext().getSystemService(Context.USB_SERVICE);
  }

  public static String getAccountTid(Intent intent) {
    // Null when the intent has no accountTID extra.
    return intent.getStringExtra("accountTID");
  }

  public static Intent createLoginIntent() {
    Intent intent = new Intent("com.welvavex.tmm.LOGIN");
    intent.putExtra("applicationID", "YOUR_APPLICATION_ID");
    return intent;
  }
}
