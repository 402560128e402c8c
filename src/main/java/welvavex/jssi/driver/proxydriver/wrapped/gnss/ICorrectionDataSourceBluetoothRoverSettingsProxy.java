/*
 * Holds a native object's address for Java callers. The constructor stores the raw pointer here
 * and passes a JNI-converted one to the superclass, and delete() frees the native object once
 * before handing on to the superclass.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceBluetoothRoverSettingsProxy extends ICorrectionDataSourceAdvancedProxy {
  private long swigCPtr;

  public ICorrectionDataSourceBluetoothRoverSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceBluetoothRoverSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICorrectionDataSourceBluetoothRoverSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The inherited ownership flag is cleared first, so super.delete() sees false and cannot free
   * the object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceBluetoothRoverSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICorrectionDataSourceBluetoothRoverSettingsProxy) && ((ICorrectionDataSourceBluetoothRoverSettingsProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
