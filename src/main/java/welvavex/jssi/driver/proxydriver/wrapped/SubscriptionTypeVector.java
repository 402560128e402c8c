/*
 * Java handle for a native list of subscription types. The no-argument constructor allocates an
 * owned, empty list; elements go in as ints through swigValue and come out through swigToEnum.
 * delete, also run by finalize, frees the list only when it is owned.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class SubscriptionTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public SubscriptionTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SubscriptionTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_SubscriptionTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof SubscriptionTypeVector) && ((SubscriptionTypeVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.SubscriptionTypeVector_size(swigCPtr, this);
  }

  public void add(SubscriptionTypeProxy item) {
    // A null item throws NullPointerException at item.swigValue() before the native add.
    WelvavexSsiCommonJNI.SubscriptionTypeVector_add(swigCPtr, this, item.swigValue());
  }

  public SubscriptionTypeProxy get(int index) {
    // An element that maps to no known type makes this throw IllegalArgumentException.
    return SubscriptionTypeProxy.swigToEnum(WelvavexSsiCommonJNI.SubscriptionTypeVector_get(swigCPtr, this, index));
  }

  public SubscriptionTypeVector() {
    // Ownership is true, so this handle frees the list it allocated.
    this(WelvavexSsiCommonJNI.new_SubscriptionTypeVector(), true);
  }
}
