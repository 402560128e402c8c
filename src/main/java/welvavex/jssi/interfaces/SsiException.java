package welvavex.jssi.interfaces;

/**
 * The base of all SSI exceptions. It is unchecked. The constructors take the SSI specific error
 * code and, where a vendor gives one, the vendor specific error code; no caller reads them back.
 */
public class SsiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SsiException(String message, int errorCode) {
        super(message);
    }

    public SsiException(String message, int errorCode, Exception inner) {
        super(message, inner);
    }

    public SsiException(String message, String vendorErrorCode, int errorCode) {
        super(message);
    }
}
