/*
 * Wraps a native record of a calibration's age: a long for the last calibration and an int age
 * limit. The constructors create it from those two values or copy another record, and own the
 * result. Both getters forward to WelvavexSsiGnssJNI with swigCPtr. No setters are exposed, so
 * from Java the values cannot change after construction. delete frees the native memory once, with
 * finalize as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * The age information of a calibration.
 */
public class CalibrationAgeInformationProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected CalibrationAgeInformationProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CalibrationAgeInformationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_CalibrationAgeInformationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof CalibrationAgeInformationProxy)
      equal = (((CalibrationAgeInformationProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    // Casting the 64-bit pointer to int keeps only its low 32 bits, so distinct pointers can
    // collide, but equal pointers always hash alike.
    return (int)swigCPtr;
  }

  public CalibrationAgeInformationProxy(long lastCalibration, int calibrationAgeLimit) {
    // The values pass to native code unchanged; their units are not defined here.
    this(WelvavexSsiGnssJNI.new_CalibrationAgeInformationProxy__SWIG_0(lastCalibration, calibrationAgeLimit), true);
  }

  public CalibrationAgeInformationProxy(CalibrationAgeInformationProxy aCalibrationAgeInformationProxy) {
    // Ownership of the copy lies with the new proxy, and the source keeps its own.
    this(WelvavexSsiGnssJNI.new_CalibrationAgeInformationProxy__SWIG_1(CalibrationAgeInformationProxy.getCPtr(aCalibrationAgeInformationProxy), aCalibrationAgeInformationProxy), true);
  }

  public long getLastCalibration() {
    return WelvavexSsiGnssJNI.CalibrationAgeInformationProxy_getLastCalibration(swigCPtr, this);
  }

  public int getCalibrationAgeLimit() {
    return WelvavexSsiGnssJNI.CalibrationAgeInformationProxy_getCalibrationAgeLimit(swigCPtr, this);
  }

}
