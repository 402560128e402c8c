/*
 * Java handle to a native vector of track-light states, pairing a raw pointer with an ownership
 * flag. Each element is stored natively as its swigValue, and get maps the returned integer back
 * with TrackLightStateProxy.swigToEnum, which throws if the integer matches no constant. The
 * no-argument constructor owns the vector it creates, while the protected one lets a caller wrap a
 * pointer without taking ownership.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TrackLightStateVector {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   protected TrackLightStateVector(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(TrackLightStateVector obj) {
      return obj == null ? 0L : obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   /**
    * Synchronized so two threads cannot both free the vector. Ownership is dropped before the
    * native delete, and zeroing the pointer turns a later call from finalize into a no-op.
    */
   public synchronized void delete() {
      if (this.swigCPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_TrackLightStateVector(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   /**
    * Two wrappers are equal exactly when they hold the same native address; hashCode casts that
    * address to int to stay consistent with this.
    */
   public boolean equals(Object obj) {
      return !(obj instanceof TrackLightStateVector) ? false : ((TrackLightStateVector)obj).swigCPtr == this.swigCPtr;
   }

   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public long size() {
      return WelvavexSsiTotalStationJNI.TrackLightStateVector_size(this.swigCPtr, this);
   }

   public void add(TrackLightStateProxy x) {
      WelvavexSsiTotalStationJNI.TrackLightStateVector_add(this.swigCPtr, this, x.swigValue());
   }

   /**
    * An index out of the native range is handled by native code, not checked here.
    */
   public TrackLightStateProxy get(int i) {
      return TrackLightStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TrackLightStateVector_get(this.swigCPtr, this, i));
   }

   public TrackLightStateVector() {
      this(WelvavexSsiTotalStationJNI.new_TrackLightStateVector(), true);
   }
}
