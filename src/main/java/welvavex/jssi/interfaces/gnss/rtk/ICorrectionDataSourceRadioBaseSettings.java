/*
 * Radio base station settings: station index, name, code, antenna height and Coordinates, added to
 * format selection.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.interfaces.gnss.Coordinates;

public interface ICorrectionDataSourceRadioBaseSettings extends ICorrectionDataSourceRadioSettings {

	/**
	 * The station index is a short, the same type as the rover's base station index.
	 */
	public short getStationIndex();

	public void setStationIndex(short stationIndex);

	public String getName();

	public void setName(String name);

	public String getCode();

	public void setCode(String code);

	public double getAntennaHeight();

	public void setAntennaHeight(double antennaHeight);

	public Coordinates getCoordinates();

  public void setCoordinates(Coordinates coordinates);
}
