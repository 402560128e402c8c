package welvavex.jssi.interfaces.totalstation.targets;

import java.util.EventObject;

// / <speclight summary="TargetChangedEvent">
// / Event object passed to ITargetChangedListener when the target has changed.
// / </speclight>
public class TargetChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private ITarget target;

	/// <speclight summary="TargetChangedEvent">
	/// Creates the event for the given source and the new target.
	/// </speclight>
	public TargetChangedEvent(Object sender, ITarget target) {
		super(sender);
		this.target = target;
	}

	public ITarget getTarget() {
		return this.target;
	}
}
