/*
 * Forwards NMEA output configuration to a native interface. Settings objects are created per
 * device port, can be checked with isSupported, and are passed back to configureNmeaOutput.
 * Settings returned by createNmeaOutputSettings are not owned by Java, while the supported-port
 * list comes back as an owned vector.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiNmeaOutputProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiNmeaOutputProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiNmeaOutputProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the derived native object once, if owned, and zeroes its address. super.delete() then
   * runs with the inherited ownership flag already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiNmeaOutputProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiNmeaOutputProxy) && ((ISsiNmeaOutputProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void configureNmeaOutput(INmeaOutputSettingsProxy settings) {
    // getCPtr sends a null settings argument as address 0.
    WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_configureNmeaOutput(swigCPtr, this, INmeaOutputSettingsProxy.getCPtr(settings), settings);
  }

  public INmeaOutputSettingsProxy createNmeaOutputSettings(NmeaDevicePortProxy port) {
    long cPtr = WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_createNmeaOutputSettings(swigCPtr, this, port.swigValue());
    return (cPtr == 0) ? null : new INmeaOutputSettingsProxy(cPtr, false);
  }

  /**
   * port.swigValue() needs a non-null port; a null port throws before the native call.
   */
  public boolean isSupported(NmeaDevicePortProxy port) {
    return WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_isSupported(swigCPtr, this, port.swigValue());
  }

  public NmeaDevicePortVector listSupportedNmeaDevicePort() {
    return new NmeaDevicePortVector(WelvavexSsiGnssJNI.ISsiNmeaOutputProxy_listSupportedNmeaDevicePort(swigCPtr, this), true);
  }
}
