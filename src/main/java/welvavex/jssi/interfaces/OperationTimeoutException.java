package welvavex.jssi.interfaces;

/**
 * Thrown if an operation called on a sensor is not completed within a defined time.
 */
public class OperationTimeoutException extends SsiException {
    /**
     * A separate type from OperationTimedOutException, so catching one does not catch the other.
     */
    private static final long serialVersionUID = 1L;

	/**
     * Creates and initializes a new instance of the OperationTimeoutException class.
     * The new instance is initialized with a specified message and error code.
     * 
     * @param message
     *     The message that describes the error.
     *     
     * @param errorCode
     *     The SSI specific error code.
     */
    public OperationTimeoutException(String message, int errorCode) {
        // No vendor code and no inner exception are recorded.
        super(message, errorCode);
    }

	/**
     * Creates and initializes a new instance of the OperationTimeoutException
     * class. The new instance is initialized with a specified error message,
     * a reference to the inner exception that is the cause of this exception, and an SSI
     * specific error code value.
     * 
     * @param message
     *     The message that describes the error.
     *     
     * @param errorCode
     *     The SSI specific error code.
     * 
     * @param inner
     *     The exception that is the cause of the current exception, or null if no inner exception is specified. 
     */
    public OperationTimeoutException(String message, int errorCode, Exception inner) {
        // The inner exception may be null and is passed to the base class unchanged.
        super(message, errorCode, inner);
    }

	/**
     * Creates and initializes a new instance of the OperationTimeoutException 
     * class. The new instance is initialized with a specified message and vendor specific error code.
     * 
     * @param message
     *     The message that describes the error.
     *     
     * @param vendorErrorCode
     *     The vendor specific error code.
     *     
     * @param errorCode
     *     The SSI specific error code.
     */
    public OperationTimeoutException(String message, String vendorErrorCode, int errorCode) {
        // Records the vendor code alongside the SSI code, without an inner exception.
        super(message, vendorErrorCode, errorCode);
    }

	/**
     * Creates and initializes a new instance of the OperationTimeoutException
     * class. The new instance is initialized with a specified message and the error code -1.
     * 
     * @param message
     *     The message that describes the error.
     */
    public OperationTimeoutException(String message) {
        // Fills in -1 as the SSI code when the caller has none to give.
        super(message, -1);
    }
}
