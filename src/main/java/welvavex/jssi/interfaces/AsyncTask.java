package welvavex.jssi.interfaces;

/**
 * Provides a task to execute an operation asynchronously
 */
public abstract class AsyncTask extends Thread {

    private AsyncCallback asyncCallback;
    private AsyncResult asyncResult;
    private Object parameter;

    /**
     * Creates an instance of an AsyncTask.
     * 
     * @param asyncCallback
     *     The async callback.
     * 
     * @param parameter
     *     The parameter for the async operation.
     */
    public AsyncTask(AsyncCallback asyncCallback, Object parameter) {
        this.asyncCallback = asyncCallback;
        // Each task fills its own result object.
        this.asyncResult = new AsyncResult();
        this.parameter = parameter;
    }
    
    /**
     * Starts the async task.
     */
    @Override
    public synchronized void start() {
    	super.start();
    }
    
    /**
     * The run method that gets executed on the tasks thread.
     */
    @Override
    public void run() {
        try {
            Object result = this.doWork(this.parameter);
            this.asyncResult.setResult(result);
        } catch (java.lang.RuntimeException ex) {
            this.asyncResult.setException(ex);
        }
        
        // Runs on the task thread once the result or the exception has been set. A null callback
        // fails here.
        this.asyncCallback.onResult(this.asyncResult);
    }
    
    /**
     * The operation that gets executed in an async task.
     * 
     * @param parameter
     *     The parameter for the async operation.
     *     
     * @return
     *     The result of the async operation.
     */
    public abstract Object doWork(Object parameter);
}
