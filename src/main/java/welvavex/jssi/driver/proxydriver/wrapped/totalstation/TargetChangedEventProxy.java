/*
 * Wraps a native target-changed event. The event is created from a target wrapper's native handle,
 * and getTarget hands that target back as a fresh ITargetProxy built on the handle the event
 * returns.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TargetChangedEventProxy {
  protected boolean swigCMemOwn;

  protected TargetChangedEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TargetChangedEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TargetChangedEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    if(obj instanceof TargetChangedEventProxy)
      return ((TargetChangedEventProxy)obj).swigCPtr == swigCPtr;
    return false;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public TargetChangedEventProxy(ITargetProxy target) {
    // A null target reaches the native constructor as handle 0, through getCPtr.
    this(WelvavexSsiTotalStationJNI.new_TargetChangedEventProxy(ITargetProxy.getCPtr(target), target), true);
  }

  public ITargetProxy getTarget() {
    // Each call builds a new wrapper object and passes false as the second argument, whereas the
    // public constructor of this class passes true.
    return new ITargetProxy(WelvavexSsiTotalStationJNI.TargetChangedEventProxy_getTarget(swigCPtr, this), false);
  }

  private long swigCPtr;
}
