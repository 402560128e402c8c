package welvavex.jssi.interfaces;

/**
 * Thrown if a sensor could not be connected because the same sensor has already been opened by another connection.
 */
public class SensorBusyException extends SsiException {
    /**
     * Kept fixed so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = 1L;

	/**
     * Creates and initializes a new instance of the SensorBusyException
     * class. The new instance is initialized with a specified message and error code.
     * 
     * @param message
     *     The message that describes the error.
     *     
     * @param errorCode
     *     The SSI specific error code.
     */
    public SensorBusyException(String message, int errorCode) {
        // No vendor code and no inner exception are recorded.
        super(message, errorCode);
    }

	/**
     * Creates and initializes a new instance of the SensorBusyException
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
    public SensorBusyException(String message, int errorCode, Exception inner) {
        // The inner exception may be null and is passed to the base class unchanged.
        super(message, errorCode, inner);
    }

	/**
     * Creates and initializes a new instance of the SensorBusyException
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
    public SensorBusyException(String message, String vendorErrorCode, int errorCode) {
        // This type has no message-only form with a default code of -1.
        super(message, vendorErrorCode, errorCode);
    }
}
