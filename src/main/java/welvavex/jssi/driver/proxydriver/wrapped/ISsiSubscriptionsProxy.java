/*
 * Subscription facet of an interface handle. It fetches one subscription by type, tests whether a
 * type is present, and lists the supported types. Each type is passed as its swigValue int, so a
 * null type fails with NullPointerException before the native call.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiSubscriptionsProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiSubscriptionsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.ISsiSubscriptionsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiSubscriptionsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISsiSubscriptionsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiSubscriptionsProxy) && ((ISsiSubscriptionsProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public ISubscriptionProxy getSubscription(SubscriptionTypeProxy type) {
    // The returned ISubscriptionProxy does not own its native object; a zero pointer gives null.
    long cPtr = WelvavexSsiCommonJNI.ISsiSubscriptionsProxy_getSubscription(swigCPtr, this, type.swigValue());
    return (cPtr == 0) ? null : new ISubscriptionProxy(cPtr, false);
  }

  public boolean hasSubscription(SubscriptionTypeProxy type) {
    // hasSubscription lets a caller tell in advance whether getSubscription will have something to
    // return for that type.
    return WelvavexSsiCommonJNI.ISsiSubscriptionsProxy_hasSubscription(swigCPtr, this, type.swigValue());
  }

  public SubscriptionTypeVector listSupportedSubscriptionTypes() {
    // Elements of the owned vector are turned back into SubscriptionTypeProxy values through
    // swigToEnum on each get.
    return new SubscriptionTypeVector(WelvavexSsiCommonJNI.ISsiSubscriptionsProxy_listSupportedSubscriptionTypes(swigCPtr, this), true);
  }
}
