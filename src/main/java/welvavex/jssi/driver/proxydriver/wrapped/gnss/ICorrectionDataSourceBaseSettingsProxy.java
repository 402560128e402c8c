/*
 * Java handle for a native correction-data-source base-settings object, built on the GNSS native
 * bindings. It keeps its own pointer beside the superclass's upcast pointer, and delete frees an
 * owned object at this level before the superclass clears its pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceBaseSettingsProxy extends ICorrectionDataSourceAdvancedProxy {
  private long swigCPtr;

  public ICorrectionDataSourceBaseSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceBaseSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICorrectionDataSourceBaseSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is turned off first so that the superclass's delete does not free the same
        // object again.
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceBaseSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICorrectionDataSourceBaseSettingsProxy) && ((ICorrectionDataSourceBaseSettingsProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
