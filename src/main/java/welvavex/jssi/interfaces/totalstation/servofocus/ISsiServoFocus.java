package welvavex.jssi.interfaces.totalstation.servofocus;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/// <summary>
/// Provides the focus motor interface.
/// </summary>
public interface ISsiServoFocus extends ISsiInterface {
	/// <summary>
	/// Moves the focus motor to a defined distance.
	/// </summary>
	/// <param name="distance">The distance the focus motor should be moved to.
	/// </param>
	void SetFocusDistance(double distance);

	/// <summary>
	/// Asynchronous method. Begin an asynchronous operation to move the focus
	/// motor to a defined distance.
	/// </summary>
	/// <param name="distance">The distance the focus motor should be moved to.
	/// </param>
	/// <param name="callback">The delegate Callback.</param>
	void beginSetFocusDistance(double distance, AsyncCallback callback);
}
