package welvavex.jssi.interfaces.totalstation.targets;

import java.util.Collection;

// / <speclight summary="Prism360DegreeTarget ">
// / 360 degree prism specialization.
// / </speclight>
public interface IPrism360DegreeTarget extends IPrismWithSizeTarget {
	/// <speclight summary="GetSupportedTargetLockModes">
	/// The method GetSupportedTargetLockModes returns all Prism360DegreeTargetLockModes available.
	/// </speclight>
	Collection listSupportedTargetLockModes();

	/// <speclight summary="IsTargetLockModeSupported">
	/// The method IsTargetLockModeSupported returns true if requested Prism360DegreeTargetLockMode is available. Otherwise it returns false.
	/// </speclight>
	boolean isTargetLockModeSupported(Prism360DegreeTargetLockMode targetLockMode);

	/// <speclight summary="GetTargetLockMode">
	/// The method GetTargetLockMode returns the current Prism360DegreeTargetLockMode.
	/// </speclight>
	Prism360DegreeTargetLockMode getTargetLockMode();

	/// <speclight summary="SetTargetLockMode">
	/// The method SetTargetLockMode configures a Prism360DegreeTargetLockMode.
	/// </speclight>
	void setTargetLockMode(Prism360DegreeTargetLockMode value);
}
