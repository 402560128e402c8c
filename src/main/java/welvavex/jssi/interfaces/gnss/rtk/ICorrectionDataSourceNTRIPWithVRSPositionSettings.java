/*
 * NTRIP settings extended with a settable Coordinates position for VRS; all connection and mount
 * point settings are inherited.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.interfaces.gnss.Coordinates;

public interface ICorrectionDataSourceNTRIPWithVRSPositionSettings extends ICorrectionDataSourceNTRIPSettings {

	public Coordinates getCoordinates();

	public void setCoordinates(Coordinates coordinates);
}
