/*
 * Wraps a native power-source event that is reached only through the address in swigCPtr, with
 * swigCMemOwn deciding whether this wrapper frees it. The IPowerSourceProxy constructor creates an
 * owned native event through WelvavexSsiCommonJNI, and getPowerSource hands back a non-owning view
 * of the event's source.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class PowerSourceEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public PowerSourceEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(PowerSourceEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Clearing the flag before the native free and zeroing the pointer afterwards means a second
   * call does nothing, whether it comes from code or from finalize.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_PowerSourceEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof PowerSourceEventProxy)
      equal = ((PowerSourceEventProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  /**
   * A null powerSrc reaches native code as address 0, because getCPtr maps null to 0.
   */
  public PowerSourceEventProxy( IPowerSourceProxy powerSrc) {
    this(WelvavexSsiCommonJNI.new_PowerSourceEventProxy(IPowerSourceProxy.getCPtr(powerSrc), powerSrc), true);
  }
  
  /**
   * The result is built with ownership false, so deleting or collecting it never frees the native
   * power source.
   */
  public IPowerSourceProxy getPowerSource() {
    return new IPowerSourceProxy( WelvavexSsiCommonJNI.PowerSourceEventProxy_getPowerSource(swigCPtr, this), false);
  }
}
