/*
 * Forwards joystick control calls for a native object whose address it holds, passing that address
 * and the wrapper itself to each native function. A caller can check or list supported turn types,
 * fetch a turn with getTurn(), start the joystick with that turn, and stop it later. Enum
 * arguments travel as their integer values, so a null enum throws NullPointerException before any
 * native call.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiJoystickProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiJoystickProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiJoystickProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiJoystickProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiJoystickProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiJoystickProxy) && ((ISsiJoystickProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public IJoystickTurnProxy getTurn(JoystickTurnTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiJoystickProxy_getTurn(swigCPtr, this, type.swigValue());
    // A zero address means no turn was returned and yields null; otherwise the wrapper is created
    // without ownership, so its delete() only clears the pointer and never frees the native turn.
    return (cPtr == 0) ? null : new IJoystickTurnProxy(cPtr, false);
  }

  public TurningStateProxy getTurningState() {
    return TurningStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiJoystickProxy_getTurningState(swigCPtr, this));
  }

  public boolean isTurnTypeSupported(JoystickTurnTypeProxy type) {
    return WelvavexSsiTotalStationJNI.ISsiJoystickProxy_isTurnTypeSupported(swigCPtr, this, type.swigValue());
  }

  public JoystickTurnTypeVector listSupportedTurnTypes() {
    return new JoystickTurnTypeVector(WelvavexSsiTotalStationJNI.ISsiJoystickProxy_listSupportedTurnTypes(swigCPtr, this), true);
  }

  public void startJoystick(IJoystickTurnProxy turn) {
    WelvavexSsiTotalStationJNI.ISsiJoystickProxy_startJoystick(swigCPtr, this, IJoystickTurnProxy.getCPtr(turn), turn);
  }

  public void stopJoystick() {
    WelvavexSsiTotalStationJNI.ISsiJoystickProxy_stopJoystick(swigCPtr, this);
  }
}
