package welvavex.jssi.interfaces.radioconfigurationbeta;

/**
 * Interface for supporting forward error correction
 */
public interface IRadioConfigurationForwardErrorCorrection extends IRadioConfigurationBeta {

    /**
     * @return <em>True</em> when forward error correction is currently on.
     */
    public boolean getErrorCorrectionOn();

    /**
     * Set forward error correction.
     * @param isOn <em>True</em> to enable forward error correction.
     */
    public void setErrorCorrectionOn(boolean isOn);
}
