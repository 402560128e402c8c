package welvavex.jssi.interfaces.totalstation.targetaiming;

import java.util.Collection;

import welvavex.jssi.interfaces.ISsiInterface;

/// <speclight summary="ISsiTargetAiming">
/// Provides target aiming parameter / configuration services.
/// </speclight>
public interface ISsiTargetAiming extends ISsiInterface {
	/// <speclight summary="GetSupportedParameterTypes">
	/// The method GetSupportedParameterTypes returns all TargetAimingParameter types available.
	/// </speclight>
	Collection listSupportedParameterTypes();

	/// <speclight summary="IsSupported">
	/// The method IsSupported returns true if the given TargetAimingParameter type is available. Otherwise it returns false.
	/// </speclight>
	boolean isSupported(TargetAimingParameterType parameterType);

	/// <speclight summary="GetTargetAimingParameter">
	/// The method GetTargetAimingParameter returns a TargetAimingParameter specialization instance for the given TargetAimingParameterType.
	/// </speclight>
	ITargetAimingParameter getTargetAimingParameter(TargetAimingParameterType parameterType);

	/// <speclight summary="SetTargetAimingParameter ">
	/// The method SetTargetAimingParameter configures the TargetAimingParameter. The TargetAimingParameter (specialization) defines its own type!
	/// </speclight>
	void setTargetAimingParameter(ITargetAimingParameter value);
}
