/*
 * External radio link settings: serial port number, baud rate, data bits, stop bits and Parity.
 * All but parity are plain ints, so this interface puts no range on them.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.interfaces.gnss.nmeaoutput.Parity;

public interface ILinkParameterExternalRadioSettings extends ILinkParameterRadioSettings {

	public int getPort();

	public void setPort(int port);

	public int getBaudRate();

	public void setBaudRate(int baudRate);

	public int getDataBits();

	public void setDataBits(int dataBits);

	public int getStopBits();

	public void setStopBits(int stopbits);

	public Parity getParity();

	public void setParity(Parity parity);
}
