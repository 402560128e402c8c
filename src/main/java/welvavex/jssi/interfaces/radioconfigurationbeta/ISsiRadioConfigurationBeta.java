package welvavex.jssi.interfaces.radioconfigurationbeta;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Root interface for radio configuration.
 */
public interface ISsiRadioConfigurationBeta extends ISsiInterface {

    /**
     * Starts an async process to get an IRadioConfiguration object that controls the radio on the remote server.
     * @param callback The {@link AsyncCallback} which handles the async process.
     * @see #getRadioConfiguration()
     */
    public void beginGetRadioConfiguration(AsyncCallback callback);

    /**
     * Gets an IRadioConfiguration object that controls the radio on the remote server.
     * This call will block until the radio configuration object has been received from the server.
     * @return The IRadioConfiguration object
     * @see #beginGetRadioConfiguration(AsyncCallback)
     */
    public IRadioConfigurationBeta getRadioConfiguration();

    /**
     * Starts an async process to set the IRadioConfiguration object to control the radio on the remote server. This
     * starts the radio if necessary.
     * @see #setRadioConfiguration(IRadioConfigurationBeta)
     */
    public void beginSetRadioConfiguration(IRadioConfigurationBeta radioConfiguration, AsyncCallback callback);

    /**
     * Sets the IRadioConfiguration object controls the radio on the remote server. This starts the radio if necessary.
     * This call will block until the radio configuration object has been set on the remote server.
     * @see #beginSetRadioConfiguration(IRadioConfigurationBeta, AsyncCallback)
     */
    public void setRadioConfiguration(IRadioConfigurationBeta radioConfiguration);

    public boolean isSupported(RadioProtocolType radioProtocolType);

    public Collection listSupportedRadioProtocols();

    public IRadioConfigurationBeta createRadioConfiguration(RadioProtocolType radioProtocolType);
}
