/*
 * Exposes a native variable-direction joystick turn: its maximum and horizontal speeds can be
 * read, and its horizontal and vertical speeds set, through WelvavexSsiTotalStationJNI.
 * IJoystickTurnProxy.getJoystickTurnVariableDirection builds instances of this class without
 * ownership.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IJoystickTurnVariableDirectionProxy extends IJoystickTurnProxy {
  /**
   * Native address of the derived type, kept apart from the upcast address the constructor passes
   * to the base, because the two need not be equal.
   */
  private long swigCPtr;

  public IJoystickTurnVariableDirectionProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IJoystickTurnVariableDirectionProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IJoystickTurnVariableDirectionProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized so that a user call and the finalizer thread cannot both pass the swigCMemOwn
   * check and free the object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IJoystickTurnVariableDirectionProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IJoystickTurnVariableDirectionProxy) && ((IJoystickTurnVariableDirectionProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getMaximumSpeed() {
    return WelvavexSsiTotalStationJNI.IJoystickTurnVariableDirectionProxy_getMaximumSpeed(swigCPtr, this);
  }

  public double getHorizontalSpeed() {
    return WelvavexSsiTotalStationJNI.IJoystickTurnVariableDirectionProxy_getHorizontalSpeed(swigCPtr, this);
  }

  public void setHorizontalSpeed(double speed) {
    WelvavexSsiTotalStationJNI.IJoystickTurnVariableDirectionProxy_setHorizontalSpeed(swigCPtr, this, speed);
  }

  public void setVerticalSpeed(double speed) {
    WelvavexSsiTotalStationJNI.IJoystickTurnVariableDirectionProxy_setVerticalSpeed(swigCPtr, this, speed);
  }
}
