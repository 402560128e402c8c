package welvavex.jssi.interfaces.totalstation.targets;

/// <speclight summary="DirectReflexHighPowerLaserTarget">
/// Reflectorless specialization for high power laser.
/// </speclight>
public interface IDirectReflexHighPowerLaserTarget extends IDirectReflexTarget {
	/// <speclight summary="LaserOffset">
	/// The method laserOffset defines the distance between the station center
	/// and the laser beam origin. This is
	/// normally slightly below the panning axis. This distance is temperature
	/// dependent since machine parts may
	/// change length. The temperature in the laser heat is used to calculate
	/// the offset. The offset is always
	/// positive and describes the distance towards the station center (approx.
	/// axis dependent). This is read-only.
	/// </speclight>
	double getLaserOffset();

}
