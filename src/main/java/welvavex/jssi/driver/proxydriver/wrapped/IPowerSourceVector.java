/*
 * Java handle for a native list of power sources. The no-argument constructor allocates an owned,
 * empty list, add appends an element by pointer, and get wraps an element. The ownership flag
 * decides whether delete, whether called directly or through finalization, frees the native list.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IPowerSourceVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IPowerSourceVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IPowerSourceVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IPowerSourceVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IPowerSourceVector) && ((IPowerSourceVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.IPowerSourceVector_size(swigCPtr, this);
  }

  public void add(IPowerSourceProxy item) {
    // A null item is sent as pointer 0, because getCPtr maps null to 0.
    WelvavexSsiCommonJNI.IPowerSourceVector_add(swigCPtr, this, IPowerSourceProxy.getCPtr(item), item);
  }

  public IPowerSourceProxy get(int index) {
    long cPtr = WelvavexSsiCommonJNI.IPowerSourceVector_get(swigCPtr, this, index);
    // Each call builds a new non-owning wrapper, so two gets of the same index return distinct
    // objects that still compare equal by pointer.
    return (cPtr == 0) ? null : new IPowerSourceProxy(cPtr, false);
  }

  public IPowerSourceVector() {
    // Ownership is true, so this handle frees the list it allocated when it is deleted.
    this(WelvavexSsiCommonJNI.new_IPowerSourceVector(), true);
  }
}
