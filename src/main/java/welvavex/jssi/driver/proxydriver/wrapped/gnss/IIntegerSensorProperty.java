/*
 * Java handle for a native integer property that extends the generic sensor-property proxy from
 * the parent package; it adds only its own pointer and release step.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISensorPropertyProxy;

public class IIntegerSensorProperty extends ISensorPropertyProxy {
  private long swigCPtr;

  public IIntegerSensorProperty(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.IIntegerSensorProperty_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IIntegerSensorProperty obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native delete runs only while this proxy owns the object; the flag is then false when
   * ISensorPropertyProxy.delete() runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IIntegerSensorProperty(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IIntegerSensorProperty) && ((IIntegerSensorProperty) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
