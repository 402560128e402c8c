package welvavex.jssi.interfaces.radioconfigurationbeta;

/**
 * Interface for supporting TT450S radio protocol.
 */
public interface IRadioConfigurationTrimTalk450S extends IRadioConfigurationWelvavex{

}
