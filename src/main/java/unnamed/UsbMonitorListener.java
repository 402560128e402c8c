/*
 * accepts gates every USB event; only accepted events reach the attach or detach callbacks.
 */
package unnamed;

public interface UsbMonitorListener {
    public boolean accepts(UsbDeviceFilter device);
    public void onDeviceAttached();
    public void onDeviceDetached();
}
