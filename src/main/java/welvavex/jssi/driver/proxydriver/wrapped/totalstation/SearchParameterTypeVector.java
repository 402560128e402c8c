package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Java handle for a native list of search parameter types, stored as their integer enum values.
 * add sends type.swigValue() across, and get converts the stored integer back through
 * SearchParameterTypeProxy.swigToEnum, which throws IllegalArgumentException for a value that
 * matches no constant. The no-argument constructor creates and owns the native list, while delete
 * and finalize free it once.
 */
public class SearchParameterTypeVector {
   private long swigCPtr;
   protected boolean swigCMemOwn;

   protected SearchParameterTypeVector(long swigCPtr, boolean swigCMemOwn) {
      this.swigCMemOwn = swigCMemOwn;
      this.swigCPtr = swigCPtr;
   }

   protected static long getCPtr(SearchParameterTypeVector vector) {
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
            WelvavexSsiTotalStationJNI.delete_SearchParameterTypeVector(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   @Override
   public boolean equals(Object obj) {
      return obj instanceof SearchParameterTypeVector && ((SearchParameterTypeVector)obj).swigCPtr == this.swigCPtr;
   }

   @Override
   public int hashCode() {
      return (int)this.swigCPtr;
   }

   /**
    * The count is returned as a long, while get takes an int index.
    */
   public long size() {
      return WelvavexSsiTotalStationJNI.SearchParameterTypeVector_size(this.swigCPtr, this);
   }

   public void add(SearchParameterTypeProxy type) {
      WelvavexSsiTotalStationJNI.SearchParameterTypeVector_add(this.swigCPtr, this, type.swigValue());
   }

   public SearchParameterTypeProxy get(int index) {
      return SearchParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.SearchParameterTypeVector_get(this.swigCPtr, this, index));
   }

   public SearchParameterTypeVector() {
      this(WelvavexSsiTotalStationJNI.new_SearchParameterTypeVector(), true);
   }
}
