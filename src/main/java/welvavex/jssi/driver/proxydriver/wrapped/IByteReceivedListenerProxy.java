/*
 * Holds a native listener pointer and an ownership flag; onByteReceived forwards a byte value to
 * the native object, and delete frees that object only when this proxy owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * Represents byte receive event.
 */
public class IByteReceivedListenerProxy {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  public IByteReceivedListenerProxy(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(IByteReceivedListenerProxy proxy) {
    return (proxy == null) ? 0 : proxy.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the pointer makes repeated calls, including the one from finalize, do nothing, so
    // the native delete runs at most once and only under ownership.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI
            .delete_IByteReceivedListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof IByteReceivedListenerProxy
        && ((IByteReceivedListenerProxy) other).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  /**
   * This is the on data byte received callback.
   */
  public void onByteReceived(short value) {
    WelvavexSsiCommonJNI
        .IByteReceivedListenerProxy_onByteReceived(swigCPtr, this,
            value);
  }

}
