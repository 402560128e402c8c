/*
 * One Wi-Fi access point setting: channel, network name and key, read-only here.
 */
package welvavex.jssi.interfaces.wificonfiguration;

public interface IWifiConfiguration {

	Channel getChannel();

	String getName();

	String getKey();
}
