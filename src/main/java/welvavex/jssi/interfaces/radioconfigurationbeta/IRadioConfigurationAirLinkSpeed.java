package welvavex.jssi.interfaces.radioconfigurationbeta;

import java.util.Collection;

/**
 * Interface for supporting air link speed.
 */
public interface IRadioConfigurationAirLinkSpeed extends IRadioConfigurationBeta {

    /**
     * Determines whether the specified <em>speedRate</em> is supported.
     */
    public boolean isSpeedRateSupported(int speedRate);
    /**
     * @return Collection of supported speed rates.
     */
    public Collection listSupportedSpeedRates();
    /**
     * @return The configured air link speed.
     */
    public int getSpeed();
    /**
     * Sets the air link speed.
     * @see #isSpeedRateSupported(int)
     */
    public void setSpeed(int speedRate);
}
