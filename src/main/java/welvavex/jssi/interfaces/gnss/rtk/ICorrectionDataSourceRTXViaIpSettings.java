/*
 * RTX over IP: RTX frame and plate settings plus TCP server settings, with an RTXDataStream chosen
 * from listSupportedRTXDataStreams.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.Collection;

public interface ICorrectionDataSourceRTXViaIpSettings extends ICorrectionDataSourceRTXSettings, ICorrectionDataSourceTCPSettings {

  public void setStream(RTXDataStream stream);

  public RTXDataStream getStream();

  public Collection listSupportedRTXDataStreams();
}
