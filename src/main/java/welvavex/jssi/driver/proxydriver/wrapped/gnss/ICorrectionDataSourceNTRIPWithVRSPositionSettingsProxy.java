/*
 * Extends the NTRIP settings handle, so this class and its NTRIP parent each hold their own
 * pointer: the raw one here, and the converted one handed up.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy extends ICorrectionDataSourceNTRIPSettingsProxy {
  private long swigCPtr;

  public ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs first in the chain: it frees the native object once and clears the shared flag, then
   * NTRIP's delete() zeroes its own pointer without freeing again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy) && ((ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
