/*
 * Wraps a native Bluetooth device entry that holds a name and an address. The public constructors
 * build a new entry or copy another one, and own the result. The getters forward reads through
 * swigCPtr. clone returns a wrapper that does not own its pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * A Bluetooth device entry.
 */
public class BluetoothDeviceProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected BluetoothDeviceProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(BluetoothDeviceProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_BluetoothDeviceProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof BluetoothDeviceProxy)
      equal = (((BluetoothDeviceProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public BluetoothDeviceProxy(String name, String address) {
    this(WelvavexSsiGnssJNI.new_BluetoothDeviceProxy__SWIG_0(name, address), true);
  }

  public BluetoothDeviceProxy(BluetoothDeviceProxy value) {
    // A null value becomes pointer 0 through getCPtr rather than throwing in Java.
    this(WelvavexSsiGnssJNI.new_BluetoothDeviceProxy__SWIG_1(BluetoothDeviceProxy.getCPtr(value), value), true);
  }

  public String getName() {
    return WelvavexSsiGnssJNI.BluetoothDeviceProxy_getName(swigCPtr, this);
  }

  public String getAddress() {
    return WelvavexSsiGnssJNI.BluetoothDeviceProxy_getAddress(swigCPtr, this);
  }

  public BluetoothDeviceProxy clone() {
    // The wrapper is created with ownership false, so neither its delete nor finalize frees the
    // native object that the clone call returned.
    return new BluetoothDeviceProxy(WelvavexSsiGnssJNI.BluetoothDeviceProxy_clone(swigCPtr, this), false);
  }

}
