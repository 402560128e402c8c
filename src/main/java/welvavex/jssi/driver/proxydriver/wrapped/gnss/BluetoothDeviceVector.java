/*
 * Wraps a native vector of Bluetooth device entries. add passes the device's pointer, and get
 * wraps the returned pointer in a BluetoothDeviceProxy that does not own it, or returns null for
 * pointer 0. The no-argument constructor creates and owns the vector, and delete frees it once,
 * with finalize as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class BluetoothDeviceVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected BluetoothDeviceVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(BluetoothDeviceVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_BluetoothDeviceVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof BluetoothDeviceVector)
      equal = (((BluetoothDeviceVector)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiGnssJNI.BluetoothDeviceVector_size(swigCPtr, this);
  }

  public void add(BluetoothDeviceProxy x) {
    // A null device becomes pointer 0 through getCPtr.
    WelvavexSsiGnssJNI.BluetoothDeviceVector_add(swigCPtr, this, BluetoothDeviceProxy.getCPtr(x), x);
  }

  public BluetoothDeviceProxy get(int i) {
    long cPtr = WelvavexSsiGnssJNI.BluetoothDeviceVector_get(swigCPtr, this, i);
    // Wrapped without ownership, so the returned proxy's delete and finalize never free the
    // element.
    return (cPtr == 0) ? null : new BluetoothDeviceProxy(cPtr, false);
  }

  public BluetoothDeviceVector() {
    this(WelvavexSsiGnssJNI.new_BluetoothDeviceVector(), true);
  }

}
