package welvavex.jssi.interfaces.totalstation.observations;

public interface ITiltObservation extends ITSObservation {

	/**
	 * Returns the instrument sighting tilt angle.
	 * @return the instrument sighting tilt angle.
	 */
	double getSighting();

	/**
	 * Returns the instrument trunnion tilt angle.
	 * @return the instrument trunnion tilt angle.
	 */
	double getTrunnion();
}
