/*
 * Middle level of the radio handles, between ICorrectionDataSourceAdvancedProxy and the base and
 * rover radio handles, with no settings of its own. The radio subclasses call this constructor
 * with their upcast address, and it upcasts once more before passing the address to its parent.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceRadioSettingsProxy extends ICorrectionDataSourceAdvancedProxy {
  private long swigCPtr;
  
  protected ICorrectionDataSourceRadioSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceRadioSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICorrectionDataSourceRadioSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * When reached from a radio subclass's delete, swigCMemOwn is already false. In that case this
   * level only zeroes its address and passes on to its parent.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceRadioSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object rhs) {
    boolean equal = false;
    if (rhs instanceof ICorrectionDataSourceRadioSettingsProxy)
      equal = (((ICorrectionDataSourceRadioSettingsProxy)rhs).swigCPtr == swigCPtr);
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
}
