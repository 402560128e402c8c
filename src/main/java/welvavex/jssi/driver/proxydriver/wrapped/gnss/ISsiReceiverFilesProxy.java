/*
 * Works with files stored on the receiver through native calls. readFileList returns an owned
 * container of file entries, and those entries can be passed to deleteFile, or to importFile
 * together with a destination path. cancelImport is forwarded without arguments.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiReceiverFilesProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiReceiverFilesProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiReceiverFilesProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiReceiverFilesProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiReceiverFilesProxy) && ((ISsiReceiverFilesProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void cancelImport() {
    WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_cancelImport(swigCPtr, this);
  }

  public void deleteFile(ReceiverFileInfoProxy file) {
    WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_deleteFile(swigCPtr, this, ReceiverFileInfoProxy.getCPtr(file), file);
  }

  public void importFile(ReceiverFileInfoProxy file, String destinationPath) {
    // A null file is sent as address 0, and destinationPath is passed on as a Java string without
    // change.
    WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_importFile(swigCPtr, this, ReceiverFileInfoProxy.getCPtr(file), file, destinationPath);
  }

  public ReceiverFileListContainerProxy readFileList() {
    // The container is created with ownership true, so the returned wrapper, not this interface,
    // is responsible for the native list.
    return new ReceiverFileListContainerProxy(WelvavexSsiGnssJNI.ISsiReceiverFilesProxy_readFileList(swigCPtr, this), true);
  }
}
