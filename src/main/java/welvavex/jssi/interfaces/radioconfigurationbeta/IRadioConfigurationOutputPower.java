package welvavex.jssi.interfaces.radioconfigurationbeta;

import java.util.Collection;

/**
 * Interface for supporting output power.
 */
public interface IRadioConfigurationOutputPower extends IRadioConfigurationBeta {

    /**
     * Determines whether the specified <em>power</em> is supported.
     */
    public boolean isOutputPowerSupported(double power);
    /**
     * @return Collection of supported output powers.
     */
    public Collection listSupportedOutputPowerModes();
    /**
     * @return Currently configured output power.
     */
    public double getOutputPower();
    /**
     * Sets the output power.
     */
    public void setOutputPower(double power);
}
