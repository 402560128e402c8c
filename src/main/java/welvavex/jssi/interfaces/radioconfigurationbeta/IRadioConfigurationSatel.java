package welvavex.jssi.interfaces.radioconfigurationbeta;

/**
 * Interface for support Satel radio protocols.
 */
public interface IRadioConfigurationSatel extends IRadioConfigurationPacificCrest {

}
