package com.welvavex.mcs.gnssdirect;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;

import com.welvavex.mcs.gnssdirect.dataobjects.AuthorizationInfo;
import com.welvavex.mcs.gnssdirect.dataobjects.HardwareStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.PositionSolution;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettings;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusITRFEpoch;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusInternet;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusOmniSTAR;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusSBAS;
import com.welvavex.mcs.gnssdirect.dataobjects.RTXSubscriptionStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.RealtimeSettings;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;
import com.welvavex.mcs.gnssdirect.dataobjects.TrackingState;
import com.welvavex.mcs.gnssdirect.dataobjects.WeekTime;
import com.welvavex.mcs.gnssdirect.enums.ConnectFailedReason;
import com.welvavex.mcs.gnssdirect.enums.DisconnectedReason;
import com.welvavex.mcs.gnssdirect.enums.RTCBackupSourceType;
import com.welvavex.mcs.gnssdirect.enums.RTCSourceType;
import com.welvavex.mcs.gnssdirect.enums.ServerErrorType;
import com.welvavex.mcs.gnssdirect.listeners.ConnectFailedListener;
import com.welvavex.mcs.gnssdirect.listeners.ConnectedListener;
import com.welvavex.mcs.gnssdirect.listeners.DisconnectListener;
import com.welvavex.mcs.gnssdirect.listeners.HardwareStatusListener;
import com.welvavex.mcs.gnssdirect.listeners.PositionSolutionListener;
import com.welvavex.mcs.gnssdirect.listeners.RTCStatusITRFEpochListener;
import com.welvavex.mcs.gnssdirect.listeners.RTCStatusInternetListener;
import com.welvavex.mcs.gnssdirect.listeners.RTCStatusListener;
import com.welvavex.mcs.gnssdirect.listeners.RTCStatusOmniSTARListener;
import com.welvavex.mcs.gnssdirect.listeners.RTCStatusSBASListener;
import com.welvavex.mcs.gnssdirect.listeners.RTXSubscriptionStatusListener;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverConfigurationChangedListener;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverConfigurationChangingListener;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverConfigurationDeniedListener;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverOperationDeniedListener;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverOperationOccurredListener;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverOperationOccurringListener;
import com.welvavex.mcs.gnssdirect.listeners.ServerErrorListener;
import com.welvavex.mcs.gnssdirect.listeners.TrackingStateListener;
import com.welvavex.mcs.gnssdirect.listeners.UserPermissionRequiredListener;
import com.welvavex.mcs.gnssdirect.listeners.WeekTimeListener;

import java.io.Closeable;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * After instantiating the GNSSEngine class, the {@link #initialize(int, AuthorizationInfo)}
 * method should be called.  Then, the {@link #connect(Uri)} method should be called in order to
 * request a connection to the given receiver.
 * <br><br>
 * The GNSSEngine can only connect to one receiver at a time.  If wishing to switch to another receiver,
 * the {@link #disconnect()} method must be called first.
 */
public final class GNSSEngine implements Closeable
{
    /**
     * Log tag for this class; the management listener logs under the same literal string.
     */
    private static final String TAG = "GNSSENGINE";

    private static final RealtimeSettings DEFAULT_REALTIME = new RealtimeSettings(new RTCSettings(RTCSourceType.NONE,
            RTCBackupSourceType.NONE), null, null, null, null);

    /**
     * Guards the connection state, the pending connection details and mReturnFromConnectMethod.
     * connect() waits on this monitor, and the management listener and onServerError notify it.
     */
    final Object mConnectionLock;

    /**
     * Handler for the engine thread. The server connection listener runs on it, and close() quits
     * its looper.
     */
    private final Handler mEngineHandlerThread;
    GNSSDirectServerConnection mServerConnection;
    private ConnectionManagement mManagement;
    GNSSPacketTranslator mTranslator;

    private int mServerPort;
    private AuthorizationInfo mPendingAuthInfo;
    /**
     * Set by connect() and read when authorization succeeds to build the ConnectRequest, then set
     * back to null. validateConnectionState() treats CONNECTING with null details as "authorized,
     * receiver not yet connected".
     */
    Uri mConnectionDetails;
    /**
     * Loop condition for the wait in connect(). It is reset to false before each attempt and set
     * to true, under the lock, by whichever callback ends the wait.
     */
    boolean mReturnFromConnectMethod;
    /**
     * Moves DISCONNECTED to CONNECTING in connect(), and to CONNECTED when the translator reports
     * a connection. It goes back to DISCONNECTED on connect failure, disconnect or server error.
     * initialize() and connect() are only allowed while DISCONNECTED.
     */
    GNSSEngine$ConnectionState mReceiverConnectionState;

    /**
     * Copy-on-write sets, so listeners can be added or removed from any thread while a callback
     * loop runs. A loop sees the set as it was when it started, and adding the same listener twice
     * registers it once. The package-private sets are iterated by the inner listener classes.
     */
    final Set mConnectedListeners;
    private final Set mConnectFailedListeners;
    private final Set mServerErrorListeners;
    private final Set mDisconnectListeners;
    final Set mWeekTimeListeners;
    final Set mPositionSolutionListeners;
    final Set mConfigurationChangingListeners;
    final Set mConfigurationChangedListeners;
    final Set mConfigurationDeniedListeners;
    final Set mUserPermissionRequiredListeners;
    final Set mOperationOccurringListeners;
    final Set mOperationOccurredListeners;
    final Set mOperationDeniedListeners;
    final Set mTrackingStateListeners;
    final Set mHardwareStatusListeners;
    final Set mRTCStatusListeners;
    final Set mRTCStatusInternetListeners;
    final Set mRTCStatusSBASListeners;
    final Set mRTCStatusITRFEpochListeners;
    final Set mRTCStatusOmniSTARListeners;
    final Set mRTXSubscriptionStatusListeners;

    /**
     * Latest values received from the receiver, returned as-is by the getters below. Each is null
     * until its first message arrives.
     */
    HardwareStatus mHardwareStatus;
    WeekTime mWeekTime;
    TrackingState mTrackingState;
    PositionSolution mPositionSolution;
    RTCStatus mRTCStatus;
    RTCStatusSBAS mRTCSBASStatus;
    RTCStatusOmniSTAR mRTCOmniSTARStatus;
    RTCStatusInternet mRTCStatusInternet;
    RTCStatusITRFEpoch mRTCStatusITRFEpoch;
    /**
     * Keyed by subscription type, so a newer status for a type replaces the older entry and other
     * types are kept.
     */
    final ConcurrentMap mRTXSubscriptions;

    /**
     * Last current configuration from a configuration-changed message, stored even when it has no
     * realtime settings. configuration() hides that case, but the denied-configuration change set
     * uses this raw value.
     */
    ReceiverConfiguration mCachedConfiguration;


    /**
     * The currently cached configuration.
     * <p>
     * When no configuration has been cached yet, or the cached configuration has no realtime
     * settings, an empty {@link ReceiverConfiguration} object will be returned.
     * </p>
     *
     * @return The currently cached configuration.
     */
    public ReceiverConfiguration configuration()
    {
        // A new empty object is returned on each such call, so callers never get null here.
        return (null == mCachedConfiguration || null == mCachedConfiguration.realtimeSettings()) ? new ReceiverConfiguration() :
                mCachedConfiguration;
    }

    /**
     * The hardware status of the connected receiver.
     *
     * @return The hardware status of the connected receiver.
     */
    public HardwareStatus hardwareStatus()
    {
        return mHardwareStatus;
    }

    /**
     * The week time of the connected receiver.
     *
     * @return The week time of the connected receiver.
     */
    public WeekTime weekTime()
    {
        return mWeekTime;
    }

    /**
     * The tracking state of the connected receiver.
     *
     * @return The tracking state of the connected receiver.
     */
    public TrackingState trackingState()
    {
        return mTrackingState;
    }

    /**
     * The position solution of the connected receiver.
     *
     * @return The position solution of the connected receiver.
     */
    public PositionSolution positionSolution()
    {
        return mPositionSolution;
    }

    /**
     * This call will return the current RTC status from cache.
     *
     * @return An RTCStatus object containing the RTC state.
     */
    public RTCStatus rtcStatus()
    {
        return mRTCStatus;
    }

    /**
     * This call will return the current RTC OmniSTAR status from cache.
     *
     * @return An RTCStatusOmniSTAR object containing the RTC OmniSTAR state.
     */
    public RTCStatusOmniSTAR rtcStatusOmniSTAR()
    {
        return mRTCOmniSTARStatus;
    }

    /**
     * This call will return the current RTC SBAS status from cache.
     *
     * @return An RTCStatusSBAS object containing the RTC SBAS state.
     */
    public RTCStatusSBAS rtcStatusSBAS()
    {
        return mRTCSBASStatus;
    }

    /**
     * This call will return the current RTC Internet status from cache.
     *
     * @return An RTCStatusInternet object containing the RTC Internet state.
     */
    public RTCStatusInternet rtcStatusInternet()
    {
        return mRTCStatusInternet;
    }
    /**
     * This call will return the current RTC ITRF epoch status from cache.
     *
     * @return An RTCStatusITRFEpoch object containing the RTC ITRF epoch state.
     */
    public RTCStatusITRFEpoch rtcStatusITRFEpoch()
    {
        return mRTCStatusITRFEpoch;
    }

    /**
     * Retrieves the current RTX subscription status.
     *
     * @return The RTX subscriptions status or null if no status has been retrieved.
     */
    public RTXSubscriptionStatus rtxSubscriptionStatus()
    {
        // Copies the map values so the returned status does not change as later messages arrive.
        // An empty map gives null, not an empty status.
        List subscriptions = new ArrayList<>(mRTXSubscriptions.values());
        return subscriptions.isEmpty() ? null : new RTXSubscriptionStatus(subscriptions);
    }


    /**
     * Adds a listener to monitor when a server error occurs.  See {@link ServerError}.
     *
     * @param listener This will be notified of server errors.
     */
    public void addServerErrorListener(ServerErrorListener listener)
    {
        mServerErrorListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link ServerErrorListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     *
     * @param listener The {@link ServerErrorListener} that should be removed from the collection
     *                 of listeners.
     */
    public void removeServerErrorListener(ServerErrorListener listener)
    {
        mServerErrorListeners.remove(listener);
    }

    /**
     * Adds a listener to monitor when a connection occurs with a receiver.
     *
     * @param listener The {@link ConnectedListener} that should be added to the collection of listeners.
     */
    public void addConnectedListener(ConnectedListener listener)
    {
        mConnectedListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link ConnectedListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     *
     * @param listener The {@link ConnectedListener} that should be removed from the collection
     *                 of listeners.
     */
    public void removeConnectedListener(ConnectedListener listener)
    {
        mConnectedListeners.remove(listener);
    }

    /**
     * Adds a listener that will be notified if there was a problem when trying to connect to a
     * receiver.
     *
     * @param listener The {@link ConnectFailedListener} that should be added to the collection of listeners.
     */
    public void addConnectFailedListener(ConnectFailedListener listener)
    {
        mConnectFailedListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link ConnectFailedListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     *
     * @param listener The {@link ConnectFailedListener} that should be removed from the collection
     *                 of listeners.
     */
    public void removeConnectFailedListener(ConnectFailedListener listener)
    {
        mConnectFailedListeners.remove(listener);
    }

    /**
     * Adds a listener to monitor when a connection to the receiver has been disconnected.
     *
     * @param listener The {@link DisconnectListener} that should be added to the collection of listeners.
     */
    public void addDisconnectListener(DisconnectListener listener)
    {
        mDisconnectListeners.add(listener);
    }

    /**
     * Removes a reference to the supplied listener from the collection of {@link DisconnectListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     *
     * @param listener The {@link DisconnectListener} that should be removed from the collection
     *                 of listeners.
     */
    public void removeDisconnectListener(DisconnectListener listener)
    {
        mDisconnectListeners.remove(listener);
    }

    /**
     * Adds the listener to the collection of listeners that will be notified when a HardwareStatus
     * message is received from the receiver being monitored.
     *
     * @param listener The listener to be notified on the reception of a HardwareStatus message.
     */
    public void addHardwareStatusListener(HardwareStatusListener listener)
    {
        mHardwareStatusListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link HardwareStatusListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link HardwareStatusListener} that should be removed from the collection
     * of listeners.
     */
    public void removeHardwareStatusListener(HardwareStatusListener listener)
    {
        mHardwareStatusListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when a week time message is received
     * from the receiver.
     *
     * @param listener The listener to be notified upon the reception of a week time message.
     */
    public void addWeekTimeListener(WeekTimeListener listener)
    {
        mWeekTimeListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link WeekTimeListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link WeekTimeListener} that should be removed from the collection
     * of listeners.
     */
    public void removeWeekTimeListener(WeekTimeListener listener)
    {
        mWeekTimeListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when a position solution message is received
     * from the receiver.
     *
     * @param listener The listener to be notified upon the reception of a position solution message
     */
    public void addPositionSolutionListener(PositionSolutionListener listener)
    {
        mPositionSolutionListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link PositionSolutionListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link PositionSolutionListener} that should be removed from the collection
     * of listeners.
     */
    public void removePositionSolutionListener(PositionSolutionListener listener)
    {
        mPositionSolutionListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when the configuration settings of the
     * receiver are about to be altered.
     *
     * @param listener The listener to be notified upon the reception of a {@link ReceiverConfigurationChanging}
     *                 message.
     */
    public void addConfigurationChangingListener(ReceiverConfigurationChangingListener listener)
    {
        mConfigurationChangingListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link ReceiverConfigurationChangingListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link ReceiverConfigurationChangingListener} that should be removed from the collection
     * of listeners.
     */
    public void removeConfigurationChangingListener(ReceiverConfigurationChangingListener listener)
    {
        mConfigurationChangingListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when the configuration settings of the
     * receiver have changed.
     *
     * @param listener The listener to be notified upon the reception of a {@link ReceiverConfigurationChanged}
     *                 message.
     */
    public void addConfigurationChangedListener(ReceiverConfigurationChangedListener listener)
    {
        mConfigurationChangedListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link ReceiverConfigurationChangedListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link ReceiverConfigurationChangedListener} that should be removed from the collection
     * of listeners.
     */
    public void removeConfigurationChangedListener(ReceiverConfigurationChangedListener listener)
    {
        mConfigurationChangedListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when an attempt to set the configuration
     * settings of the receiver has been denied.
     *
     * @param listener The listener to be notified upon the reception of a {@link ReceiverConfigurationDenied}
     *                 message.
     */
    public void addConfigurationDeniedListener(ReceiverConfigurationDeniedListener listener)
    {
        mConfigurationDeniedListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link ReceiverConfigurationDeniedListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     *
     * @param listener The {@link ReceiverConfigurationDeniedListener} that should be removed from the collection
     *                 of listeners.
     */
    public void removeConfigurationChangeDeniedListener(ReceiverConfigurationDeniedListener listener)
    {
        mConfigurationDeniedListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when a user permission is required.
     *
     * @param listener The listener that will be notified of any permission required requests.
     */
    public void addUserPermissionRequiredListener(UserPermissionRequiredListener listener)
    {
        mUserPermissionRequiredListeners.add(listener);
    }

    /**
     * Removes the given listener from the collection of {@link UserPermissionRequiredListener}
     * listeners.
     * @param listener The listener that will no longer be notified of permission required requests.
     */
    public void removeUserPermissionRequiredListener(UserPermissionRequiredListener listener)
    {
        mUserPermissionRequiredListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when a receiver is about to perform an operation.
     *
     * @param listener The listener that is to be notified of receiver actions.
     */
    public void addOperationOccurringListener(ReceiverOperationOccurringListener listener)
    {
        mOperationOccurringListeners.add(listener);
    }

    /**
     * Removes a listener from the collection of {@link ReceiverOperationOccurringListener} listeners.
     * @param listener The listener that should no longer be notified of receiver actions.
     */
    public void removeOperationOccurringListener(ReceiverOperationOccurringListener listener)
    {
        mOperationOccurringListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when a receiver has completed an operation.
     * @param listener The listener that is to be notified of receiver actions.
     */
    public void addOperationOccurredListener(ReceiverOperationOccurredListener listener)
    {
        mOperationOccurredListeners.add(listener);
    }

    /**
     * Removes a listener from the collection of {@link ReceiverOperationOccurredListener} listeners.
     * @param listener The listener that should no longer be notified of receiver actions.
     */
    public void removeOperationOccurredListener(ReceiverOperationOccurredListener listener)
    {
        mOperationOccurredListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when a receiver has denied an operation.
     * @param listener The listener that is to be notified of receiver actions.
     */
    public void addOperationDeniedListener(ReceiverOperationDeniedListener listener)
    {
        mOperationDeniedListeners.add(listener);
    }

    /**
     * Removes a listener from the collection of {@link ReceiverOperationDeniedListener} listeners.
     * @param listener The listener that should no longer be notified of receiver actions.
     */
    public void removeOperationDeniedListener(ReceiverOperationDeniedListener listener)
    {
        mOperationDeniedListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when a tracking state message is received
     * from the receiver.
     *
     * @param listener The listener to be notified upon the reception of a tracking state message.
     */
    public void addTrackingStateListener(TrackingStateListener listener)
    {
        mTrackingStateListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link TrackingStateListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link TrackingStateListener} that should be removed from the collection
     * of listeners.
     */
    public void removeTrackingStateListener(TrackingStateListener listener)
    {
        mTrackingStateListeners.remove(listener);
    }

    /**
     * Adds a listener with a callback that will be executed when an RTC Internet status message has
     * been received from the receiver.
     *
     * @param listener The listener that will be notified on RTC Internet status messages.
     */
    public void addRTCStatusInternetListener(RTCStatusInternetListener listener)
    {
        mRTCStatusInternetListeners.add(listener);
    }


    /**
     * Removes the reference to the supplied listener from the collection of {@link RTCStatusInternetListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link RTCStatusInternetListener} that should be removed from the collection
     * of listeners.
     */
    public void removeRTCStatusInternetListener(RTCStatusInternetListener listener)
    {
        mRTCStatusInternetListeners.remove(listener);
    }


    /**
     * Adds a listener with a callback that will be executed when an RTC status message has been
     * received from the receiver.
     *
     * @param listener The listener that will be notified on RTC status messages.
     */
    public void addRTCStatusListener(RTCStatusListener listener)
    {
        mRTCStatusListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link RTCStatusListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link RTCStatusListener} that should be removed from the collection
     * of listeners.
     */
    public void removeRTCStatusListener(RTCStatusListener listener)
    {
        mRTCStatusListeners.remove(listener);
    }


    /**
     * Adds a listener with a callback that will be executed when an RTC SBAS status message has
     * been received from the receiver.
     *
     * @param listener The listener that will be notified on SBAS status messages.
     */
    public void addRTCStatusSBASListener(RTCStatusSBASListener listener)
    {
        mRTCStatusSBASListeners.add(listener);
    }


    /**
     * Removes the reference to the supplied listener from the collection of {@link RTCStatusSBASListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link RTCStatusSBASListener} that should be removed from the collection
     * of listeners.
     */
    public void removeRTCStatusSBASListener(RTCStatusSBASListener listener)
    {
        mRTCStatusSBASListeners.remove(listener);
    }

    /**
     * Adds a listener with a callback that will be executed when an RTC ITRF Epoch status message has
     * been received from the receiver.
     *
     * @param listener The listener that will be notified on ITRF Epoch status messages.
     */
    public void addRTCStatusITRFEpochListener(RTCStatusITRFEpochListener listener)
    {
        mRTCStatusITRFEpochListeners.add(listener);
    }


    /**
     * Removes the reference to the supplied listener from the collection of {@link RTCStatusITRFEpochListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link RTCStatusITRFEpochListener} that should be removed from the collection
     * of listeners.
     */
    public void removeRTCStatusITRFEpochListener(RTCStatusITRFEpochListener listener)
    {
        mRTCStatusITRFEpochListeners.remove(listener);
    }
    /**
     * Adds a listener with a callback that will be executed when an RTC OmniSTAR status message has
     * been received from the receiver.
     *
     * @param listener The listener that will be notified on RTC OmniSTAR status messages.
     */
    public void addRTCStatusOmniSTARListener(RTCStatusOmniSTARListener listener)
    {
        mRTCStatusOmniSTARListeners.add(listener);
    }

    /**
     * Removes the reference to the supplied listener from the collection of {@link RTCStatusOmniSTARListener}
     * listeners.  If the supplied listener was not found in the collection, no action will be performed.
     * @param listener The {@link RTCStatusOmniSTARListener} that should be removed from the collection
     * of listeners.
     */
    public void removeRTCStatusOmniSTARListener(RTCStatusOmniSTARListener listener)
    {
        mRTCStatusOmniSTARListeners.remove(listener);
    }

    /**
     * Adds a listener whose callback will be executed when RTX subscription status is received.
     * @param listener The subscription status listener.
     */
    public void addRTXSubscriptionStatusListener(RTXSubscriptionStatusListener listener)
    {
        mRTXSubscriptionStatusListeners.add(listener);
    }

    /**
     * Removes a listener from receiving RTX subscription status.
     * @param listener The subscription status listener to remove.
     */
    public void removeRTXSubscriptionStatusListener(RTXSubscriptionStatusListener listener)
    {
        mRTXSubscriptionStatusListeners.remove(listener);
    }

    /**
     * Returns whether the GNSSEngine instance has been initialized.  A GNSSEngine is considered
     * initialized when a positive port number and {@link AuthorizationInfo} have been set.
     *
     * @return Whether the GNSSEngine instance is initialized.
     */
    public boolean isInitialized()
    {
        // initialize() rejects a null auth info and a non-positive port, so this is true only
        // after a successful initialize().
        return mServerPort > 0 && mPendingAuthInfo != null;
    }

    /**
     * Constructor with no arguments; creates the default server connection, management,
     * translator and handler thread.
     */
    public GNSSEngine()
    {
        this(null, null, null, null);
    }

    /**
     * Constructor that allows the collaborators and handler to be supplied.  When all of them
     * are null, default instances are created.
     *
     * @param management Connection management object.
     * @param serverConnection Server connection object.
     * @param translator Packet translator object.
     * @param desiredHandlerThread Handler on which to run the engine.
     */
    GNSSEngine(ConnectionManagement management, GNSSDirectServerConnection serverConnection, GNSSPacketTranslator translator, Handler desiredHandlerThread)
    {
        // Default collaborators are built only when all four arguments are null. Otherwise the
        // caller must supply every one, since the server connection and management are used
        // without a null check below.
        Handler handlerThread = desiredHandlerThread;
        if(management == null && serverConnection == null && translator == null && desiredHandlerThread == null)
        {

            serverConnection = new GNSSDirectServerConnection();

            // The thread must be started before getLooper(), which returns null for a thread that
            // has not been started.
            HandlerThread internalThread = new HandlerThread("GNSSDirect GNSSEngine");
            internalThread.start();

            handlerThread = new Handler(internalThread.getLooper());

            // The receiver listener captures this engine before its fields are assigned below.
            GNSSEngine$ReceiverListener receiverListener = new GNSSEngine$ReceiverListener(this);
            management = new ConnectionManagement(serverConnection, handlerThread);
            translator = new GNSSPacketTranslator(serverConnection, handlerThread, receiverListener);
        }

        mConnectionLock = new Object();

        mConnectedListeners = new CopyOnWriteArraySet();
        mConnectFailedListeners = new CopyOnWriteArraySet();
        mServerErrorListeners = new CopyOnWriteArraySet();
        mDisconnectListeners = new CopyOnWriteArraySet();

        mWeekTimeListeners = new CopyOnWriteArraySet();
        mPositionSolutionListeners = new CopyOnWriteArraySet();
        mConfigurationChangingListeners = new CopyOnWriteArraySet();
        mConfigurationChangedListeners = new CopyOnWriteArraySet();
        mConfigurationDeniedListeners = new CopyOnWriteArraySet();
        mUserPermissionRequiredListeners = new CopyOnWriteArraySet();
        mOperationOccurringListeners = new CopyOnWriteArraySet();
        mOperationOccurredListeners = new CopyOnWriteArraySet();
        mOperationDeniedListeners = new CopyOnWriteArraySet();
        mTrackingStateListeners = new CopyOnWriteArraySet();
        mHardwareStatusListeners = new CopyOnWriteArraySet();
        mRTCStatusListeners = new CopyOnWriteArraySet();
        mRTCStatusInternetListeners = new CopyOnWriteArraySet();
        mRTCStatusSBASListeners = new CopyOnWriteArraySet();
        mRTCStatusITRFEpochListeners = new CopyOnWriteArraySet();
        mRTCStatusOmniSTARListeners = new CopyOnWriteArraySet();
        mRTXSubscriptionStatusListeners = new CopyOnWriteArraySet();
        // Written from callback threads and read by rtxSubscriptionStatus() on the caller's
        // thread.
        mRTXSubscriptions = new ConcurrentHashMap<>();

        mReceiverConnectionState = GNSSEngine$ConnectionState.DISCONNECTED;

        mServerConnection = serverConnection;
        mManagement = management;
        mTranslator = translator;

        // Connection events are delivered on the engine handler, not on the thread that opens the
        // connection.
        mServerConnection.addConnectionListener(new GNSSEngine$ConnectionListener(this), handlerThread);
        mManagement.setListener(new GNSSEngine$ManagementListener(this));

        mEngineHandlerThread = handlerThread;
    }

    /**
     * Drops cached data from a previous receiver so the getters return null until the new receiver
     * reports. Called under the lock before management starts.
     */
    private void resetDataForConnection()
    {
        mRTCStatus = null;
        mRTCOmniSTARStatus = null;
        mRTCSBASStatus = null;
        mRTCStatusInternet = null;
        mRTCStatusITRFEpoch = null;
        mHardwareStatus = null;
        mWeekTime = null;
        mTrackingState = null;
        mPositionSolution = null;
        mRTXSubscriptions.clear();
    }

    /**
     * Initializes the GNSSEngine with the information needed to connect to the receiver.  This
     * method should be called before calling the connect function.  It may only be called while
     * the GNSSEngine is disconnected.
     *
     * @param port The server port to connect to.  Must be positive.
     * @param authorizationInfo The authentication information used to authenticate access to
     *                          a receiver.  This is a required parameter and must be non-null.
     */
    public void initialize(final int port, @NonNull AuthorizationInfo authorizationInfo)
    {
        // Arguments are checked before taking the lock, so bad input fails the same way in every
        // state.
        if(authorizationInfo == null)
        {
            throw new IllegalArgumentException("authorizationInfo must not be null");
        }

        if (port <= 0)
        {
            throw new IllegalArgumentException("port must be positive");
        }

        synchronized (mConnectionLock)
        {
            // The port and auth info feed the next connect(), so they cannot be swapped during an
            // active or pending connection.
            if(mReceiverConnectionState != GNSSEngine$ConnectionState.DISCONNECTED)
            {
                throw new IllegalStateException("Can't call initialize as already connected");
            }

            mServerPort = port;
            mPendingAuthInfo = authorizationInfo;

            // Only the presence of the authorization info is logged, not its contents.
            Log.d(TAG, "Received initialize information with port: " + mServerPort + " and authorizationInfo");
        }
    }

    /**
     * Initiate an attempt to connect and authenticate access with a receiver.  This call blocks
     * until the authorization has been answered or a server error occurred.
     *
     * @param connectionDetails Identifies the receiver to connect to.  This is a required parameter.
     *
     * @throws InterruptedException If the thread is interrupted while waiting.
     *
     * @throws IllegalArgumentException Indicates that a necessary connection parameter was null.
     *
     * @throws IllegalStateException This is thrown if the GNSSEngine is not disconnected or
     * if the GNSSEngine is not initialized.
     */
    public void connect(@NonNull final Uri connectionDetails) throws InterruptedException
    {
        if(connectionDetails == null)
        {
            throw new IllegalArgumentException("connectionDetails must not be null");
        }

        synchronized (mConnectionLock)
        {
            if(mReceiverConnectionState != GNSSEngine$ConnectionState.DISCONNECTED)
            {
                throw new IllegalStateException("Can't call connect() as gnss engine is already connected to a receiver");
            }
            // initialize() never stores a port of zero or less, so zero here means initialize()
            // was never called.
            if(mServerPort == 0)
            {
                throw new IllegalStateException("initialize() must be called before connect()");
            }

            // The server is reached on the loopback address at the port from initialize(), so it
            // runs on this device.
            InetSocketAddress inetSocketAddress = new InetSocketAddress("127.0.0.1", mServerPort);

            // Cleared so a true left over from an earlier attempt cannot end this wait early.
            mReturnFromConnectMethod = false;
            // Set before opening so the authorization callback, which acts only while CONNECTING,
            // accepts the response.
            mReceiverConnectionState = GNSSEngine$ConnectionState.CONNECTING;

            mServerConnection.open(inetSocketAddress);

            // Stored before management starts so it is in place when the authorized response
            // builds the connect request.
            mConnectionDetails = connectionDetails;

            resetDataForConnection();
            // Authorization starts only after the connection is open and the stale data is
            // cleared.
            mManagement.start(mPendingAuthInfo);

            // The loop guards against spurious wakeups. wait() releases the lock so the callbacks
            // can take it and set the flag. This returns after authorization succeeds or a server
            // error ends the attempt, not when the receiver itself reports connected.
            while (!mReturnFromConnectMethod)
            {
                mConnectionLock.wait();
            }
        }
    }

    /**
     * Requests that the connected receiver powers down.
     */
    public void powerDown()
    {
        if(validateConnectionState())
        {
            mTranslator.powerDownReceiver();
        }
    }

    /**
     * Requests a reset of the connected receiver.
     */
    public void reset()
    {
        if(validateConnectionState())
        {
            mTranslator.resetReceiver();
        }
    }

    /**
     * Installs the given option key into the connected receiver.
     */
    public void installOption(String optionKey)
    {
        if(validateConnectionState())
        {
            mTranslator.installOptionKey(optionKey);
        }
    }

    /**
     * Gate for receiver commands. It throws only when authorization is done but the receiver has
     * not yet connected. In any other non-CONNECTED state it reports a NOT_AUTHORIZED server error
     * and returns false.
     */
    private boolean validateConnectionState()
    {
        final boolean errorConnecting;
        synchronized (mConnectionLock)
        {
            if(mReceiverConnectionState == GNSSEngine$ConnectionState.CONNECTING &&
                    mConnectionDetails == null)
            {
                throw new IllegalStateException("Not connected to a receiver");
            }
            errorConnecting = mReceiverConnectionState != GNSSEngine$ConnectionState.CONNECTED;
        }

        // Listeners are notified after the lock is released, so their callbacks do not run while
        // holding it.
        if(errorConnecting)
        {
            publishServerError(new ServerError(ServerErrorType.NOT_AUTHORIZED));
        }

        return !errorConnecting;
    }

    /**
     * The connection state of this GNSSEngine.  This will return false while the GNSSEngine is
     * still connecting to a receiver.
     *
     * @return Whether the GNSSEngine is connected to a receiver.
     */
    public boolean isConnected()
    {
        return mReceiverConnectionState == GNSSEngine$ConnectionState.CONNECTED;
    }

    /**
     * Disconnect from the connected receiver.
     */
    public void disconnect()
    {
        // The state change and disconnect notification arrive later through the receiver
        // listener's onDisconnect().
        mTranslator.disconnect();
    }

    /**
     * Requests that the receiver be configured with the given configuration.
     *
     * @param configuration The requested configuration.  If it is denied, the
     *                      {@link ReceiverConfigurationDeniedListener}s will receive an object that
     *                      contains this configuration and a {@link ReceiverConfigurationChangeset}
     *                      against the cached configuration.
     */
    public void requestConfiguration(ReceiverConfiguration configuration)
    {
        // The outcome is reported asynchronously through the configuration changing, changed and
        // denied listeners.
        mManagement.configure(configuration);
    }

    /**
     * Closes the server connection and quits the engine's handler thread.
     */
    @Override
    public void close()
    {
        // The connection is closed before the looper is quit, so the engine thread is still
        // running when connection callbacks are delivered. Afterwards the engine handler can run
        // nothing, so the instance cannot connect again.
        mServerConnection.close();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            Log.d(TAG, "Using quitSafely as SDK Version >= 18 (JellyBean MR2)");
            // quitSafely() still processes messages that are already due, while quit() discards
            // all pending messages.
            mEngineHandlerThread.getLooper().quitSafely();
        }
        else
        {
            Log.d(TAG, "Using quit as SDK Version < 18 (JellyBean MR2)");
            mEngineHandlerThread.getLooper().quit();
        }
    }

    private void publishServerError(ServerError serverError)
    {
        // Listeners run on the thread that raised the error.
        for(ServerErrorListener listener : (Set<ServerErrorListener>) mServerErrorListeners)
        {
            listener.onServerError(serverError);
        }
    }

    final void publishConnectFailed(ConnectFailedReason reason)
    {
        for(ConnectFailedListener connectFailedListener : (Set<ConnectFailedListener>) mConnectFailedListeners)
        {
            connectFailedListener.onConnectFailed(reason);
        }
    }

    final void publishDisconnect(DisconnectedReason reason)
    {
        for(DisconnectListener disconnectListener : (Set<DisconnectListener>) mDisconnectListeners)
        {
            disconnectListener.onDisconnect(reason);
        }
    }

    /**
     * Called from outside the GNSSEngine in order to disconnect in response to various server
     * error types.
     *
     * @param type The server error type as to why the disconnect occurred.
     */
    final void onServerError(ServerErrorType type)
    {
        // The error is published before the state changes, so error listeners still see the
        // previous state through isConnected().
        publishServerError(new ServerError(type));
        GNSSEngine$ConnectionState previousState = mReceiverConnectionState;
        mReceiverConnectionState = GNSSEngine$ConnectionState.DISCONNECTED;

        mServerConnection.close();

        // A drop from CONNECTED counts as a disconnect. An error while CONNECTING, or while
        // already DISCONNECTED, counts as a failed connect.
        if(previousState == GNSSEngine$ConnectionState.CONNECTED)
        {
            publishDisconnect(DisconnectedReason.SERVER_ERROR);
        }
        else
        {
            publishConnectFailed(ConnectFailedReason.SERVER_ERROR);

            // connect() may be blocked waiting for authorization. Only one caller can be waiting,
            // because connect() refuses to start unless DISCONNECTED, so notify() is enough.
            synchronized (mConnectionLock)
            {
                mReturnFromConnectMethod = true;
                mConnectionLock.notify();
            }
        }
    }
}
