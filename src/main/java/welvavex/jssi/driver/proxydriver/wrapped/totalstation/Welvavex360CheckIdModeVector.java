/*
 * Wraps a native vector of check-ID modes. add stores each mode as its int code, and get turns the
 * code back into a constant. An instance made by the public constructor owns its native vector and
 * frees it once, through delete or finalize. The protected constructor can wrap a pointer without
 * taking ownership.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * @ignore
 */
public class Welvavex360CheckIdModeVector {
  /**
   * Whether this object owns the wrapped C object. For internal use only.
   */
  protected boolean swigCMemOwn;

  /**
   * Identifies the wrapped C object in the VM. For internal use only.
   */
  private long swigCPtr;

  protected Welvavex360CheckIdModeVector(long cptr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cptr;
  }

  /**
   * @ignore
   */
  protected static long getCPtr(Welvavex360CheckIdModeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * @ignore
   */
  protected void finalize() {
    delete();
  }

  /**
   * @ignore
   */
  public synchronized void delete() {
    // Ownership is cleared before the native free and the pointer is zeroed afterwards, so a
    // second call, including the one from finalize, does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_Welvavex360CheckIdModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

	/**
   * @ignore
   */
	public boolean equals(Object obj) {
		return obj instanceof Welvavex360CheckIdModeVector && ((Welvavex360CheckIdModeVector) obj).swigCPtr == swigCPtr;
	}
	/**
   * @ignore
   */
	public int hashCode() {
		// Keeps only the low 32 bits of the pointer; equal pointers still give equal hashes, which
		// matches equals.
		return (int) (swigCPtr);
	}

  public long size() {
    return WelvavexSsiTotalStationJNI.Welvavex360CheckIdModeVector_size(swigCPtr, this);
  }

  public void add(Welvavex360CheckIdModeProxy x) {
    WelvavexSsiTotalStationJNI.Welvavex360CheckIdModeVector_add(swigCPtr, this, x.swigValue());
  }

  public Welvavex360CheckIdModeProxy get(int n) {
    // swigToEnum throws IllegalArgumentException when the returned code has no matching constant.
    return Welvavex360CheckIdModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.Welvavex360CheckIdModeVector_get(swigCPtr, this, n));
  }

  public Welvavex360CheckIdModeVector() {
    this(WelvavexSsiTotalStationJNI.new_Welvavex360CheckIdModeVector(), true);
  }

}
