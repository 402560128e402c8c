package welvavex.jssi.interfaces;

import java.util.Collection;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ConnectionSettings;
import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.ConnectionType;
import welvavex.jssi.connection.IConnectionParameter;
import welvavex.jssi.connection.IConnectionStateChangedListener;

/**
 * This is the most basic interface that must be provided by any SSI sensor driver.
 * It allows to
 * 	- Connect and disconnect sensors
 * 	- Register listeners for errors
 *  - Register listeners for connection state changes.
 */
public interface ISensor extends ISsiInterfaceProvider {

    /**
     * Establishes a connection to the sensor using the provided connection settings.
     * 
     * @param connectionSettings The settings that define how the connection is to be established. See the description of
     * ConnectionSettings for more information.
     */
    void connect(ConnectionSettings connectionSettings);

    /**
     * Asynchronously establishes a connection to the sensor using the provided connection settings.
     * 
     * @param connectionSettings The connection settings.
     * @param callback An async callback to be called when terminated.
     */
    void beginConnect(ConnectionSettings connectionSettings, welvavex.jssi.interfaces.AsyncCallback callback);

    /**
     * Disconnects the sensor from the application.
     * 
     */
    void disconnect();

    /**
     * Disconnects the sensor from the application asynchronously.
     * 
     * @param callback An async callback to be called when terminated.
     */
    void beginDisconnect(welvavex.jssi.interfaces.AsyncCallback callback);

    /**
     * Disconnects the sensor from the application using the specified mode.
     * 
     * @param disconnectMode
     * The disconnect mode.
     */
    void disconnect(DisconnectMode disconnectMode);

    /**
     * Disconnects the sensor from the application asynchronously using the specified mode.
     * 
     * @param disconnectMode
     * The disconnect mode.
     * 
     * @param callback An async callback to be called when terminated.
     */
    void beginDisconnect(DisconnectMode disconnectMode, welvavex.jssi.interfaces.AsyncCallback callback);

    /**
     * Creates a concrete instance based on the specified connection parameter
     * type.
     * @param type This is the type of the connection parameter object to be created.
     * @return An instance of IConnectionParameter
     */
    IConnectionParameter createConnectionParameter(ConnectionParameterType type);

    /**
     * Gets the connection settings with which the sensor object is connected.
     * @return The settings that define how the connection is to be established.
     * See the description of ConnectionSettings for more information.
     */
    ConnectionSettings getConnectionSettings();

    /**
     * Gets the current connection state to the sensor.
     *
     * @return The connection state of the vendor specific sensor implementation.
     */
    ConnectionState getConnectionState();

    /**
     * Lists all of the supported connection types of the sensor.
     *
     * @return All of the supported connection types of the sensor.
     */
    @SuppressWarnings("rawtypes")
	Collection listSupportedConnectionTypes();

    /**
     * Determines whether the specified connection type is supported by the sensor.
     *
     * @param type 	The connection type to check.
     * @return	<b>true</b> if the specified connection type is supported by the sensor, otherwise <b>false</b>.
     */
    boolean isConnectionTypeSupported(ConnectionType type);

    /**
     * Lists all supported connection parameter types for the specified connection
     * type.
     *
     * @param type The connection type for which all supported connection parameter types are to be listed.
     * @return A collection of all supported connection parameter types for the given connection type.
     */
    @SuppressWarnings("rawtypes")
	Collection listSupportedConnectionParameterTypes(ConnectionType type);

    /**
     * Determines whether the specified connection parameter type supported by the specified connection type.
     *
     * @param connectionType The connection type to check.
     * @param parameterType The connection parameter type to check.
     * @return <b>true</b> if the specified connection type supports the specified connection parameter; otherwise, <b>false</b>.
     */
    boolean isConnectionParameterTypeSupported(ConnectionType connectionType, ConnectionParameterType parameterType);

    /**
     * Lists all supported disconnection modes for the device.
     * @return The collection of the supported disconnect modes
     */
    @SuppressWarnings("rawtypes")
	Collection listSupportedDisconnectModes();

    /**
     * Determines whether the specified disconnection mode is supported by the device.
     *
     * @param disconnectMode The disconnect mode to check.
     *
     * @return <b>true</b> if the specified mode is supported; otherwise, <b>false</b>.
     */
    boolean isSupported(DisconnectMode disconnectMode);

    /**
     * Adds a listener that is to be notified when the connection state changes.
     * 
     * @param stateChangedListener The event handler for the connection state changed event.
     */
    void addConnectionStateChangedListener(IConnectionStateChangedListener stateChangedListener);

    /**
     * Removes the specified connection state changed listener so that it will no longer be notified.
     *
     * @param stateChangedListener The event handler for the connection state changed event.
     */
    void removeConnectionStateChangedListener(IConnectionStateChangedListener stateChangedListener);

    /**
     * Adds a listener that is to be notified when an error occurs.
     *
     * @param errorOccurredListener
     * The event handler for the error occurred event.
     */
    void addErrorOccurredListener(IErrorOccurredListener errorOccurredListener);

    /**
     * Removes the specified error occurred listener so that it will no longer be notified.
     * 
     * @param errorOccurredListener
     * The event handler for the error occurred event.
     */
    void removeErrorOccurredListener(IErrorOccurredListener errorOccurredListener);

    /**
     * Cancels a connect operation over the sensor.
     */
    void cancelConnect();

    /**
     * Cancels a connect operation over the sensor asynchronously.
     */
    void beginCancelConnect(welvavex.jssi.interfaces.AsyncCallback callback);
}
