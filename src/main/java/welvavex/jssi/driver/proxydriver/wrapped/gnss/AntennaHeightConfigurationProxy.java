/*
 * Wraps a native antenna-height configuration that pairs a height value with a measurement method.
 * The constructor builds the native object and owns it, and the getters and setters forward to
 * WelvavexSsiGnssJNI with swigCPtr. The method enum crosses the boundary as its int swigValue and
 * is turned back into a MeasurementMethodProxy through swigToEnum when read. delete frees the
 * native object at most once, and finalize calls it as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Proxy for the Antenna Height and corresponding measurement method.
 */
public class AntennaHeightConfigurationProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected AntennaHeightConfigurationProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(AntennaHeightConfigurationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning proxy frees memory; a borrowed pointer is just forgotten.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_AntennaHeightConfigurationProxy(swigCPtr);
      }
      // The pointer is zeroed even when not owned, so a second delete does nothing.
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof AntennaHeightConfigurationProxy)
      equal = (((AntennaHeightConfigurationProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  /**
   * measurementMethod must be non-null, because swigValue() is called on it before the native
   * constructor runs.
   */
  public AntennaHeightConfigurationProxy(double antennaHeight, MeasurementMethodProxy measurementMethod) {
    this(WelvavexSsiGnssJNI.new_AntennaHeightConfigurationProxy(antennaHeight, measurementMethod.swigValue()), true);
  }

  public double getAntennaHeight() {
    return WelvavexSsiGnssJNI.AntennaHeightConfigurationProxy_getAntennaHeight(swigCPtr, this);
  }

  public void setAntennaHeight(double antennaHeight) {
    WelvavexSsiGnssJNI.AntennaHeightConfigurationProxy_setAntennaHeight(swigCPtr, this, antennaHeight);
  }

  public MeasurementMethodProxy getMeasurementMethod() {
    // The native int is mapped back to an enum literal rather than returned raw.
    return MeasurementMethodProxy.swigToEnum(WelvavexSsiGnssJNI.AntennaHeightConfigurationProxy_getMeasurementMethod(swigCPtr, this));
  }

  /**
   * Passing null throws a NullPointerException in Java before any native call is made.
   */
  public void setMeasurementMethod(MeasurementMethodProxy measurementMethod) {
    WelvavexSsiGnssJNI.AntennaHeightConfigurationProxy_setMeasurementMethod(swigCPtr, this, measurementMethod.swigValue());
  }

}
