package welvavex.jssi.interfaces.wificonfiguration;

import java.util.Collection;

import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Configures the Wi-Fi access point of the sensor.
 */
public interface ISsiWifiConfiguration extends ISsiInterface {

	/**
	 * @return A collection of elements of type Channel.
	 */
	Collection listSupportedChannels();

	boolean isChannelSupported(Channel channel);

	IWifiConfiguration createWifiConfiguration(Channel channel, String name, String key);

	IWifiConfiguration getWifiConfiguration();

	IWifiConfiguration getCurrentWifiConfiguration();

	void setWifiConfiguration(IWifiConfiguration configuration);
}
