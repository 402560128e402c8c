/*
 * Radio rover settings, adding only a short base station index to format selection.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceRadioRoverSettings extends ICorrectionDataSourceRadioSettings {

	public short getBaseStationIndex();

	public void setBaseStationIndex(short baseStationIndex);
}
