package welvavex.jssi.interfaces.radioconfigurationbeta;

import java.util.Collection;

/**
 * Interface for supporting radio sensitivity.
 */
public interface IRadioConfigurationSensitivity extends IRadioConfigurationBeta {

    /**
     * Determines whether the given <em>radioSensitivityMode</em> is supported.
     */
    public boolean isSensitivityModeSupported(RadioSensitivityMode radioSensitivityMode);
    /**
     * @return Collection of supported sensitivity modes.
     */
    public Collection listSupportedSensitivityModes();
    /**
     * @return Currently configured sensitivity mode.
     */
    public RadioSensitivityMode getSensitivity();
    /**
     * Sets the sensitivity mode.
     */
    public void setSensitivity(RadioSensitivityMode radioSensitivityMode);
}
