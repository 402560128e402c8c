/*
 * Wraps a native advanced-base-data object, built from a code string and an antenna id, behind the
 * raw pointer kept in swigCPtr. The public constructors create or copy the native object through
 * WelvavexSsiGnssJNI and take ownership of it. The getters forward each read with that pointer.
 * delete frees the native memory at most once, and finalize calls it as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Proxy to access the driver's advanced base data.
 */
public class AdvancedBaseDataProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  /**
   * Wraps an existing native pointer; cMemoryOwn decides whether delete frees it, so pass false
   * for memory owned elsewhere.
   */
  protected AdvancedBaseDataProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(AdvancedBaseDataProxy obj) {
    // A null proxy yields pointer 0 instead of throwing.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * The ownership flag is cleared before the native delete, and the method is synchronized, so a
   * user call and finalize cannot both free the object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_AdvancedBaseDataProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Equality compares native pointers only, so two proxies wrapping the same native object are
   * equal; hashCode uses the same pointer to stay consistent.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof AdvancedBaseDataProxy)
      equal = (((AdvancedBaseDataProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public AdvancedBaseDataProxy(String code, int antennaId) {
    this(WelvavexSsiGnssJNI.new_AdvancedBaseDataProxy__SWIG_0(code, antennaId), true);
  }

  public AdvancedBaseDataProxy(AdvancedBaseDataProxy aAdvancedBaseDataProxy) {
    // The copy is a new native object owned by this proxy, while the source keeps its own
    // ownership.
    this(WelvavexSsiGnssJNI.new_AdvancedBaseDataProxy__SWIG_1(AdvancedBaseDataProxy.getCPtr(aAdvancedBaseDataProxy), aAdvancedBaseDataProxy), true);
  }

  public String getCode() {
    return WelvavexSsiGnssJNI.AdvancedBaseDataProxy_getCode(swigCPtr, this);
  }

  public int getAntennaId() {
    return WelvavexSsiGnssJNI.AdvancedBaseDataProxy_getAntennaId(swigCPtr, this);
  }

}
