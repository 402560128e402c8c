package welvavex.jssi.interfaces;

/**
 * Thrown if a connect operation for a sensor is issued while the sensor is already
 * or pending connected.
 */
public class AlreadyConnectedException extends SsiException {
    /**
     * Kept fixed so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates and initializes a new instance of the AlreadyConnectedException
     * class. The new instance is initialized with a specified message, error code, and
     * a reference to the inner exception that is the cause of this exception.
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
    public AlreadyConnectedException(String message, int errorCode, Exception inner) {
        // The inner exception may be null and is passed to the base class unchanged.
        super(message, errorCode, inner);
    }

    /**
     * Creates and initializes a new instance of the AlreadyConnectedException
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
    public AlreadyConnectedException(String message, String vendorErrorCode, int errorCode) {
        // Sets both the vendor code and the SSI code, with no inner exception.
        super(message, vendorErrorCode, errorCode);
    }

    /**
     * Creates and initializes a new instance of the AlreadyConnectedException
     * class. The new instance is initialized with a specified message and error code.
     * 
     * @param message
     *     The message that describes the error.
     *     
     * @param errorCode
     *     The SSI specific error code.
     */
    public AlreadyConnectedException(String message, int errorCode) {
        // Unlike most sibling exceptions, this type has no message-only form with a default code
        // of -1.
        super(message, errorCode);
    }
}
