package welvavex.jssi.interfaces;

/**
 * Thrown when a driver specific error occurs.
 * The original vendor related exceptions may be provided as inner exceptions.
 */
public class DriverException extends SsiException {
    /**
     * Kept fixed so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates and initializes a new instance of the DriverException
     * class. The new instance is initialized with a specified message and error code.
     * 
     * @param message
     *     The message that describes the error.
     *     
     * @param errorCode
     *     The SSI specific error code.
     */
    public DriverException(String message, int errorCode) {
        // No vendor code and no inner exception are recorded.
        super(message, errorCode);
    }

    /**
     * Creates and initializes a new instance of the DriverException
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
    public DriverException(String message, int errorCode, Exception inner) {
        // The inner exception may be null and is passed to the base class unchanged.
        super(message, errorCode, inner);
    }

    /**
     * Creates and initializes a new instance of the DriverException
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
    public DriverException(String message, String vendorErrorCode, int errorCode) {
        // Records the vendor code alongside the SSI code, without an inner exception.
        super(message, vendorErrorCode, errorCode);
    }

    /**
     * Creates and initializes a new instance of the DriverException
     * class. The new instance is initialized with a specified message and the error code -1.
     * 
     * @param message
     *     The message that describes the error.
     */
    public DriverException(String message) {
        // Fills in -1 as the SSI code when the caller has none to give.
        super(message, -1);
    }

}
