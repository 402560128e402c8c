package welvavex.jssi.interfaces.radioconfigurationbeta;

/**
 * Interface for supporting scrambling.
 */
public interface IRadioConfigurationScrambler extends IRadioConfigurationBeta {

    /**
     * @return <em>True</em> if scrambling is on.
     */
    public boolean getScramblerOn();

    /**
     * Set the scrambling
     * @param isOn <em>True</em> to turn on the scrambler
     */
    public void setScramblerOn(boolean isOn);
}
