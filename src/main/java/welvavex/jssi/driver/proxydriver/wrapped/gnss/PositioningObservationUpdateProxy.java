/*
 * Wraps a native observation-update object by its address, building one from an observation
 * container and handing its observations back. The swigCMemOwn flag decides whether delete frees
 * the native object. finalize calls delete, and delete clears the address, so the free happens at
 * most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class PositioningObservationUpdateProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected PositioningObservationUpdateProxy(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final PositioningObservationUpdateProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that concurrent callers cannot both free the native object; a non-owning
   * wrapper only drops its address without freeing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_PositioningObservationUpdateProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equality uses only the native address, so wrappers of one native object compare equal whatever
   * their ownership; hashCode keeps the low 32 bits of that address.
   */
  public boolean equals(Object obj) {
    return ((obj instanceof PositioningObservationUpdateProxy) && ((PositioningObservationUpdateProxy)obj).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public PositioningObservationUpdateProxy(final GNSSObservationContainerProxy obs) {
    this(WelvavexSsiGnssJNI.new_PositioningObservationUpdateProxy(
        GNSSObservationContainerProxy.getCPtr(obs), obs), true);
  }

  /**
   * The returned container wrapper is created with ownership set to false.
   */
  public GNSSObservationContainerProxy getObservations() {
    return new GNSSObservationContainerProxy(
        WelvavexSsiGnssJNI.PositioningObservationUpdateProxy_getObservations(swigCPtr, this), false);
  }
}
