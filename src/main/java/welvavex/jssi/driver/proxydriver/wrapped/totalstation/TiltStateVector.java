/*
 * Java handle to a native vector of tilt states, made of a raw pointer plus a flag that says
 * whether this object must free it. Elements cross JNI as integers: add sends swigValue and get
 * converts the result back through TiltStateProxy.swigToEnum. After delete, the pointer is zero
 * and later calls pass zero to native code.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TiltStateVector {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   protected TiltStateVector(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(TiltStateVector obj) {
      return obj == null ? 0L : obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   /**
    * Frees the native vector at most once. Clearing swigCMemOwn before the native call and zeroing
    * the pointer make a repeat call, including the one from finalize, do nothing. A non-owning
    * handle only drops its pointer.
    */
   public synchronized void delete() {
      if (this.swigCPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_TiltStateVector(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   /**
    * Identity is the native address, so two wrappers over one vector are equal and hash alike.
    */
   public boolean equals(Object obj) {
      return !(obj instanceof TiltStateVector) ? false : ((TiltStateVector)obj).swigCPtr == this.swigCPtr;
   }

   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public long size() {
      return WelvavexSsiTotalStationJNI.TiltStateVector_size(this.swigCPtr, this);
   }

   public void add(TiltStateProxy x) {
      WelvavexSsiTotalStationJNI.TiltStateVector_add(this.swigCPtr, this, x.swigValue());
   }

   public TiltStateProxy get(int i) {
      return TiltStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TiltStateVector_get(this.swigCPtr, this, i));
   }

   public TiltStateVector() {
      this(WelvavexSsiTotalStationJNI.new_TiltStateVector(), true);
   }
}
