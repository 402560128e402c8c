package welvavex.jssi.interfaces;

/**
 * Thrown if an operation requiring an active Internet connection is called,
 * but no connection is established.
 */
public class InternetNotConnectedException extends SsiException {
    private static final long serialVersionUID = 1L;

	/**
     * Creates and initializes a new instance of the
     * InternetNotConnectedException class. The new instance is
     * initialized with a specified message and error code.
     * 
     * @param message
     *     The message that describes the error.
     *     
     * @param errorCode
     *     The SSI specific error code.
     */
    public InternetNotConnectedException(String message, int errorCode) {
        // This is the only constructor. The type has no inner-exception, vendor-code or default -1
        // form.
        super(message, errorCode);
    }
}
