/*
 * Java handle to a native vector of tracking modes: a raw pointer plus a flag saying whether
 * delete must free it. Elements travel as integers, with add sending swigValue and get rebuilding
 * the constant through TrackingModeProxy.swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TrackingModeVector {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   protected TrackingModeVector(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(TrackingModeVector obj) {
      return obj == null ? 0L : obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   /**
    * Idempotent release. The flag is cleared before freeing and the pointer is zeroed afterward,
    * so calling it again or through finalize does nothing; a borrowed pointer is only forgotten,
    * never freed.
    */
   public synchronized void delete() {
      if (this.swigCPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_TrackingModeVector(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   /**
    * Compares native addresses, so distinct wrappers of one vector are equal; hashCode keeps only
    * the low 32 bits of the address.
    */
   public boolean equals(Object obj) {
      return !(obj instanceof TrackingModeVector) ? false : ((TrackingModeVector)obj).swigCPtr == this.swigCPtr;
   }

   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public long size() {
      return WelvavexSsiTotalStationJNI.TrackingModeVector_size(this.swigCPtr, this);
   }

   public void add(TrackingModeProxy x) {
      WelvavexSsiTotalStationJNI.TrackingModeVector_add(this.swigCPtr, this, x.swigValue());
   }

   /**
    * Throws IllegalArgumentException if native code returns an integer that matches no mode.
    */
   public TrackingModeProxy get(int i) {
      return TrackingModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.TrackingModeVector_get(this.swigCPtr, this, i));
   }

   /**
    * Creates a fresh native vector and takes ownership, so delete or finalize will free it.
    */
   public TrackingModeVector() {
      this(WelvavexSsiTotalStationJNI.new_TrackingModeVector(), true);
   }
}
