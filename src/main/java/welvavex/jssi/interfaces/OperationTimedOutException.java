package welvavex.jssi.interfaces;

/**
 * Thrown if an operation called on a sensor is not completed within a defined time.
 */
public class OperationTimedOutException extends SsiException {

	/**
	 * A separate type from OperationTimeoutException, so catching one does not catch the other.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Creates and initializes a new instance of the OperationTimedOutException class.
     * The new instance is initialized with a specified message and error code.
     * 
     * @param message
     *     The message that describes the error.
     *     
     * @param errorCode
     *     The SSI specific error code.
     */
	public OperationTimedOutException(String message, int errorCode) {
		// Unlike OperationTimeoutException, there is no message-only form that defaults the code
		// to -1.
		super(message, errorCode);
	}

	/**
     * Creates and initializes a new instance of the OperationTimedOutException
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
	public OperationTimedOutException(String message, int errorCode, Exception inner) {
		// The inner exception may be null and is passed to the base class unchanged.
		super(message, errorCode, inner);
	}

	/**
     * Creates and initializes a new instance of the OperationTimedOutException 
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
	public OperationTimedOutException(String message, String vendorErrorCode, int errorCode) {
		// Records the vendor code alongside the SSI code, without an inner exception.
		super(message, vendorErrorCode, errorCode);
	}

}
