/*
 * Modem failure exception that carries three independent flags, set in the constructor alongside
 * the message and SSI error code. Setters let a handler change the flags after construction.
 */
package welvavex.jssi.interfaces;

/**
 * Thrown when there is a problem with access to the GSM Equipment
 */

public class GSMModemException extends SsiException {

	private static final long serialVersionUID = 1L;
    /**
     * The three flags are not checked against each other, so any combination, including all true,
     * is kept as given.
     */
    private boolean isLinkDown;
    private boolean isSimCardNotDetected;
    private boolean isSimCardLocked;
    public GSMModemException(boolean isLinkDown, boolean isSimCardNotDetected, boolean isSimCardLocked, String message, int errorCode) {
        super(message, errorCode);
        this.isLinkDown = isLinkDown;
        this.isSimCardNotDetected = isSimCardNotDetected;
        this.isSimCardLocked = isSimCardLocked;
    }
	public boolean getIsLinkDown() {
		return isLinkDown;
	}
	public void setIsLinkDown(boolean isLinkDown) {
		this.isLinkDown = isLinkDown;
	}
	public boolean getIsSimCardNotDetected() {
		return isSimCardNotDetected;
	}
	public void setIsSimCardNotDetected(boolean isSimCardNotDetected) {
		this.isSimCardNotDetected = isSimCardNotDetected;
	}
	public boolean getIsSimCardLocked() {
		return isSimCardLocked;
	}
	public void setIsSimCardLocked(boolean isSimCardLocked) {
		this.isSimCardLocked = isSimCardLocked;
	}
}
