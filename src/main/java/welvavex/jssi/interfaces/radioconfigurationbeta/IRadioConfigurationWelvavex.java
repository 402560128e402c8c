package welvavex.jssi.interfaces.radioconfigurationbeta;

/**
 * Interface for supporting Welvavex radioconfiguration protocols.
 */
public interface IRadioConfigurationWelvavex extends IRadioConfigurationAirLinkSpeed,
                                                       IRadioConfigurationOutputPower {

}
