/*
 * Startup-configuration facet of an interface handle. It reads and sets the startup mode, tests
 * one mode for support, and lists the supported modes. Modes cross to native code as swigValue
 * ints and come back through swigToEnum, and delete releases this level before the base class's
 * delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiStartupConfigurationProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiStartupConfigurationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiStartupConfigurationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISsiStartupConfigurationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiStartupConfigurationProxy) && ((ISsiStartupConfigurationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public StartupModeProxy getStartupMode() {
    // An int that matches no StartupModeProxy value makes swigToEnum throw
    // IllegalArgumentException.
    return StartupModeProxy.swigToEnum(WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_getStartupMode(swigCPtr, this));
  }

  public void setStartupMode(StartupModeProxy mode) {
    // A null mode throws NullPointerException at mode.swigValue() before the setter reaches native
    // code.
    WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_setStartupMode(swigCPtr, this, mode.swigValue());
  }

  public boolean isSupported(StartupModeProxy mode) {
    // isSupported can be checked before setStartupMode with the same value.
    return WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_isSupported(swigCPtr, this, mode.swigValue());
  }

  public StartupModeVector listSupportedStartupModes() {
    // The list handle owns its native memory, so deleting it frees the list.
    return new StartupModeVector(WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_listSupportedStartupModes(swigCPtr, this), true);
  }
}
