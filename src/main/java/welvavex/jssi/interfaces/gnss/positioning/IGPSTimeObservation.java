/*
 * Observation pairing a GPS Date with an integer GPS-to-UTC offset.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import java.util.Date;

public interface IGPSTimeObservation extends IGNSSObservation {
	public Date getGpsTime();
	public int getGpsUtcOffset();
}
