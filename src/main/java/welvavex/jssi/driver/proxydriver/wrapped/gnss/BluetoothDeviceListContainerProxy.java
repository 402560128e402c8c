/*
 * Wraps a native container that holds a list of Bluetooth devices. It can be created empty, from a
 * BluetoothDeviceVector, or as a copy of another container, and in each case it owns the new
 * native object. getList hands the list back as a new BluetoothDeviceVector wrapper that owns its
 * pointer. addBluetoothDevice and clearBluetoothDeviceList change the list in place through
 * WelvavexSsiGnssJNI. delete frees the native memory at most once, with finalize as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Proxy for a list of Bluetooth devices.
 */
public class BluetoothDeviceListContainerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected BluetoothDeviceListContainerProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(BluetoothDeviceListContainerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_BluetoothDeviceListContainerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof BluetoothDeviceListContainerProxy)
      equal = (((BluetoothDeviceListContainerProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public BluetoothDeviceListContainerProxy(BluetoothDeviceVector value) {
    // Both the vector's pointer and the Java object are passed; a null vector becomes pointer 0
    // through getCPtr instead of throwing.
    this(WelvavexSsiGnssJNI.new_BluetoothDeviceListContainerProxy__SWIG_0(BluetoothDeviceVector.getCPtr(value), value), true);
  }

  public BluetoothDeviceListContainerProxy() {
    this(WelvavexSsiGnssJNI.new_BluetoothDeviceListContainerProxy__SWIG_1(), true);
  }

  public BluetoothDeviceVector getList() {
    // The returned wrapper is marked as owner, so its own delete or finalize frees the native
    // vector returned by this call.
    return new BluetoothDeviceVector(WelvavexSsiGnssJNI.BluetoothDeviceListContainerProxy_getList(swigCPtr, this), true);
  }

  public BluetoothDeviceListContainerProxy(BluetoothDeviceListContainerProxy aBluetoothDeviceListContainerProxy) {
    // The copy is a new native object owned by this proxy; the source keeps its own ownership.
    this(WelvavexSsiGnssJNI.new_BluetoothDeviceListContainerProxy__SWIG_2(BluetoothDeviceListContainerProxy.getCPtr(aBluetoothDeviceListContainerProxy), aBluetoothDeviceListContainerProxy), true);
  }

  public void addBluetoothDevice(BluetoothDeviceProxy x) {
    // A null device is not rejected in Java; getCPtr turns it into pointer 0.
    WelvavexSsiGnssJNI.BluetoothDeviceListContainerProxy_addBluetoothDevice(swigCPtr, this, BluetoothDeviceProxy.getCPtr(x), x);
  }

  public void clearBluetoothDeviceList() {
    // Works through this container's pointer only; vector wrappers obtained earlier from getList
    // keep their own pointers.
    WelvavexSsiGnssJNI.BluetoothDeviceListContainerProxy_clearBluetoothDeviceList(swigCPtr, this);
  }

}
