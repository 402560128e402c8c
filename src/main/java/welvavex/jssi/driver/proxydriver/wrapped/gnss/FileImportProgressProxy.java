/*
 * Wraps a native file import progress record holding one int: the constructor creates and owns it
 * with an initial value, and getProgress and setProgress read and write that value through
 * WelvavexSsiGnssJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class FileImportProgressProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected FileImportProgressProxy(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(FileImportProgressProxy obj)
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
        WelvavexSsiGnssJNI.delete_FileImportProgressProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    if ((obj instanceof FileImportProgressProxy)) {
      return ((FileImportProgressProxy)obj).swigCPtr == this.swigCPtr;
    }
    return false;
  }

  public int hashCode()
  {
    return (int)this.swigCPtr;
  }

  public FileImportProgressProxy(int p)
  {
    this(WelvavexSsiGnssJNI.new_FileImportProgressProxy(p), true);
  }

  public int getProgress()
  {
    return WelvavexSsiGnssJNI.FileImportProgressProxy_getProgress(this.swigCPtr, this);
  }

  /**
   * No range check happens on the Java side; any int, including a negative one, is passed straight
   * to the native setter.
   */
  public void setProgress(int value)
  {
    WelvavexSsiGnssJNI.FileImportProgressProxy_setProgress(this.swigCPtr, this, value);
  }
}
