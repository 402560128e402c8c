/*
 * Internal radio link settings: a channel id plus channel scanning, returned directly by
 * scanForChannels or delivered through an AsyncCallback by beginScanForChannels.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;

public interface ILinkParameterInternalRadioSettings extends ILinkParameterRadioSettings {

	public int getChannelId();

	public void setChannelId(int channelId);

	public Collection scanForChannels();

  public void beginScanForChannels(AsyncCallback asyncCallback);
}
