/*
 * Wraps a native instrument-face interface that changes face, reports the current face, tests
 * whether a face is supported and lists the supported faces. Faces cross the boundary as integer
 * codes, converted by swigValue and swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiFaceProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiFaceProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiFaceProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiFaceProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiFaceProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiFaceProxy) && ((ISsiFaceProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void changeFace() {
    // Only forwards the request; read the face afterwards with getFace.
    WelvavexSsiTotalStationJNI.ISsiFaceProxy_changeFace(swigCPtr, this);
  }

  public InstrumentFaceProxy getFace() {
    return InstrumentFaceProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiFaceProxy_getFace(swigCPtr, this));
  }

  public boolean isInstrumentFaceSupported(InstrumentFaceProxy face) {
    return WelvavexSsiTotalStationJNI.ISsiFaceProxy_isInstrumentFaceSupported(swigCPtr, this, face.swigValue());
  }

  public InstrumentFaceVector listSupportedInstrumentFaces() {
    // Unlike the non-owning wrappers elsewhere, the returned InstrumentFaceVector is built with
    // ownership true, which makes the Java object responsible for the native list.
    return new InstrumentFaceVector(WelvavexSsiTotalStationJNI.ISsiFaceProxy_listSupportedInstrumentFaces(swigCPtr, this), true);
  }
}
