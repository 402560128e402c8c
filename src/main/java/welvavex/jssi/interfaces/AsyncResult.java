package welvavex.jssi.interfaces;

/**
 * The outcome of an asynchronous operation: its result, or the exception that it threw.
 */
public class AsyncResult {

    private Object result;
    private RuntimeException exception;

    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * @return The result of the operation, or null if it threw.
     */
    public Object getResult() {
        return result;
    }

    public void setException(RuntimeException exception) {
        this.exception = exception;
    }

    /**
     * @return The exception that the operation threw, or null if it completed.
     */
    public RuntimeException getException() {
        return exception;
    }
}
