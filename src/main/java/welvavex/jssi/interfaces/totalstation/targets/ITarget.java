package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="Target ">
// / Interface that allows to create data container that encapsulates data which
// / are needed to define targets.
// / </speclight>
public interface ITarget {

	/// <speclight summary="TargetType">
	/// Method returns the TargetType type an instance belongs to.
	/// </speclight>
	TargetType getTargetType();
}
