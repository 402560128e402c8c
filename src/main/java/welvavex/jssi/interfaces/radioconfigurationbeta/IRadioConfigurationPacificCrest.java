package welvavex.jssi.interfaces.radioconfigurationbeta;

/**
 * Interface for supporting Pacific Crest radio protocols.
 */
public interface IRadioConfigurationPacificCrest extends IRadioConfigurationForwardErrorCorrection,
                                                         IRadioConfigurationScrambler,
                                                         IRadioConfigurationSensitivity,
                                                         IRadioConfigurationWelvavex{

}
