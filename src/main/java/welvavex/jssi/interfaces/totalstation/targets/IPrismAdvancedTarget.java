package welvavex.jssi.interfaces.totalstation.targets;

import java.util.Collection;

// / <speclight summary="PrismAdvancedTarget ">
// / AutoStargutter, 360 degree and MultiTrack advanced target specialization.
// / </speclight>
public interface IPrismAdvancedTarget extends IPrismTarget {
	/// <speclight summary="GetSupportedWorkingModes">
	/// The method GetSupportedWorkingModes returns all TargetWorkingModes available.
	/// </speclight>
	Collection listSupportedWorkingModes();

	/// <speclight summary="IsWorkingModeSupported">
	/// The method IsWorkingModeSupported returns true if requested TargetWorkingMode is available. Otherwise it returns false.
	/// </speclight>
	boolean isWorkingModeSupported(WorkingMode workingMode);

	/// <speclight summary="GetWorkingMode">
	/// The method GetWorkingMode returns the current TargetWorkingMode.
	/// </speclight>
	WorkingMode getWorkingMode();

	/// <speclight summary="SetWorkingMode">
	/// The method SetWorkingMode configures a TargetWorkingMode.
	/// </speclight>
	void setWorkingMode(WorkingMode value);

	/// <speclight summary="GetState">
	/// The method GetState returns the current (readonly) TargetState.
	/// </speclight>
	TargetState getState();
}
