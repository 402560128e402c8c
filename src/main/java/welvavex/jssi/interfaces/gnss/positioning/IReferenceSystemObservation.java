package welvavex.jssi.interfaces.gnss.positioning;

import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrame;

/**
 * Linked from GNSSObservationType.ReferenceSystem: the reference frame of the position and its
 * epoch as a decimal year.
 */
public interface IReferenceSystemObservation extends IGNSSObservation {
	public ReferenceFrame getReferenceFrame();

	public double getEpoch();
}
