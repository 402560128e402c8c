package welvavex.jssi.interfaces.radioconfigurationbeta;

/**
 * Interface for supporting TT450S HW radio protocol.
 */
public interface IRadioConfigurationTT450S_HW extends IRadioConfigurationWelvavex{

}
