/*
 * Java handle for native connection settings, built from a connection type and optionally a vector
 * of parameters. It can be queried for its type, for one parameter by type, or for all parameters.
 * Enum arguments cross JNI as swigValue integers and come back through swigToEnum. Like the vector
 * handle, it frees its native object in delete only when it owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ConnectionSettingsProxy {
  private long swigCPtr;
  /**
   * If <code>true</code>, the instance memory will be managed (and freed) by Java.
   * <p>
   * HINT: set swigCMemOwn = false to avoid freeing the memory by Java. Default: true
   */
  protected boolean swigCMemOwn;

  public ConnectionSettingsProxy(final long swigCPtr, final boolean memOwn) {
    this.swigCMemOwn = memOwn;
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(final ConnectionSettingsProxy obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    this.delete();
  }

  /**
   * Synchronized; clears ownership before the native delete and zeroes the pointer, so a second
   * call or a later finalize frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ConnectionSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof ConnectionSettingsProxy && ((ConnectionSettingsProxy)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public ConnectionSettingsProxy(final ConnectionTypeProxy connectionType) {
    this(WelvavexSsiCommonJNI.new_ConnectionSettingsProxy__SWIG_0(connectionType.swigValue()), true);
  }

  /**
   * Passes both the native pointer and the Java vector object to the native constructor; the new
   * settings object is owned by this wrapper.
   */
  public ConnectionSettingsProxy(final ConnectionTypeProxy connectionType, final IConnectionParameterVector parameters) {
    this(WelvavexSsiCommonJNI.new_ConnectionSettingsProxy__SWIG_1(connectionType.swigValue(), IConnectionParameterVector.getCPtr(parameters), parameters), true);
  }

  public ConnectionTypeProxy getConnectionType() {
    return ConnectionTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ConnectionSettingsProxy_getConnectionType(swigCPtr, this));
  }

  /**
   * The returned wrapper is created without ownership, so deleting or finalizing it never frees
   * the parameter's native memory.
   */
  public IConnectionParameterProxy getConnectionParameter(final ConnectionParameterTypeProxy cpType) {
    return new IConnectionParameterProxy(WelvavexSsiCommonJNI.ConnectionSettingsProxy_getConnectionParameter(swigCPtr, this, cpType.swigValue()), false);
  }

  /**
   * Unlike getConnectionParameter, the returned vector wrapper owns its native memory and frees it
   * in its own delete.
   */
  public IConnectionParameterVector getConnectionParameters() {
    return new IConnectionParameterVector(WelvavexSsiCommonJNI.ConnectionSettingsProxy_getConnectionParameters(swigCPtr, this), true);
  }

}
