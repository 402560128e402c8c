package welvavex.jssi.interfaces.totalstation.targets;

import java.util.Collection;

// / <speclight summary="WelvavexMultiTrackTarget ">
// / MultiTrack target specialization.
// / </speclight>
public interface IWelvavexMultiTrackTarget extends IPrismIdTarget {
	/// <speclight summary="GetSupportedCheckIdModes">
	/// The method GetSupportedCheckIdModes returns all WelvavexMultiTrackCheckIdModes available.
	/// </speclight>
	Collection listSupportedCheckIdModes();

	/// <speclight summary="IsCheckIdModeSupported">
	/// The method IsCheckIdModeSupported returns true if requested WelvavexMultiTrackCheckIdMode is available. Otherwise it returns false.
	/// </speclight>
	boolean isCheckIdModeSupported(WelvavexMultiTrackCheckIdMode checkIdMode);

	/// <speclight summary="GetCheckIdMode">
	/// The method GetCheckIdMode returns the current WelvavexMultiTrackCheckIdMode.
	/// </speclight>
	WelvavexMultiTrackCheckIdMode getCheckIdMode();

	/// <speclight summary="SetCheckIdMode">
	/// The method SetCheckIdMode configures a WelvavexMultiTrackCheckIdMode.
	/// </speclight>
	void setCheckIdMode(WelvavexMultiTrackCheckIdMode value);
}
