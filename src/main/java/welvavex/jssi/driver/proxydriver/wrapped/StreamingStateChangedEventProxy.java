/*
 * Wraps a native event that reports a new streaming state, reached through swigCPtr. The public
 * constructor passes the state to native code as its int value, and getStreamingState converts the
 * stored int back with StreamingStateProxy.swigToEnum. Wrappers created this way own the event,
 * and delete or finalize frees it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class StreamingStateChangedEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public StreamingStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(StreamingStateChangedEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * The pointer is zeroed whether or not this wrapper owned the event, so later getter calls pass
   * address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_StreamingStateChangedEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof StreamingStateChangedEventProxy)
      equal = ((StreamingStateChangedEventProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  /**
   * A null streamingState throws NullPointerException from swigValue before any native event is
   * created.
   */
  public StreamingStateChangedEventProxy( StreamingStateProxy streamingState) {
    this(WelvavexSsiCommonJNI.new_StreamingStateChangedEventProxy( streamingState.swigValue()), true);
  }
  
  /**
   * Each call converts the state again from the native int, so no Java copy of the state is cached
   * in the wrapper.
   */
  public StreamingStateProxy getStreamingState() {
    return StreamingStateProxy.swigToEnum(WelvavexSsiCommonJNI.StreamingStateChangedEventProxy_getStreamingState(swigCPtr, this));
  }
  
}
