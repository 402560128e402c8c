/*
 * Java handle for a native vector of calibration containers, reached through WelvavexSsiCommonJNI
 * with the stored pointer. An owning handle frees the native vector through delete or
 * finalization. get returns element wrappers that do not own their native objects.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationContainerVector {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   public CalibrationContainerVector(long swigCPtr, boolean swigCMemOwn) {
      this.swigCMemOwn = swigCMemOwn;
      this.swigCPtr = swigCPtr;
   }

   public static long getCPtr(CalibrationContainerVector vector) {
      return vector == null ? 0L : vector.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   public synchronized void delete() {
      // Ownership is cleared before the native free, so a repeated delete frees nothing; the
      // pointer is zeroed either way.
      if (this.swigCPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiCommonJNI.delete_CalibrationContainerVector(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   /**
    * Equality, like hashCode, depends only on the native address.
    */
   public boolean equals(Object other) {
      boolean result = false;
      if (other instanceof CalibrationContainerVector) {
         result = ((CalibrationContainerVector)other).swigCPtr == this.swigCPtr;
      }

      return result;
   }

   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public long size() {
      return WelvavexSsiCommonJNI.CalibrationContainerVector_size(this.swigCPtr, this);
   }

   public void add(ICalibrationContainerProxy proxy) {
      WelvavexSsiCommonJNI.CalibrationContainerVector_add(this.swigCPtr, this, ICalibrationContainerProxy.getCPtr(proxy), proxy);
   }

   public ICalibrationContainerProxy get(int index) {
      long pointer = WelvavexSsiCommonJNI.CalibrationContainerVector_get(this.swigCPtr, this, index);
      // A zero pointer maps to null; otherwise the wrapper does not own the element.
      return pointer == 0L ? null : new ICalibrationContainerProxy(pointer, false);
   }

   public CalibrationContainerVector() {
      // Allocates a new native vector that this handle owns.
      this(WelvavexSsiCommonJNI.new_CalibrationContainerVector(), true);
   }
}
