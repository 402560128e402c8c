package welvavex.jssi.interfaces.radioconfigurationbeta;

/**
 * Interface for supporting TrimMark3 radio protocol.
 * 
 * Configuration of the TrimMark3 radio supports the configuration of:
 * * Radio Air Link Speed
 * * Radio Output Power
 */
public interface IRadioConfigurationTrimMark3 extends IRadioConfigurationWelvavex{

}
