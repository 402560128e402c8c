/*
 * Wraps a native number-of-channels sensor property as a subclass of an integer property wrapper,
 * adding only pointer bookkeeping and a static lookup from a generic sensor property. It keeps the
 * derived native pointer while the superclass holds the upcast one, and delete frees through the
 * derived pointer before the superclass clears its own.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISensorPropertyProxy;

public class INumberOfChannelsPropertyProxy extends IIntegerSensorProperty {
  private long swigCPtr;
  
  protected INumberOfChannelsPropertyProxy(long cPtr, boolean cMemoryOwn)
  {
    super(WelvavexSsiGnssJNI.INumberOfChannelsPropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(INumberOfChannelsPropertyProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  /**
   * Clearing swigCMemOwn before the free makes the following super.delete only zero the superclass
   * pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_INumberOfChannelsPropertyProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object obj) {
    return ((obj instanceof INumberOfChannelsPropertyProxy)) && (((INumberOfChannelsPropertyProxy)obj).swigCPtr == swigCPtr);
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  /**
   * Yields null when native code returns 0; the wrapper never owns its native object, so its
   * delete frees nothing.
   */
  public static INumberOfChannelsPropertyProxy getNumberOfChannelsProperty(ISensorPropertyProxy ptr) {
    long cPtr = WelvavexSsiGnssJNI.INumberOfChannelsPropertyProxy_getNumberOfChannelsProperty(ISensorPropertyProxy.getCPtr(ptr), ptr);
    return cPtr == 0 ? null : new INumberOfChannelsPropertyProxy(cPtr, false);
  }
}
