package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Java handle for a native list of search parameter objects, created and owned by the no-argument
 * constructor and freed once by delete or finalize. add passes both the parameter's native address
 * and the Java object to the native side. get wraps each element in a fresh proxy that does not
 * own it, so deleting that proxy leaves the element alone.
 */
public class SearchParameterVector {
   private long swigCPtr;
   protected boolean swigCMemOwn;

   protected SearchParameterVector(long swigCPtr, boolean swigCMemOwn) {
      this.swigCMemOwn = swigCMemOwn;
      this.swigCPtr = swigCPtr;
   }

   protected static long getCPtr(SearchParameterVector vector) {
      // A null vector maps to address 0.
      return vector == null?0L:vector.swigCPtr;
   }

   @Override
   protected void finalize() {
      this.delete();
   }

   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            // Cleared first so only one call frees the native list.
            WelvavexSsiTotalStationJNI.delete_SearchParameterVector(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   @Override
   public boolean equals(Object obj) {
      return obj instanceof SearchParameterVector && ((SearchParameterVector)obj).swigCPtr == this.swigCPtr;
   }

   @Override
   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public long size() {
      return WelvavexSsiTotalStationJNI.SearchParameterVector_size(this.swigCPtr, this);
   }

   public void add(ISearchParameterProxy parameter) {
      // A null parameter reaches the native side as address 0.
      WelvavexSsiTotalStationJNI.SearchParameterVector_add(this.swigCPtr, this, ISearchParameterProxy.getCPtr(parameter), parameter);
   }

   public ISearchParameterProxy get(int index) {
      long cPtr = WelvavexSsiTotalStationJNI.SearchParameterVector_get(this.swigCPtr, this, index);
      // A native null comes back as Java null, and any other address is wrapped with swigCMemOwn
      // false, so the element's memory is not freed through this proxy.
      return cPtr == 0L?null:new ISearchParameterProxy(cPtr, false);
   }

   public SearchParameterVector() {
      this(WelvavexSsiTotalStationJNI.new_SearchParameterVector(), true);
   }
}
