package com.welvavex.mcs.gnssdirect.service;

import android.net.Uri;

import com.welvavex.mcs.gnssdirect.IGNSSDirectService;
import com.welvavex.mcs.gnssdirect.dataobjects.Augmentation;
import com.welvavex.mcs.gnssdirect.dataobjects.Axis2D;
import com.welvavex.mcs.gnssdirect.dataobjects.PositionSolution;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverCapabilities;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverDetails;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverInfo;
import com.welvavex.mcs.gnssdirect.dataobjects.SVBandDetails;
import com.welvavex.mcs.gnssdirect.dataobjects.SVID;
import com.welvavex.mcs.gnssdirect.dataobjects.SatelliteDetails;
import com.welvavex.mcs.gnssdirect.dataobjects.TrackingState;
import com.welvavex.mcs.gnssdirect.dataobjects.VersionInfo;
import com.welvavex.mcs.gnssdirect.enums.ConnectFailedReason;
import com.welvavex.mcs.gnssdirect.enums.DisconnectedReason;
import com.welvavex.mcs.gnssdirect.enums.ReceiverOperationType;
import com.welvavex.mcs.gnssdirect.enums.SVBandType;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;
import com.welvavex.mcs.gnssdirect.internal.PacketID;
import com.welvavex.mcs.gnssdirect.internal.PacketListener;
import com.welvavex.mcs.gnssdirect.internal.converters.PacketConverter;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the GNSS Direct service of the device (the receiver maker's app that the library
 * binds through IGNSSDirectService); it is not that service. It listens on a loopback port, which
 * getServerUri gives, and speaks the frame format of PacketFramer (A0 AF, version 1, u16 length,
 * u16 packet id, payload, E0 EF, little-endian). It answers pings, authorizes the apps that the
 * device's user allows, connects the one receiver attached to it, applies configuration requests,
 * answers reset and power-down as the receiver going down, denies option installs (it cannot check
 * an option key), and sends the positions and satellite lists it is given, encoded in the layouts
 * that PacketConverter reads.
 */
public class GNSSDirectService extends IGNSSDirectService.Stub implements PacketListener, Runnable, Closeable
{
    private final ServerSocket mServer;
    private final Uri mReceiverUri;
    private final ReceiverDetails mReceiver;
    private final Collection<UUID> mAllowedApps;
    private final PacketFramer mOutFramer = new PacketFramer();
    private OutputStream mOut;
    private boolean mAuthorized;
    private ReceiverOperationType mOperation;

    /**
     * @param receiverUri The URI a client connects the receiver with.
     * @param receiver    The attached receiver's details, sent when a client connects it.
     * @param allowedApps Application ids the device's user has allowed to use the receiver.
     */
    public GNSSDirectService(Uri receiverUri, ReceiverDetails receiver, UUID... allowedApps) throws IOException
    {
        mServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        mReceiverUri = receiverUri;
        mReceiver = receiver;
        mAllowedApps = Arrays.asList(allowedApps);
        Thread thread = new Thread(this, "GNSS Direct service stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public String getServerUri()
    {
        return "tcp://" + mServer.getInetAddress().getHostAddress() + ":" + mServer.getLocalPort();
    }

    /**
     * Serves one client at a time until closed.
     */
    @Override
    public void run()
    {
        while (!mServer.isClosed())
        {
            try (Socket client = mServer.accept())
            {
                synchronized (this)
                {
                    mOut = client.getOutputStream();
                    mAuthorized = false;
                }
                InputStream in = client.getInputStream();
                PacketFramer framer = new PacketFramer();
                ByteBuffer incoming = ByteBuffer.allocate(2048);
                int read;
                while ((read = in.read(incoming.array())) > 0)
                {
                    incoming.clear();
                    incoming.position(read);
                    framer.readPackets(this, incoming);
                }
            }
            catch (IOException e)
            {
                // The client or the server socket was closed.
            }
        }
    }

    @Override
    public void onPacketRead(int packetId, byte[] data)
    {
        PacketID packet = PacketID.fromPacketId(packetId);
        ByteBuffer payload = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (packet == PacketID.Ping)
        {
            send(PacketID.PingResponse, new byte[0]);
        }
        else if (packet == PacketID.RequestAuthorization)
        {
            mAuthorized = mAllowedApps.contains(FrameAccessor.getUuid(payload));
            send(PacketID.AuthorizationResponse, new byte[] {(byte) (mAuthorized ? 1 : 0)});
        }
        else if (packet != null && !packet.isSystemPacket() && !mAuthorized)
        {
            send(PacketID.UnauthorizedAccessResponse, new byte[0]);
        }
        else if (packet == PacketID.ConnectRequest)
        {
            if (mReceiverUri.toString().equals(FrameAccessor.getString(payload)))
            {
                sendPacket(PacketID.Connected.packetId(), (b, ctx) -> putReceiverDetails(b));
            }
            else
            {
                send(PacketID.ConnectFailed, new byte[] {(byte) ConnectFailedReason.FAILED_TO_OPEN.reasonId()});
            }
        }
        else if (packet == PacketID.DisconnectRequest)
        {
            send(PacketID.Disconnected, new byte[] {(byte) DisconnectedReason.NORMAL.reasonId()});
        }
        else if (packet == PacketID.ConfigurationChangeRequest)
        {
            try
            {
                new PacketConverter().toReceiverConfiguration(payload);
                send(PacketID.ConfigurationChanging, data);
            }
            catch (Exception e)
            {
                send(PacketID.ConfigurationChangeDenied, new byte[0]);
            }
        }
        else if (packet == PacketID.ConfigurationChangingReceivedAck)
        {
            send(PacketID.ConfigurationChanged, new byte[0]);
        }
        else if (packet == PacketID.ResetRequest || packet == PacketID.PowerDownRequest)
        {
            mOperation = packet == PacketID.ResetRequest ? ReceiverOperationType.RESET : ReceiverOperationType.POWER_DOWN;
            send(PacketID.OperationOccurring, new byte[] {(byte) mOperation.ordinal(), 1});
        }
        else if (packet == PacketID.OperationOccurringAck && mOperation != null)
        {
            send(PacketID.OperationOccurred, new byte[] {(byte) mOperation.ordinal(), 1});
            DisconnectedReason reason = mOperation == ReceiverOperationType.RESET ? DisconnectedReason.RECEIVER_RESET : DisconnectedReason.RECEIVER_POWER_DOWN;
            mOperation = null;
            send(PacketID.Disconnected, new byte[] {(byte) reason.reasonId()});
        }
        else if (packet == PacketID.InstallOptionRequest)
        {
            send(PacketID.OperationRequestDenied, new byte[0]);
        }
    }

    /**
     * Sends a position solution, with each section that it holds.
     */
    public void send(final PositionSolution position)
    {
        sendPacket(PacketID.PositionSolutionReceived.packetId(), (b, ctx) -> {
            FrameAccessor.putUnsignedShort(b, position.weekTime().week());
            FrameAccessor.putUnsignedInt(b, position.weekTime().timeOfWeekMS());
            FrameAccessor.putUnsignedShort(b, position.weekTime().utcOffsetSecs());
            FrameAccessor.putByte(b, (byte) position.modeType().typeId());
            // The flag bits of PacketConverter.PositionSolutionFlags, one a section; the sections
            // then follow in the order it reads them (DOP before CEA).
            Object[] sections = {position.position(), position.velocity2D(), position.velocity3D(), position.heading(),
                    position.cea(), position.dopInfo(), position.augmentation(), position.satellites()};
            int flags = 0;
            for (int i = 0; i < sections.length; i++)
            {
                flags |= sections[i] == null ? 0 : 1 << i;
            }
            FrameAccessor.putUnsignedShort(b, flags);
            if (position.position() != null)
            {
                b.putDouble(position.position().latitude()).putDouble(position.position().longitude()).putDouble(position.position().altitude());
                FrameAccessor.putBoolean(b, position.position().altitudeIsHAE());
            }
            putAxis(b, position.velocity2D());
            if (position.velocity3D() != null)
            {
                b.putDouble(position.velocity3D().north()).putDouble(position.velocity3D().east()).putDouble(position.velocity3D().vertical());
            }
            if (position.heading() != null)
            {
                b.putDouble(position.heading().locked()).putDouble(position.heading().unlocked());
            }
            if (position.dopInfo() != null)
            {
                b.putDouble(position.dopInfo().PDOP()).putDouble(position.dopInfo().HDOP()).putDouble(position.dopInfo().VDOP()).putDouble(position.dopInfo().TDOP());
            }
            putAxis(b, position.cea());
            Augmentation augmentation = position.augmentation();
            if (augmentation != null)
            {
                int frequencies = 0;
                for (Object frequency : augmentation.frequencyTypes())
                {
                    frequencies |= ((Augmentation.FrequencyType) frequency).typeId();
                }
                b.put((byte) augmentation.solutionType().typeId()).put((byte) augmentation.engineType().typeId())
                        .put((byte) augmentation.sourceType().typeId()).put((byte) augmentation.occupationType().typeId())
                        .put((byte) frequencies).put((byte) augmentation.rtxType().typeId());
            }
            if (position.satellites() != null)
            {
                FrameAccessor.putByte(b, (byte) position.satellites().size());
                for (Object id : position.satellites())
                {
                    putSVID(b, (SVID) id);
                }
            }
        });
    }

    /**
     * Sends a satellite list as a tracking state.
     */
    public void send(final TrackingState satellites)
    {
        sendPacket(PacketID.TrackingStateReceived.packetId(), (b, ctx) -> {
            FrameAccessor.putByte(b, (byte) satellites.count());
            for (SatelliteDetails satellite : satellites)
            {
                putSVID(b, satellite.id());
                FrameAccessor.putInt(b, satellite.bands().size());
                for (Object entry : satellite.bands().entrySet())
                {
                    // Band ids follow SVBandType's declaration order.
                    FrameAccessor.putByte(b, (byte) ((SVBandType) ((Map.Entry) entry).getKey()).ordinal());
                    SVBandDetails band = (SVBandDetails) ((Map.Entry) entry).getValue();
                    FrameAccessor.putDouble(b, band.snr());
                    FrameAccessor.putBoolean(b, band.isTracking());
                    FrameAccessor.putBoolean(b, band.isTrackingAtBase());
                }
                b.putDouble(satellite.azimuth()).putDouble(satellite.elevation());
                FrameAccessor.putBoolean(b, satellite.isTracked());
                FrameAccessor.putBoolean(b, satellite.isDisabled());
                FrameAccessor.putBoolean(b, satellite.isUnhealthy());
                FrameAccessor.putBoolean(b, satellite.isUsed());
            }
        });
    }

    /**
     * Writes a whole frame to the connected client.
     */
    public synchronized void sendFrame(byte[] frame)
    {
        try
        {
            mOut.write(frame);
            mOut.flush();
        }
        catch (IOException e)
        {
            throw new IllegalStateException("The client is gone", e);
        }
    }

    @Override
    public void close() throws IOException
    {
        mServer.close();
        synchronized (this)
        {
            if (mOut != null) mOut.close();
        }
    }

    /**
     * Builds and writes one frame; the shared framer is used by one thread at a time.
     */
    private synchronized void sendPacket(int packetId, PacketFramer.PayloadBuilder builder)
    {
        sendFrame(mOutFramer.buildPacket(packetId, builder, null));
    }

    private void send(PacketID packet, byte[] payload)
    {
        sendPacket(packet.packetId(), (b, ctx) -> b.put(payload));
    }

    private void putReceiverDetails(ByteBuffer b)
    {
        ReceiverInfo info = mReceiver.getReceiverInfo();
        FrameAccessor.putString(b, info.deviceID());
        FrameAccessor.putString(b, info.serialID());
        FrameAccessor.putString(b, versionString(info.productVersion()));
        FrameAccessor.putString(b, info.isAlphaBetaFirmware() ? versionString(info.alphaBetaVersion()) : "");
        // PacketConverter.toConnected hands the third and fourth flags to the constructor swapped.
        ReceiverCapabilities capabilities = mReceiver.getReceiverCapabilities();
        FrameAccessor.putBoolean(b, capabilities.isPowerLevelCapable());
        FrameAccessor.putBoolean(b, capabilities.hasInternalAntenna());
        FrameAccessor.putBoolean(b, capabilities.isMultiHzCapable());
        FrameAccessor.putBoolean(b, capabilities.hasExternalAntenna());
        FrameAccessor.putBoolean(b, capabilities.isRTXCapable());
        FrameAccessor.putBoolean(b, capabilities.isRTXSatelliteCapable());
    }

    private static String versionString(VersionInfo version)
    {
        return version.value() + (version.date() == null ? "" : " " + new SimpleDateFormat("MM/dd/yyyy").format(version.date()));
    }

    private static void putAxis(ByteBuffer b, Axis2D axis)
    {
        if (axis != null)
        {
            b.putDouble(axis.horizontal()).putDouble(axis.vertical());
        }
    }

    /**
     * An SVID goes out big-endian as its hash code, the form SVID.fromHashCode reads.
     */
    private static void putSVID(ByteBuffer b, SVID id)
    {
        b.order(ByteOrder.BIG_ENDIAN).putShort((short) id.hashCode()).order(ByteOrder.LITTLE_ENDIAN);
    }
}
