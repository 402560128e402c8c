package welvavex.jssi.interfaces.totalstation.targets;

import java.util.Collection;

// / <speclight summary="Welvavex360Target ">
// / 360 degree prism target specialization.
// / </speclight>
public interface IWelvavex360Target extends IPrismIdTarget {
	/// <speclight summary="GetSupportedCheckIdModes">
	/// The method GetSupportedCheckIdModes returns all Welvavex360CheckIdModes available.
	/// </speclight>
	Collection listSupportedCheckIdModes();

	/// <speclight summary="IsCheckIdModeSupported">
	/// The method IsCheckIdModeSupported returns true if requested Welvavex360CheckIdMode is available. Otherwise it returns false.
	/// </speclight>
	boolean isCheckIdModeSupported(Welvavex360CheckIdMode checkIdMode);

	/// <speclight summary="GetCheckIdMode">
	/// The method GetCheckIdMode returns the current Welvavex360CheckIdMode.
	/// </speclight>
	Welvavex360CheckIdMode getCheckIdMode();

	/// <speclight summary="SetCheckIdMode">
	/// The method SetCheckIdMode configures a Welvavex360CheckIdMode.
	/// </speclight>
	void setCheckIdMode(Welvavex360CheckIdMode value);
}
