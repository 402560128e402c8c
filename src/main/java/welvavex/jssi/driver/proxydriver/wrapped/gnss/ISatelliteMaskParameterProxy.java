/*
 * Java handle for one native satellite mask parameter, the element type that
 * ISatelliteMaskParameterVector holds.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ISatelliteMaskParameterProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ISatelliteMaskParameterProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null maps to 0, which is the address add in the vector sends for a null item.
   */
  public static long getCPtr(ISatelliteMaskParameterProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so concurrent calls, such as a user call racing finalize(), cannot both pass the
   * ownership check and free the object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISatelliteMaskParameterProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISatelliteMaskParameterProxy) && ((ISatelliteMaskParameterProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
