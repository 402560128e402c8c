/*
 * Java handle for a native search-observations event, holding its address and a flag that says
 * whether this object must free it. delete releases the native object at most once, and finalize
 * calls delete as a fallback. getObservation wraps the event's observation in a new owning
 * container proxy on each call.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class SearchObservationsEventProxy {
   private long swigCPtr;
   protected boolean swigCMemOwn;

   protected SearchObservationsEventProxy(long swigCPtr, boolean swigCMemOwn) {
      this.swigCMemOwn = swigCMemOwn;
      this.swigCPtr = swigCPtr;
   }

   protected static long getCPtr(SearchObservationsEventProxy proxy) {
      return proxy == null?0L:proxy.swigCPtr;
   }

   @Override
   protected void finalize() {
      this.delete();
   }

   /**
    * The ownership flag is cleared before the native delete so a repeated or concurrent call
    * cannot free twice, and the pointer is zeroed even for handles that do not own it.
    */
   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_SearchObservationsEventProxy(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   @Override
   public boolean equals(Object obj) {
      // Two wrappers are equal when they refer to the same native address; hashCode uses the low
      // 32 bits of that address.
      return obj instanceof SearchObservationsEventProxy && ((SearchObservationsEventProxy)obj).swigCPtr == this.swigCPtr;
   }

   @Override
   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public SearchObservationsEventProxy(TSObservationContainerProxy observation) {
      // The new event proxy owns the native object it creates.
      this(WelvavexSsiTotalStationJNI.new_SearchObservationsEventProxy(TSObservationContainerProxy.getCPtr(observation), observation), true);
   }

   public TSObservationContainerProxy getObservation() {
      return new TSObservationContainerProxy(WelvavexSsiTotalStationJNI.SearchObservationsEventProxy_getObservation(this.swigCPtr, this), true);
   }
}
