/*
 * Holds the native address of a target and whether this wrapper owns it; it offers only freeing,
 * through delete or finalize, and equality and hashing by address.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITargetProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ITargetProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITargetProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owning and clears the flag first; the address is zeroed either way, so later
   * calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITargetProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITargetProxy) && ((ITargetProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
