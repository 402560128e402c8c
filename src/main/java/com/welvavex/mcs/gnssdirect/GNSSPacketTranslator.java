/*
 * Decodes packets arriving from a GNSS Direct server connection and forwards each decoded result
 * to one combined listener. It also posts outgoing requests onto the lifecycle handler: connect,
 * disconnect, reset, power down and option key install. Between a ConfigurationChanging packet and
 * the following ConfigurationChanged packet it keeps the last decoded receiver configuration and
 * its changeset; connect clears both. ConfigurationChanging and OperationOccurring packets are
 * acknowledged back over the same connection after the listener returns. A payload that fails to
 * convert is logged and dropped, and the listener is not told about it.
 */
package com.welvavex.mcs.gnssdirect;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.welvavex.mcs.gnssdirect.dataobjects.HardwareStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.PositionSolution;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusITRFEpoch;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusInternet;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusOmniSTAR;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusSBAS;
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
import com.welvavex.mcs.gnssdirect.internal.ConnectRequest;
import com.welvavex.mcs.gnssdirect.internal.InstallOptionRequest;
import com.welvavex.mcs.gnssdirect.internal.PacketID;
import com.welvavex.mcs.gnssdirect.internal.converters.PacketConverter;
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
import com.welvavex.mcs.gnssdirect.listeners.ReceiverOperationDeniedListener;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverOperationOccurredListener;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverOperationOccurringListener;
import com.welvavex.mcs.gnssdirect.listeners.TrackingStateListener;
import com.welvavex.mcs.gnssdirect.listeners.WeekTimeListener;

import java.nio.ByteBuffer;
import java.util.Locale;

// The class that determines which listener to call.  Also converts messages to correct object to give to that listener.
class GNSSPacketTranslator implements GNSSDirectServerConnection.Listener
{
  /**
   * Joins every callback interface into one type, so a single object receives all decoded events
   * from onPacketRead.
   */
  public interface Listener extends
      ConnectFailedListener,
      ConnectedListener,
      DisconnectListener,
      HardwareStatusListener,
      PositionSolutionListener,
      RTCStatusITRFEpochListener,
      RTCStatusInternetListener,
      RTCStatusListener,
      RTCStatusOmniSTARListener,
      RTCStatusSBASListener,
      RTXSubscriptionStatusListener,
      ReceiverConfigurationChangedListener,
      ReceiverConfigurationChangingListener,
      ReceiverOperationDeniedListener,
      ReceiverOperationOccurredListener,
      ReceiverOperationOccurringListener,
      TrackingStateListener,
      WeekTimeListener
  {
  }

  // Log TAG
  private static final String TAG = "GNSSDIRECT";

  // Class to convert from bytes to objects
  final PacketConverter mPacketConverter;

  // Connection to the GNSS Direct server
  final GNSSDirectServerConnection mConnection;

  // Place where we do all our logic
  private final Handler mLifecycle;

  /**
   * Sole receiver of every decoded event; the constructor marks it non-null, and each switch case
   * in onPacketRead calls it without a null check.
   */
  private final Listener mListener;

  // Holders for the last configurations that are sent from receiver
  ReceiverConfiguration mReceivedConfiguration;
  /**
   * Changeset from the configuration before the last ConfigurationChanging to the one it carried;
   * ConfigurationChanged reuses it instead of recomputing.
   */
  ReceiverConfigurationChangeset mReceivedConfigurationChanges;

  /**
   * Uses a newly built default PacketConverter; otherwise the same as the four-argument
   * constructor.
   */
  public GNSSPacketTranslator(GNSSDirectServerConnection conn, Handler lifecycle, Listener listener)
  {
    this(conn, lifecycle, new PacketConverter(), listener);
  }

  /**
   * Registers this object with the connection together with the lifecycle handler, so incoming
   * packets reach onPacketRead.
   */
  public GNSSPacketTranslator(GNSSDirectServerConnection conn, Handler lifecycle, PacketConverter packetConverter, @NonNull Listener listener)
  {
    this.mConnection = conn;
    this.mLifecycle = lifecycle;
    this.mPacketConverter = packetConverter;
    this.mConnection.addConnectionListener(this, this.mLifecycle);
    mListener = listener;
  }

  /**
   * Does nothing, so a closed connection neither clears the stored configuration nor notifies the
   * listener.
   */
  @Override
  public void onClosed(boolean expected)
  {

  }

  /**
   * Maps the raw id to a PacketID and drops system packets, then wraps the payload and picks one
   * converter and one callback per packet type.
   */
  @Override
  public void onPacketRead(int packetId, byte[] data)
  {
    // Get the packet id type
    PacketID packetIdType = PacketID.fromPacketId(packetId);
    if (!packetIdType.isSystemPacket())
    {
      byte[] packetData = data;
      // The buffer starts at position 0 over the whole payload, and each converter reads its
      // fields from there.
      ByteBuffer bb = ByteBuffer.wrap(packetData);
      try
      {
        switch (packetIdType)
        {
          // If conversion throws, the case breaks before the callback, so the UNKNOWN starting
          // value never reaches the listener; every other converting case below drops a packet the
          // same way.
          case Disconnected:
            // Get the disconnect reason
            DisconnectedReason disconnectReason = DisconnectedReason.UNKNOWN;
            try
            {
              disconnectReason = mPacketConverter.toDisconnect(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to DisconnectedReason failed", ex);
              break;
            }

            mListener.onDisconnect(disconnectReason);
            break;
          case ConnectFailed:
            // Get the connect failed reason
            ConnectFailedReason connectFailedReason = ConnectFailedReason.UNKNOWN;
            try
            {
              connectFailedReason = mPacketConverter.toConnectFailed(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to ConnectFailedReason failed", ex);
              break;
            }

            mListener.onConnectFailed(connectFailedReason);
            break;
          case Connected:
            // Get the receiver details
            ReceiverDetails receiverDetails = null;
            try
            {
              receiverDetails = mPacketConverter.toConnected(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to ReceiverDetails failed", ex);
              break;
            }

            mListener.onConnected(receiverDetails);
            break;
          case WeekTimeReceived:
            // Get the week time
            WeekTime weekTime = null;
            try
            {
              weekTime = mPacketConverter.toWeekTime(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to WeekTime failed", ex);
              break;
            }

            mListener.onWeekTimeReceived(weekTime);

            break;
          case PositionSolutionReceived:
            // Get the position solution
            PositionSolution positionSolution = null;

            try
            {
              positionSolution = mPacketConverter.toPositionSolution(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to PositionSolution failed", ex);
              break;
            }

            mListener.onPositionSolutionReceived(positionSolution);
            break;
          case TrackingStateReceived:
            // Get the tracking state
            TrackingState trackingState = null;

            try
            {
              trackingState = mPacketConverter.toTrackingState(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to TrackingState failed", ex);
              break;
            }

            mListener.onTrackingStateReceived(trackingState);
            break;
          case HardwareStatusReceived:
            HardwareStatus hardwareStatus = null;

            try
            {
              hardwareStatus = mPacketConverter.toHardwareStatus(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to HardwareStatus failed", ex);
              break;
            }

            mListener.onHardwareStatusReceived(hardwareStatus);
            break;
          // The previous configuration is saved before the overwrite so the changeset can compare
          // old against new; right after connect it is null.
          case ConfigurationChanging:
            // Try to convert the data to ReceiverConfiguration
            ReceiverConfiguration previousReceiverConfiguration = mReceivedConfiguration;
            try
            {
              mReceivedConfiguration = mPacketConverter.toReceiverConfiguration(bb);
            }
            catch (Exception ex)
            {
              // Clearing the stored configuration makes a following ConfigurationChanged packet a
              // no-op, and the next ConfigurationChanging then compares against null.
              Log.e(TAG, "Converting to ReceiverConfiguration failed", ex);
              mReceivedConfiguration = null;
              break;
            }

            // Set the receiver changes
            mReceivedConfigurationChanges = new ReceiverConfigurationChangeset(previousReceiverConfiguration, mReceivedConfiguration);

            // The ack is sent only after this callback returns; if the listener throws, the outer
            // catch logs it and no ack goes out.
            mListener.onConfigurationChanging(new ReceiverConfigurationChanging(mReceivedConfiguration, mReceivedConfigurationChanges));

            // Send the configuration changing ack
            mConnection.send(mPacketConverter.toPacket(PacketID.ConfigurationChangingReceivedAck));
            break;
          // Reads no payload; it reports the configuration and changeset stored by the last
          // ConfigurationChanging, and is skipped when none is stored.
          case ConfigurationChanged:
            // Stop if the receiver configuration is not set
            if (mReceivedConfiguration == null) break;

            mListener.onConfigurationChanged(new ReceiverConfigurationChanged(mReceivedConfiguration, mReceivedConfigurationChanges));
            break;
          // As with ConfigurationChanging, the ack follows the callback, so a throwing listener
          // leaves the packet unacknowledged.
          case OperationOccurring:
            ReceiverOperationOccurring operationOccurring;
            try
            {
              operationOccurring = mPacketConverter.toReceiverOperationOccurring(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to OperationOccurring failed", ex);
              break;
            }

            mListener.onOperationOccurring(operationOccurring);
            mConnection.send(mPacketConverter.toPacket(PacketID.OperationOccurringAck));
            break;
          case OperationOccurred:
            ReceiverOperationOccurred operationOccurred;
            try
            {
              operationOccurred = mPacketConverter.toReceiverOperationOccurred(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to OperationOccurred failed", ex);
              break;
            }

            mListener.onOperationOccurred(operationOccurred);
            break;
          // Reads no payload; the listener gets a new, empty denial object every time.
          case OperationRequestDenied:
            mListener.onOperationDenied(new ReceiverOperationDenied());
            break;
          case RTCStatusReceived:
            RTCStatus rtcStatus = null;
            try
            {
              rtcStatus = mPacketConverter.toRTCStatus(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to RTCStatus failed", ex);
              break;
            }

            mListener.onRTCStatusReceived(rtcStatus);
            break;
          case InternetStatusReceived:
            RTCStatusInternet rtcStatusInternet = null;
            try
            {
              rtcStatusInternet = mPacketConverter.toInternetStatus(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to RTCStatusInternet failed", ex);
              break;
            }

            mListener.onInternetStatusReceived(rtcStatusInternet);
            break;
          case SBASStatusReceived:
            RTCStatusSBAS rtcStatusSBAS = null;
            try
            {
              rtcStatusSBAS = mPacketConverter.toSBASStatus(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to RTCStatusSBAS failed", ex);
              break;
            }

            mListener.onSBASStatusReceived(rtcStatusSBAS);
            break;
          case OmniSTARStatusReceived:
            RTCStatusOmniSTAR rtcStatusOmniSTAR = null;
            try
            {
              rtcStatusOmniSTAR = mPacketConverter.toOmniSTARStatus(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to RTCStatusOmniSTAR failed", ex);
              break;
            }

            mListener.onRTCStatusOmniSTARReceived(rtcStatusOmniSTAR);
            break;
          case ITRFEpochStatusReceived:
            RTCStatusITRFEpoch rtcStatusITRFEpoch = null;
            try
            {
              rtcStatusITRFEpoch = mPacketConverter.toITRFEpochStatus(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to RTCStatusITRFEpoch failed", ex);
              break;
            }

            mListener.onITRFEpochStatusReceived(rtcStatusITRFEpoch);
            break;
          case RTXSubscriptionStatusReceived:
            RTXSubscriptionStatus rtxSubscriptionStatus = null;
            try
            {
              rtxSubscriptionStatus = mPacketConverter.toRTXSubscriptionStatus(bb);
            }
            catch (Exception ex)
            {
              Log.e(TAG, "Converting to RTXSubscriptionStatus failed", ex);
              break;
            }

            mListener.onRTXSubscriptionStatusReceived(rtxSubscriptionStatus);
            break;
          // Dropped silently, unlike unhandled ids, which reach the default branch and log a
          // warning.
          case ConfigurationChangeRequest:
            // Ignored
            break;
          // Logs the raw integer id, because the PacketID value may not name the packet that was
          // received.
          default:
            Log.w(TAG, String.format(Locale.US, "Unknown packet id %d", packetId));
            break;
        }
      }
      catch (Exception e)
      {
        // Catches exceptions thrown by listener callbacks and by send, so a failing callback is
        // logged here and does not escape onPacketRead.
        Log.e(TAG, String.format(Locale.US, "Failed to process packet %s", packetIdType), e);
      }
    }
  }

  // Connects to the receiver.
  public void connect(final ConnectRequest connectRequest)
  {
    // Runs later on the lifecycle handler, so clearing the stored configuration and sending the
    // request happen in the order posted relative to the other queued work; connect returns before
    // anything is sent.
    mLifecycle.post(new Runnable()
    {
      public void run()
      {
        mReceivedConfiguration = null;
        mReceivedConfigurationChanges = null;

        mConnection.send(mPacketConverter.toPacket(connectRequest));
      }
    });
  }

  // Disconnects from the receiver.
  public void disconnect()
  {
    // Only sends the request; the stored configuration stays until the next connect clears it.
    mLifecycle.post(new Runnable()
    {
      public void run()
      {
        mConnection.send(mPacketConverter.toPacket(PacketID.DisconnectRequest));
      }
    });
  }

  /**
   * Posts the request and returns at once; no result comes back through this method.
   */
  public void resetReceiver()
  {
    mLifecycle.post(new Runnable()
                    {
                      @Override
                      public void run()
                      {
                        mConnection.send(mPacketConverter.toPacket(PacketID.ResetRequest));
                      }
                    });
  }

  /**
   * Same pattern as resetReceiver: the request is built and sent on the handler after this method
   * returns.
   */
  public void powerDownReceiver()
  {
    mLifecycle.post(new Runnable()
                    {
                      @Override
                      public void run()
                      {
                        mConnection.send(mPacketConverter.toPacket(PacketID.PowerDownRequest));
                      }
                    });
  }

  /**
   * The key is captured by the runnable and is turned into a packet only when the handler runs it.
   */
  public void installOptionKey(final String key)
  {
    mLifecycle.post(new Runnable()
                    {
                      @Override
                      public void run()
                      {
                        mConnection.send(mPacketConverter.toPacket(new InstallOptionRequest(key)));
                      }
                    });
  }
}
