/*
 * Java handle for a native Bluetooth base-settings object of a correction data source, built on
 * the GNSS native bindings. Its constructor hands the upcast pointer to the superclass and keeps
 * the original here, and delete releases this level first.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceBluetoothBaseSettingsProxy extends ICorrectionDataSourceAdvancedProxy {
  private long swigCPtr;

  public ICorrectionDataSourceBluetoothBaseSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceBluetoothBaseSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICorrectionDataSourceBluetoothBaseSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // With the flag cleared, super.delete() only clears its own pointer and does not free the
        // object a second time.
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceBluetoothBaseSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICorrectionDataSourceBluetoothBaseSettingsProxy) && ((ICorrectionDataSourceBluetoothBaseSettingsProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
