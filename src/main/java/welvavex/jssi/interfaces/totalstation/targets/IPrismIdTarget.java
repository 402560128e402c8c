package welvavex.jssi.interfaces.totalstation.targets;

import java.util.Collection;

// / <speclight summary="PrismIdTarget ">
// / MultiTrack and 360mm Mini target specialization.
// / </speclight>
public interface IPrismIdTarget extends IPrismAdvancedTarget {
	/// <speclight summary="GetSupportedTargetIds">
	/// The method GetSupportedTargetIds returns all available TargetIds (if requested target type supports a single type only).
	/// </speclight>
	Collection listSupportedTargetIds();

	/// <speclight summary="IsTargetIdSupported">
	/// The method IsTargetIdSupported returns true if requested TargetId is available. Otherwise it returns false.
	/// </speclight>
	boolean isTargetIdSupported(int targetId);

	/// <speclight summary="GetTargetId">
	/// The method GetTargetId returns the current TargetId.
	/// </speclight>
	int getTargetId();

	/// <speclight summary="SetTargetId">
	/// The method SetTargetId configures a TargetId.
	/// </speclight>
	void setTargetId(int value);
}
