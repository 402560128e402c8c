package welvavex.jssi.interfaces.totalstation.targets;

import java.io.UnsupportedEncodingException;
import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/// <speclight summary="ISsiTargets">
/// Provides targets services.
/// </speclight>
public interface ISsiTargets extends ISsiInterface {
	/// <speclight summary="GetSupportedTargetTypes">
	/// The method GetSupportedTargetTypes returns all TargetTypes available for this specific TS.
	/// </speclight>
	Collection listSupportedTargetTypes();

	/// <speclight summary="IsTargetSupported">
	/// The method IsTargetSupported returns true if the current TS supports requested TargetType type. Otherwise it returns false.
	/// </speclight>
	boolean isTargetSupported(TargetType targetType);

	/// <speclight summary="GetTarget">
	/// The method GetTarget returns a specific configurable target - defined by type and/or manufacturer.
	/// </speclight>
	ITarget getTarget(TargetType targetType);

	/// <speclight summary="BeginGetCurrentTarget">
	/// Start the method GetCurrentTarget aynchronously.
	/// </speclight>
	void beginGetCurrentTarget(AsyncCallback callback);

	/// <speclight summary="GetCurrentTarget">
	/// The method GetCurrentTarget returns the current target configuration (returning the corresponding prism specialization if any).
	/// </speclight>
	ITarget getCurrentTarget();

	/// <speclight summary="BeginSetTarget">
	/// Start the method SetTarget aynchronously.
	/// </speclight>
	void beginSetTarget(ITarget value, AsyncCallback callback);

	/// <speclight summary="SetTarget">
	/// The method SetTarget configures a target - defined by type and/or manufacturer. (Conducting a BC-Mode / MultiTrack ID Assignment Procedure if required.)
	/// </speclight>
	void setTarget(ITarget value) throws UnsupportedEncodingException;

	/// <speclight summary="AddTargetChangedListener">
	/// Registers a persistent TargetChanged event listener.
	/// </speclight>
	void addTargetChangedListener(ITargetChangedListener listener);

	/// <speclight summary="RemoveTargetChangedListener">
	/// Unregister TargetChanged event listener.
	/// </speclight>
	void removeTargetChangedListener(ITargetChangedListener listener);
}
