package welvavex.jssi.interfaces.totalstation.targetaiming;

/// <speclight summary="TargetAimingParameterLostTargetFollowTime">
/// Provides an interface for ITargetAimingParameterLostTargetFollowTime specialization.
/// </speclight>
public interface ITargetAimingParameterLostTargetFollowTime extends ITargetAimingParameter {
	/// <speclight summary="LostTargetFollowTime">
	/// The method LostTargetFollowTime defines a relative time interval the instrument follows on the estimated target line when signal was lost. This is a percentage value of the target search range.
	/// </speclight>
	double getLostTargetFollowTime();

	/// <speclight summary="LostTargetFollowTime">
	/// This method sets the lost target follow time ([perc] of the search range).
	/// </speclight>
	void setLostTargetFollowTime(double value);
}
