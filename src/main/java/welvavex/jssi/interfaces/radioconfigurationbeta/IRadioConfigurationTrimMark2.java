package welvavex.jssi.interfaces.radioconfigurationbeta;

/**
 * Interface for supporting TrimMark2 radio protocol.
 */
public interface IRadioConfigurationTrimMark2 extends IRadioConfigurationWelvavex{

}
