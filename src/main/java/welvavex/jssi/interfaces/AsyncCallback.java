package welvavex.jssi.interfaces;

/**
 * Provides a method that gets called when an asynchronous operation is completed.        
 */
public interface AsyncCallback {

    /**
     * Provides a method that gets called when an asynchronous operation is completed.
     * 
     * @param asyncResult
     *     The async result instance that can be used to get the result of the async operation or a thrown exception.  
     */
    void onResult(AsyncResult asyncResult);
}
