package welvavex.jssi.interfaces.totalstation.targetaiming;

/// <speclight summary="TargetAimingParameterTypeGeneric">
/// The generic TargetAimingParameterType must be inherited by specific target aiming parameter classes.
/// </speclight>
public class TargetAimingParameterTypeGeneric extends TargetAimingParameterType {

	/// <speclight summary="TargetAimingParameterTypeGeneric">
	/// TargetAimingParameterTypeGeneric constructor.
	/// </speclight>
	public TargetAimingParameterTypeGeneric(String name) {
		super(name);
	}
}
