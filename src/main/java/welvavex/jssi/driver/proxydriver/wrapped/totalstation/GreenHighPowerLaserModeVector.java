/*
 * Java handle on a native vector of laser modes. size, add and get call the JNI layer with the
 * stored pointer and pass each mode as its int value. The public constructor allocates a new
 * native vector that this handle owns, so delete frees it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class GreenHighPowerLaserModeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected GreenHighPowerLaserModeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(GreenHighPowerLaserModeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native memory only when this handle owns it, then zeroes the pointer, so a later
   * call or the finalizer does nothing. It is synchronized so two threads cannot both free it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_GreenHighPowerLaserModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Equality and hashCode use only the native address, so two handles on the same vector count as
   * equal.
   */
  public boolean equals(Object obj) {
    if (obj instanceof GreenHighPowerLaserModeVector)
      return ((GreenHighPowerLaserModeVector)obj).swigCPtr == this.swigCPtr;
    else
      return false;
  }
  
  public int hashCode() {
    return (int)this.swigCPtr;
  }
  
  public long size()
  {
    return WelvavexSsiTotalStationJNI.GreenHighPowerLaserModeVector_size(swigCPtr, this);
  }
  
  public void add(GreenHighPowerLaserModeProxy value)
  {
    WelvavexSsiTotalStationJNI.GreenHighPowerLaserModeVector_add(swigCPtr, this, value.swigValue());
  }
  
  public GreenHighPowerLaserModeProxy get(int i)
  {
    return GreenHighPowerLaserModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.GreenHighPowerLaserModeVector_get(swigCPtr, this, i));
  }
  
  public GreenHighPowerLaserModeVector() {
    this(WelvavexSsiTotalStationJNI.new_GreenHighPowerLaserModeVector(), true);
  }
  
}
