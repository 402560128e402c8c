/*
 * Single check: whether the described USB hardware is present now.
 */
package unnamed;

public abstract class UsbDeviceFilter {
    public abstract boolean matches();
}
