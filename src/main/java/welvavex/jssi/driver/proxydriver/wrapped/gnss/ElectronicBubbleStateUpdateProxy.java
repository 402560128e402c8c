/*
 * Wraps a native update carrying one ElectronicBubbleStateProxy. It can be built from a state,
 * whose int value is passed across, or copied from another update, and getElectronicBubbleState
 * converts the stored int back to a constant. Both public constructors create a new native object
 * that this wrapper owns and frees in delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ElectronicBubbleStateUpdateProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ElectronicBubbleStateUpdateProxy(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(ElectronicBubbleStateUpdateProxy obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ElectronicBubbleStateUpdateProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    if ((obj instanceof ElectronicBubbleStateUpdateProxy)) {
      return ((ElectronicBubbleStateUpdateProxy)obj).swigCPtr == this.swigCPtr;
    }
    return false;
  }

  public int hashCode()
  {
    return (int)this.swigCPtr;
  }

  public ElectronicBubbleStateUpdateProxy(ElectronicBubbleStateProxy state)
  {
    this(WelvavexSsiGnssJNI.new_ElectronicBubbleStateUpdateProxy__SWIG_0(state.swigValue()), true);
  }

  public ElectronicBubbleStateUpdateProxy(ElectronicBubbleStateUpdateProxy update)
  {
    // getCPtr turns a null argument into a zero handle here instead of throwing.
    this(WelvavexSsiGnssJNI.new_ElectronicBubbleStateUpdateProxy__SWIG_1(getCPtr(update), update), true);
  }

  public ElectronicBubbleStateProxy getElectronicBubbleState()
  {
    // swigToEnum throws IllegalArgumentException if the native side reports a value outside the
    // three known states.
    return ElectronicBubbleStateProxy.swigToEnum(WelvavexSsiGnssJNI.ElectronicBubbleStateUpdateProxy_getElectronicBubbleState(this.swigCPtr, this));
  }
}
