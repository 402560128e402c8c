/*
 * Holds a native joystick-turn address and an ownership flag, reports the turn type, and offers
 * static helpers that view a turn as its preset-direction or variable-direction form. delete,
 * whether called directly or from finalize, frees the native object only while this proxy owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IJoystickTurnProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IJoystickTurnProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IJoystickTurnProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IJoystickTurnProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IJoystickTurnProxy) && ((IJoystickTurnProxy) obj).swigCPtr == swigCPtr;
  }

  /**
   * Keeps the low 32 bits of the address, so 4294967312 (2^32 + 16) hashes to 16.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }

  public JoystickTurnTypeProxy getJoystickTurnType() {
    return JoystickTurnTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IJoystickTurnProxy_getJoystickTurnType(swigCPtr, this));
  }

  public static IJoystickTurnPresetDirectionProxy getJoystickTurnPresetDirection(IJoystickTurnProxy turn) {
    // A null turn sends address 0. A zero result becomes null, and any other result is wrapped
    // without ownership, so deleting the view never frees the native turn.
    long cPtr = WelvavexSsiTotalStationJNI.IJoystickTurnProxy_getJoystickTurnPresetDirection(IJoystickTurnProxy.getCPtr(turn), turn);
    return (cPtr == 0) ? null : new IJoystickTurnPresetDirectionProxy(cPtr, false);
  }

  public static IJoystickTurnVariableDirectionProxy getJoystickTurnVariableDirection(IJoystickTurnProxy turn) {
    long cPtr = WelvavexSsiTotalStationJNI.IJoystickTurnProxy_getJoystickTurnVariableDirection(IJoystickTurnProxy.getCPtr(turn), turn);
    return (cPtr == 0) ? null : new IJoystickTurnVariableDirectionProxy(cPtr, false);
  }
}
