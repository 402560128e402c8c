/*
 * Exposes a native preset-direction joystick turn to Java, so its direction preset and speed can
 * be read and set and its maximum speed read. Each call forwards the stored native address to
 * WelvavexSsiTotalStationJNI, while the base IJoystickTurnProxy holds a separate upcast address
 * for the same object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IJoystickTurnPresetDirectionProxy extends IJoystickTurnProxy {
  private long swigCPtr;

  public IJoystickTurnPresetDirectionProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IJoystickTurnPresetDirectionProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the object through the derived native destructor and clears swigCMemOwn first, so the
   * super.delete that follows only zeroes the base address and the object is not freed twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IJoystickTurnPresetDirectionProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IJoystickTurnPresetDirectionProxy) && ((IJoystickTurnPresetDirectionProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public DirectionPresetProxy getDirectionPreset() {
    return DirectionPresetProxy.swigToEnum(WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_getDirectionPreset(swigCPtr, this));
  }

  /**
   * A null preset throws NullPointerException at swigValue before any native call is made.
   */
  public void setDirectionPreset(DirectionPresetProxy preset) {
    WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_setDirectionPreset(swigCPtr, this, preset.swigValue());
  }

  public double getMaximumSpeed() {
    return WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_getMaximumSpeed(swigCPtr, this);
  }

  public double getSpeed() {
    return WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_getSpeed(swigCPtr, this);
  }

  public void setSpeed(double speed) {
    WelvavexSsiTotalStationJNI.IJoystickTurnPresetDirectionProxy_setSpeed(swigCPtr, this, speed);
  }
}
