/*
 * Wraps a native settings object that gathers positioning parameters. add passes a parameter's
 * native address along with the Java object itself, and getParameters exposes the collection.
 * Ownership decides whether delete frees the native object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class PositioningSettingsProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected PositioningSettingsProxy(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final PositioningSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and clears the address after the optional free, so repeated calls free the
   * native object at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_PositioningSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return ((obj instanceof PositioningSettingsProxy) && ((PositioningSettingsProxy)obj).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public PositioningSettingsProxy() {
    this(WelvavexSsiGnssJNI.new_PositioningSettingsProxy(), true);
  }

  /**
   * The returned vector wrapper is created with ownership set to false.
   */
  public IPositioningParameterVector getParameters() {
    return new IPositioningParameterVector(WelvavexSsiGnssJNI.PositioningSettingsProxy_getParameters(swigCPtr, this), false);
  }

  public void add(final IPositioningParameterProxy param) {
    // getCPtr turns a null param into address 0.
    WelvavexSsiGnssJNI.PositioningSettingsProxy_add(swigCPtr, this, IPositioningParameterProxy.getCPtr(param), param);
  }
}
