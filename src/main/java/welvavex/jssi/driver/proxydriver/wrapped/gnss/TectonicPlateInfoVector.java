/*
 * Holds the address of a native list of tectonic plate entries. It manages only the native memory
 * and the object's identity, and offers no element access of its own.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class TectonicPlateInfoVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public TectonicPlateInfoVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TectonicPlateInfoVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * A second call finds the address already zeroed and does nothing, so finalize() after an
   * explicit delete() causes no double free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_TectonicPlateInfoVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof TectonicPlateInfoVector) && ((TectonicPlateInfoVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
