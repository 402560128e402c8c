/*
 * Java handle on a native vector of laser states. Every call passes swigCPtr to
 * WelvavexSsiTotalStationJNI, and states cross as ints through swigValue and swigToEnum. The
 * no-argument constructor creates the native vector and owns it, so its memory is released once by
 * delete or by finalize.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class GreenHighPowerLaserStateVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected GreenHighPowerLaserStateVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(GreenHighPowerLaserStateVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears ownership before the native delete and then zeroes the pointer, so repeated calls,
   * including the one from finalize, are harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_GreenHighPowerLaserStateVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    if (obj instanceof GreenHighPowerLaserStateVector)
      return ((GreenHighPowerLaserStateVector)obj).swigCPtr == this.swigCPtr;
    else
      return false;
  }
  
  public int hashCode() {
    return (int)this.swigCPtr;
  }
  
  public long size()
  {
    return WelvavexSsiTotalStationJNI.GreenHighPowerLaserStateVector_size(swigCPtr, this);
  }
  
  public void add(GreenHighPowerLaserStateProxy value)
  {
    WelvavexSsiTotalStationJNI.GreenHighPowerLaserStateVector_add(swigCPtr, this, value.swigValue());
  }
  
  public GreenHighPowerLaserStateProxy get(int i)
  {
    // An int from the native side that matches no state makes swigToEnum throw
    // IllegalArgumentException.
    return GreenHighPowerLaserStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.GreenHighPowerLaserStateVector_get(swigCPtr, this, i));
  }
  
  public GreenHighPowerLaserStateVector() {
    this(WelvavexSsiTotalStationJNI.new_GreenHighPowerLaserStateVector(), true);
  }
  
}
