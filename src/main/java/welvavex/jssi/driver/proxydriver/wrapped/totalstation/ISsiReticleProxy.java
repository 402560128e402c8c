/*
 * Gets and sets reticle brightness on a native object whose address it holds, passing the address
 * and the wrapper itself with each call. The int brightness is sent unchanged, with no range check
 * in Java.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiReticleProxy extends ISsiInterfaceProxy {
  /**
   * Native address for this type; zero after delete(), after which every forwarded call passes 0.
   */
  private long swigCPtr;

  public ISsiReticleProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiReticleProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiReticleProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiReticleProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiReticleProxy) && ((ISsiReticleProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public int getReticleBrightness() {
    return WelvavexSsiTotalStationJNI.ISsiReticleProxy_getReticleBrightness(swigCPtr, this);
  }

  public void setReticleBrightness(int brightness) {
    WelvavexSsiTotalStationJNI.ISsiReticleProxy_setReticleBrightness(swigCPtr, this, brightness);
  }
}
