/*
 * Exposes a search parameter that holds one horizontal angle, which can be read and set, together
 * with its minimum and maximum as reported by native code. Every call passes the derived native
 * address and this proxy to WelvavexSsiTotalStationJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ISearchParameterHorizontalAngleProxy extends ISearchParameterProxy {
  private long swigCPtr;

  public ISearchParameterHorizontalAngleProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISearchParameterHorizontalAngleProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISearchParameterHorizontalAngleProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISearchParameterHorizontalAngleProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISearchParameterHorizontalAngleProxy) && ((ISearchParameterHorizontalAngleProxy) obj).swigCPtr == swigCPtr;
  }

  /**
   * Truncates the 64-bit address to an int, so addresses that differ only above bit 31 share a
   * hash; equals still tells them apart.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getHorizontalAngle() {
    return WelvavexSsiTotalStationJNI.ISearchParameterHorizontalAngleProxy_getHorizontalAngle(swigCPtr, this);
  }

  /**
   * The angle is passed on unchanged; nothing on the Java side checks it against
   * getHorizontalAngleMinimum or getHorizontalAngleMaximum.
   */
  public void setHorizontalAngle(double angle) {
    WelvavexSsiTotalStationJNI.ISearchParameterHorizontalAngleProxy_setHorizontalAngle(swigCPtr, this, angle);
  }

  public double getHorizontalAngleMinimum() {
    return WelvavexSsiTotalStationJNI.ISearchParameterHorizontalAngleProxy_getHorizontalAngleMinimum(swigCPtr, this);
  }

  public double getHorizontalAngleMaximum() {
    return WelvavexSsiTotalStationJNI.ISearchParameterHorizontalAngleProxy_getHorizontalAngleMaximum(swigCPtr, this);
  }
}
