package welvavex.jssi.interfaces.totalstation.targetaiming;

/// <speclight summary="TargetAimingParameter">
/// Base target aiming parameter interface. Target aiming parameters not always define all possible configuration values.Thus target aiming parameters are specializations of an interface that declare the used members themselves. The set of possible parameter specializations is limited. To allow using a parameter specialization without the need to know the real specialization type, this interface gets the parameter type from the parameter specialization. This type can be used to get the specialization type via enumeration. This then allows to create an instance of the specialization in Channel and to use it the right way.
/// </speclight>
public interface ITargetAimingParameter {
	/// <speclight summary="Type">
	/// Method returns the TargetAimingParameter type an instance belongs to.
	/// </speclight>
	TargetAimingParameterType Type();
}
