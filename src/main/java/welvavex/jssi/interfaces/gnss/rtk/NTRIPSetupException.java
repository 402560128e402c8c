package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.interfaces.SsiException;

public class NTRIPSetupException extends SsiException {

	private static final long serialVersionUID = 1L;
	private boolean hasSetupFailed;
	private boolean isAuthorizationFaulty;
	private boolean isMountpointWrong;
	private boolean isRoverOutsideVRSNetwork;

	/**
	 * The four flags are independent; any mix may be set, and the type does not tie them to
	 * hasSetupFailed.
	 */
	public NTRIPSetupException(
			boolean hasSetupFailed,
			boolean isAuthorizationFaulty,
			boolean isMountpointWrong,
			boolean isRoverOutsideVRSNetwork,
			String message,
			int code) {
		// The message and code go to SsiException; super must come first, so the flags are set
		// after.
		super(message, code);

		this.hasSetupFailed = hasSetupFailed;
		this.isAuthorizationFaulty = isAuthorizationFaulty;
		this.isMountpointWrong = isMountpointWrong;
		this.isRoverOutsideVRSNetwork = isRoverOutsideVRSNetwork;
	}

	/**
	 * Gives back, if the setup an NTRIP error was occurred. If <b>true</b>, then one or more of the following
	 * possible values could be set to a value.
	 * 
	 * @return
	 */
	public boolean hasSetupFailed() {
		return hasSetupFailed;
	}

	/**
	 * True, if the permission check (name/password) was false, otherwise false.
	 * 
	 * @return
	 */
	public boolean isAuthorizationFaulty() {
		return isAuthorizationFaulty;
	}

	/**
	 * True, if the mountpoint does not exists in the MountpointList.
	 * 
	 * @return
	 */
	public boolean isMountpointWrong() {
		return isMountpointWrong;
	}

	/**
	 * True, if the rover is not in the area of a VRS network.
	 * 
	 * @return
	 */
	public boolean isRoverOutsideVRSNetwork() {
		return isRoverOutsideVRSNetwork;
	}

}
