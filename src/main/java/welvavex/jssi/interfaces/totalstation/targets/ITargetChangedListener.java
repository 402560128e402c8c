package welvavex.jssi.interfaces.totalstation.targets;

import java.util.EventListener;

// / <speclight summary="TargetChangedListener">
// / TargetChangedListener interface. 
// / </speclight>
public interface ITargetChangedListener extends EventListener {
	/// <speclight summary="TargetChanged">
	/// Event that is raised when target has changed. This can also happen during GPS-preparation if target changes internally. In that case the target
	/// given to GetTarget / GetCurrentTarget and the target provided with TargetChanged is different. The latter one is the correct one then!
	/// </speclight>
	void targetChanged(TargetChangedEvent event);
}
