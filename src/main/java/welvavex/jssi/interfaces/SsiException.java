package welvavex.jssi.interfaces;

/**
 * The base of all SSI exceptions. It is unchecked and carries the SSI specific error code and,
 * where a vendor gives one, the vendor specific error code.
 */
public class SsiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int errorCode;
    private final String vendorErrorCode;

    public SsiException(String message, int errorCode) {
        this(message, errorCode, null);
    }

    public SsiException(String message, int errorCode, Exception inner) {
        super(message, inner);
        this.errorCode = errorCode;
        this.vendorErrorCode = null;
    }

    public SsiException(String message, String vendorErrorCode, int errorCode) {
        super(message);
        this.errorCode = errorCode;
        this.vendorErrorCode = vendorErrorCode;
    }

    /**
     * @return The SSI specific error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return The vendor specific error code, or null if none was given.
     */
    public String getVendorErrorCode() {
        return vendorErrorCode;
    }
}
