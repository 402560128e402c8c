package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Java handle for a native search-progress event that carries a short progress value. The public
 * constructor creates and owns the native event, getSearchProgress reads the value back through
 * JNI, and delete, also called from finalize, frees the native object at most once.
 */
public class SearchProgressEventProxy {
   private long swigCPtr;
   protected boolean swigCMemOwn;

   protected SearchProgressEventProxy(long swigCPtr, boolean swigCMemOwn) {
      this.swigCMemOwn = swigCMemOwn;
      this.swigCPtr = swigCPtr;
   }

   protected static long getCPtr(SearchProgressEventProxy proxy) {
      return proxy == null?0L:proxy.swigCPtr;
   }

   @Override
   protected void finalize() {
      this.delete();
   }

   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         // The flag is cleared before the native delete, so later calls only zero the pointer.
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_SearchProgressEventProxy(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   @Override
   public boolean equals(Object obj) {
      return obj instanceof SearchProgressEventProxy && ((SearchProgressEventProxy)obj).swigCPtr == this.swigCPtr;
   }

   @Override
   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public SearchProgressEventProxy(short searchProgress) {
      this(WelvavexSsiTotalStationJNI.new_SearchProgressEventProxy(searchProgress), true);
   }

   public short getSearchProgress() {
      // The value is read from the native object on each call rather than cached here.
      return WelvavexSsiTotalStationJNI.SearchProgressEventProxy_getSearchProgress(this.swigCPtr, this);
   }
}
