/*
 * Java handle for a native calibration progress object holding one integer progress value, read
 * and written through WelvavexSsiCommonJNI with the stored pointer. An owning handle frees its
 * native object once, through delete or finalization.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationProgressProxy {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   public CalibrationProgressProxy(long swigCPtr, boolean swigCMemOwn) {
      this.swigCMemOwn = swigCMemOwn;
      this.swigCPtr = swigCPtr;
   }

   public static long getCPtr(CalibrationProgressProxy proxy) {
      return proxy == null ? 0L : proxy.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   public synchronized void delete() {
      // Ownership is cleared before the native free, so a second call frees nothing; the pointer
      // is zeroed either way.
      if (this.swigCPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiCommonJNI.delete_CalibrationProgressProxy(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   public boolean equals(Object other) {
      boolean result = false;
      if (other instanceof CalibrationProgressProxy) {
         result = ((CalibrationProgressProxy)other).swigCPtr == this.swigCPtr;
      }

      return result;
   }

   /**
    * Truncates the 64-bit address to its low 32 bits, which stays consistent with equals comparing
    * full addresses.
    */
   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public CalibrationProgressProxy(int progress) {
      // Creates a native object with the given initial progress, owned by this handle.
      this(WelvavexSsiCommonJNI.new_CalibrationProgressProxy(progress), true);
   }

   public int getProgress() {
      return WelvavexSsiCommonJNI.CalibrationProgressProxy_getProgress(this.swigCPtr, this);
   }

   public void setProgress(int progress) {
      WelvavexSsiCommonJNI.CalibrationProgressProxy_setProgress(this.swigCPtr, this, progress);
   }
}
