/*
 * Receives decoded receiver events from the packet translator, applies them to the engine's shared
 * state, then fans each out to the matching listener set. Status messages overwrite single cached
 * fields that the engine's getters return and that connect() clears through
 * resetDataForConnection. RTX subscriptions are merged into a map keyed by type. Connection events
 * drive mReceiverConnectionState: onConnected ends the CONNECTING phase, while connect failures
 * and disconnects close the server connection and set DISCONNECTED. The default translator is
 * built with the engine's handler, and these callbacks write engine state without taking
 * mConnectionLock.
 */
package com.welvavex.mcs.gnssdirect;

import com.welvavex.mcs.gnssdirect.dataobjects.HardwareStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.PositionSolution;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusITRFEpoch;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusInternet;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusOmniSTAR;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusSBAS;
import com.welvavex.mcs.gnssdirect.dataobjects.RTXSubscription;
import com.welvavex.mcs.gnssdirect.dataobjects.RTXSubscriptionStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverDetails;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationDenied;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationOccurred;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationOccurring;
import com.welvavex.mcs.gnssdirect.dataobjects.TrackingState;
import com.welvavex.mcs.gnssdirect.dataobjects.WeekTime;
import com.welvavex.mcs.gnssdirect.enums.ConnectFailedReason;
import com.welvavex.mcs.gnssdirect.enums.DisconnectedReason;
import com.welvavex.mcs.gnssdirect.listeners.ConnectedListener;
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
import com.welvavex.mcs.gnssdirect.listeners.ReceiverOperationDeniedListener;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverOperationOccurredListener;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverOperationOccurringListener;
import com.welvavex.mcs.gnssdirect.listeners.TrackingStateListener;
import com.welvavex.mcs.gnssdirect.listeners.WeekTimeListener;

import java.util.List;
import java.util.Set;

class GNSSEngine$ReceiverListener implements GNSSPacketTranslator.Listener
{
    final GNSSEngine engine;

    GNSSEngine$ReceiverListener(GNSSEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onConnected(ReceiverDetails receiverDetails)
    {
        // The state moves to CONNECTED before listeners run, so they may call powerDown, reset or
        // installOption, which validateConnectionState allows only in CONNECTED.
        engine.mReceiverConnectionState = GNSSEngine$ConnectionState.CONNECTED;
        // Iterating a CopyOnWriteArraySet walks a snapshot, so a listener may add or remove
        // listeners while it is being called.
        for (ConnectedListener connectedListener : (Set<ConnectedListener>) engine.mConnectedListeners)
        {
            connectedListener.onConnected(receiverDetails);
        }
    }

    @Override
    public void onConnectFailed(ConnectFailedReason reason)
    {
        engine.mServerConnection.close();
        // DISCONNECTED lets initialize() and connect() pass their state checks again.
        engine.mReceiverConnectionState = GNSSEngine$ConnectionState.DISCONNECTED;

        engine.publishConnectFailed(reason);
    }

    @Override
    public void onDisconnect(DisconnectedReason reason)
    {
        // Unlike onServerError, no server error is published here; only DisconnectListeners hear
        // of it.
        engine.mReceiverConnectionState = GNSSEngine$ConnectionState.DISCONNECTED;
        engine.mServerConnection.close();
        engine.publishDisconnect(reason);
    }

    @Override
    public void onWeekTimeReceived(WeekTime weekTime)
    {
        // The cache is written before listeners run, so weekTime() called from inside a listener
        // already returns this value.
        engine.mWeekTime = weekTime;
        for(WeekTimeListener listener : (Set<WeekTimeListener>) engine.mWeekTimeListeners)
        {
            listener.onWeekTimeReceived(weekTime);
        }
    }

    @Override
    public void onPositionSolutionReceived(PositionSolution positionSolution)
    {
        // The cache is set before notifying, as with week time. The field keeps its value until a
        // new solution arrives or the next connect() clears it.
        engine.mPositionSolution = positionSolution;
        for(PositionSolutionListener listener : (Set<PositionSolutionListener>) engine.mPositionSolutionListeners)
        {
            listener.onPositionSolutionReceived(positionSolution);
        }
    }

    @Override
    public void onConfigurationChanging(ReceiverConfigurationChanging receiverConfigurationChanging)
    {
        // Only the configuration is swapped; attemptedChanges is passed through unchanged, so
        // listeners still get the change list.
        if(receiverConfigurationChanging.attempted().realtimeSettings() == null)
        {
            // Without realtime settings, report an empty configuration instead.
            receiverConfigurationChanging = new ReceiverConfigurationChanging(new ReceiverConfiguration(), receiverConfigurationChanging.attemptedChanges());
        }
        for(ReceiverConfigurationChangingListener listener : (Set<ReceiverConfigurationChangingListener>) engine.mConfigurationChangingListeners)
        {
            listener.onConfigurationChanging(receiverConfigurationChanging);
        }
    }

    @Override
    public void onConfigurationChanged(ReceiverConfigurationChanged receiverConfigurationChanged)
    {
        // The raw value is cached before the substitution below, so mCachedConfiguration may lack
        // realtime settings. configuration() applies the same substitution on read, and
        // onConfigurationDenied diffs against this raw value.
        engine.mCachedConfiguration = receiverConfigurationChanged.current();
        if(receiverConfigurationChanged.current().realtimeSettings() == null)
        {
            // Without realtime settings, report an empty configuration instead.
            receiverConfigurationChanged = new ReceiverConfigurationChanged(new ReceiverConfiguration(), receiverConfigurationChanged.currentChanges());
        }
        for(ReceiverConfigurationChangedListener listener : (Set<ReceiverConfigurationChangedListener>) engine.mConfigurationChangedListeners)
        {
            listener.onConfigurationChanged(receiverConfigurationChanged);
        }
    }

    @Override
    public void onTrackingStateReceived(TrackingState trackingState)
    {
        engine.mTrackingState = trackingState;
        for(TrackingStateListener listener : (Set<TrackingStateListener>) engine.mTrackingStateListeners)
        {
            listener.onTrackingStateReceived(trackingState);
        }
    }

    @Override
    public void onHardwareStatusReceived(HardwareStatus hardwareStatus)
    {
        engine.mHardwareStatus = hardwareStatus;
        for(HardwareStatusListener listener : (Set<HardwareStatusListener>) engine.mHardwareStatusListeners)
        {
            listener.onHardwareStatusReceived(hardwareStatus);
        }
    }

    @Override
    public void onRTCStatusReceived(RTCStatus status)
    {
        // Each RTC variant has its own field and listener set. A general RTC status leaves the
        // Internet, SBAS, ITRF and OmniSTAR caches as they were.
        engine.mRTCStatus = status;
        for(RTCStatusListener listener : (Set<RTCStatusListener>) engine.mRTCStatusListeners)
        {
            listener.onRTCStatusReceived(status);
        }
    }

    @Override
    public void onInternetStatusReceived(RTCStatusInternet status)
    {
        engine.mRTCStatusInternet = status;
        for(RTCStatusInternetListener listener : (Set<RTCStatusInternetListener>) engine.mRTCStatusInternetListeners)
        {
            listener.onInternetStatusReceived(status);
        }
    }

    @Override
    public void onSBASStatusReceived(RTCStatusSBAS status)
    {
        engine.mRTCSBASStatus = status;
        for(RTCStatusSBASListener listener : (Set<RTCStatusSBASListener>) engine.mRTCStatusSBASListeners)
        {
            listener.onSBASStatusReceived(status);
        }
    }
    @Override
    public void onITRFEpochStatusReceived(RTCStatusITRFEpoch status)
    {
        engine.mRTCStatusITRFEpoch = status;
        for(RTCStatusITRFEpochListener listener : (Set<RTCStatusITRFEpochListener>) engine.mRTCStatusITRFEpochListeners)
        {
            listener.onITRFEpochStatusReceived(status);
        }
    }
    @Override
    public void onRTCStatusOmniSTARReceived(RTCStatusOmniSTAR status)
    {
        engine.mRTCOmniSTARStatus = status;
        for(RTCStatusOmniSTARListener listener : (Set<RTCStatusOmniSTARListener>) engine.mRTCStatusOmniSTARListeners)
        {
            listener.onRTCStatusOmniSTARReceived(status);
        }
    }

    @Override
    public void onRTXSubscriptionStatusReceived(RTXSubscriptionStatus receiverStatus)
    {
        // Subscriptions are merged by type, so a message naming one type replaces only that entry.
        // For example, cached {A, B} plus a message with B' gives {A, B'}. rtxSubscriptionStatus()
        // rebuilds a status from all map values, so it can hold more than the message passed to
        // the listeners below.
        for(RTXSubscription subscription : (List<RTXSubscription>) receiverStatus.subscriptions())
        {
            engine.mRTXSubscriptions.put(subscription.type(), subscription);
        }
        for(RTXSubscriptionStatusListener listener : (Set<RTXSubscriptionStatusListener>) engine.mRTXSubscriptionStatusListeners)
        {
            listener.onRTXSubscriptionStatusReceived(receiverStatus);
        }
    }

    @Override
    public void onOperationOccurring(ReceiverOperationOccurring occurring) {
        // Operation events are relayed without caching, so there is no getter for them and nothing
        // for connect() to reset.
        for(ReceiverOperationOccurringListener listener : (Set<ReceiverOperationOccurringListener>) engine.mOperationOccurringListeners)
        {
            listener.onOperationOccurring(occurring);
        }
    }

    @Override
    public void onOperationOccurred(ReceiverOperationOccurred occurred) {
        for(ReceiverOperationOccurredListener listener : (Set<ReceiverOperationOccurredListener>) engine.mOperationOccurredListeners)
        {
            listener.onOperationOccurred(occurred);
        }
    }

    @Override
    public void onOperationDenied(ReceiverOperationDenied denied) {
        for(ReceiverOperationDeniedListener listener : (Set<ReceiverOperationDeniedListener>) engine.mOperationDeniedListeners)
        {
            listener.onOperationDenied(denied);
        }
    }
}
