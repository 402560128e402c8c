package com.welvavex.mcs.gnssdirect.internal.converters;

import android.net.Uri;

import com.welvavex.mcs.gnssdirect.dataobjects.Augmentation;
import com.welvavex.mcs.gnssdirect.dataobjects.AuthorizationInfo;
import com.welvavex.mcs.gnssdirect.dataobjects.Axis2D;
import com.welvavex.mcs.gnssdirect.dataobjects.Axis3D;
import com.welvavex.mcs.gnssdirect.dataobjects.DOPInfo;
import com.welvavex.mcs.gnssdirect.dataobjects.HardwareStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.Heading;
import com.welvavex.mcs.gnssdirect.dataobjects.Position3D;
import com.welvavex.mcs.gnssdirect.dataobjects.PositionSolution;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusITRFEpoch;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusInternet;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusOmniSTAR;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusSBAS;
import com.welvavex.mcs.gnssdirect.dataobjects.RTXSubscription;
import com.welvavex.mcs.gnssdirect.dataobjects.RTXSubscriptionStatus;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverCapabilities;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverDetails;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverInfo;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationOccurred;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationOccurring;
import com.welvavex.mcs.gnssdirect.dataobjects.TrackingState;
import com.welvavex.mcs.gnssdirect.dataobjects.UserPermission;
import com.welvavex.mcs.gnssdirect.dataobjects.VersionInfo;
import com.welvavex.mcs.gnssdirect.dataobjects.WeekTime;
import com.welvavex.mcs.gnssdirect.enums.AuthorizationResponse;
import com.welvavex.mcs.gnssdirect.enums.ConnectFailedReason;
import com.welvavex.mcs.gnssdirect.enums.DisconnectedReason;
import com.welvavex.mcs.gnssdirect.enums.RTXSubscriptionType;
import com.welvavex.mcs.gnssdirect.internal.ConnectRequest;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.FramingException;
import com.welvavex.mcs.gnssdirect.internal.InstallOptionRequest;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer.PayloadBuilder;
import com.welvavex.mcs.gnssdirect.internal.PacketID;
import com.welvavex.mcs.gnssdirect.internal.UnknownContentException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * This class converts between framed wire packets and the data objects. Outgoing requests are
 * built through the framer with a payload builder. Incoming payloads are parsed field by field, in
 * wire order, from a ByteBuffer positioned at the start of the body. It keeps one instance of each
 * sub-converter and reuses them for every call.
 */
public class PacketConverter {
    private final String TAG = "GNSSDIRECT";

    private PacketFramer mFramer;
    private final AuthorizationInfoConverter mAuthorizationInfoConverter;
    private final SVIDConverter mSVIDConverter;
    private final ReceiverConfigurationConverter mReceiverConfigurationConverter;
    private final HardwareStatusConverter mHardwareStatusConverter;
    private final RTCStatusConverter mRTCStatusConverter;
    private final RTCStatusInternetConverter mInternetStatusConverter;
    private final RTCStatusSBASConverter mSBASStatusConverter;
    private final RTCStatusITRFEpochConverter mITRFEpochStatusConverter;
    private final RTCStatusOmniSTARConverter mOmniSTARStatusConverter;
    private final OperationOccurringConverter mReceiverOperationOccurringConverter;
    private final OperationOccurredConverter mReceiverOperationOccurredConverter;
    private final UserPermissionConverter mUserPermissionConverter;

    public PacketConverter() {
        mFramer = new PacketFramer();
        mAuthorizationInfoConverter = new AuthorizationInfoConverter();
        mSVIDConverter = new SVIDConverter();
        mReceiverConfigurationConverter = new ReceiverConfigurationConverter();
        mHardwareStatusConverter = new HardwareStatusConverter();
        mRTCStatusConverter = new RTCStatusConverter();
        mInternetStatusConverter = new RTCStatusInternetConverter();
        mSBASStatusConverter = new RTCStatusSBASConverter();
        mITRFEpochStatusConverter = new RTCStatusITRFEpochConverter();
        mOmniSTARStatusConverter = new RTCStatusOmniSTARConverter();
        mReceiverOperationOccurringConverter = new OperationOccurringConverter();
        mReceiverOperationOccurredConverter = new OperationOccurredConverter();
        mUserPermissionConverter = new UserPermissionConverter();
    }

    /**
     * Creates a packet with an empty body for the given packetID.
     *
     * @param packetID - The packetID to create a packet for.
     * @return - A byte array for the packet built for the specified ID (including the header).
     */
    public byte[] toPacket(PacketID packetID) {
        // The body argument is null, and the builder ignores it, so only the header for this id is
        // written.
        return mFramer.buildPacket(packetID.packetId(), new PayloadBuilder() {
            @Override
            public void build(ByteBuffer buffer, Object body) {
                // Do nothing because the body is an empty packet.
            }
        }, null);
    }

    /**
     * Creates a packet for authorizing a client.
     *
     * @param authorizationInfo - The data used to build the authorization packet.
     * @return - A byte array for the packet built for the AuthorizationInfo type (including the header).
     */
    public byte[] toPacket(AuthorizationInfo authorizationInfo) {
        return mFramer.buildPacket(PacketID.RequestAuthorization.ordinal(), mAuthorizationInfoConverter, authorizationInfo);
    }

    /**
     * Converts an authorization message from a server into an AuthorizationResponse enumeration.
     *
     * @param buffer - The buffer to convert.
     * @return - An AuthorizationResponse enumeration that corresponds to the value contained by the buffer.
     */
    public AuthorizationResponse toAuthorizationResponse(ByteBuffer buffer) {
        // This reads and consumes one byte. An empty buffer throws BufferUnderflowException. Only
        // 1 maps to AUTHORIZED, so 0 and any unrecognized code are treated as not authorized.
        switch (buffer.get()) {
            case 0:
                return AuthorizationResponse.NOT_AUTHORIZED;
            case 1:
                return AuthorizationResponse.AUTHORIZED;
            case 2:
                return AuthorizationResponse.CLIENT_TOO_OLD;
            default:
                return AuthorizationResponse.NOT_AUTHORIZED;
        }
    }

    /**
     * Build a connection packet
     *
     * @param connectionRequest - The request holding the connection URI.
     * @return byte buffer conversion
     */
    public byte[] toPacket(ConnectRequest connectionRequest) {
        // A null request is rejected here before any framing starts.
        if (connectionRequest == null) {
            throw new IllegalArgumentException("Connection Request is null");
        }

        return mFramer.buildPacket(PacketID.ConnectRequest.packetId(), new PayloadBuilder() {
            @Override
            public void build(ByteBuffer buffer, Object body) {
                // The URI goes on the wire as its string form.
                Uri connectionUri = (Uri)body;
                FrameAccessor.putString(buffer, connectionUri.toString());
            }
        }, connectionRequest.getConnectionUri());
    }

    /**
     * Builds a packet for modifying a server's configuration.
     *
     * @param configuration - The configuration object containing the values and options to set on the server.
     * @return - A byte array containing the packet built from the passed in configuration object.
     */
    public byte[] toPacket(com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration configuration) {
        // A null configuration is rejected before the converter sees it.
        if (configuration == null) {
            throw new IllegalArgumentException("configuration cannot be null when trying to send a configuration to the server");
        }
        return mFramer.buildPacket(PacketID.ConfigurationChangeRequest.packetId(), mReceiverConfigurationConverter, configuration);
    }

    /**
     * Builds a packet for an install option request.
     *
     * @param optionRequest - The data to build the install option request packet.
     * @return - A byte array containing the packet built from the passed in option request object.
     */
    public byte[] toPacket(InstallOptionRequest optionRequest) {
        return mFramer.buildPacket(PacketID.InstallOptionRequest.packetId(), new PayloadBuilder() {
            @Override
            public void build(ByteBuffer buffer, Object body) {
                InstallOptionRequest optionRequest = (InstallOptionRequest)body;
                // Only the option key string is written into the payload.
                FrameAccessor.putString(buffer, optionRequest.optionKey());
            }
        }, optionRequest);
    }

    /**
     * Converts a connection failure buffer into a ConnectFailedReason enumeration.
     *
     * @param buffer - The buffer to convert.
     * @return - A ConnectFailedReason enumeration that corresponds to the value contained by the buffer.
     */
    public ConnectFailedReason toConnectFailed(ByteBuffer buffer) {
        // This consumes one status byte. Zero and any code outside 1..5 fall back to UNKNOWN
        // rather than throwing.
        switch(buffer.get()) {
            case 1:
                return ConnectFailedReason.FAILED_TO_OPEN;
            case 2:
                return ConnectFailedReason.FAILED_TO_CONNECT;
            case 3:
                return ConnectFailedReason.TIMEOUT_OCCURRED;
            case 4:
                return ConnectFailedReason.BAD_URI;
            case 5:
                return ConnectFailedReason.SERVER_ERROR;
            default:
                return ConnectFailedReason.UNKNOWN;
        }
    }

    /**
     * Build a ReceiverDetails body
     *
     * @param buffer - The buffer to convert.
     * @return - A Receiver Details class from the buffer
     * @throws FramingException
     * @throws ParseException
     */
    public ReceiverDetails toConnected(ByteBuffer buffer) throws FramingException, ParseException {
        // The fields are read in wire order: name, serial number, firmware version, boot version,
        // then six capability booleans. Each read advances the buffer, so the order has to match
        // the sender.
        String name = FrameAccessor.getString(buffer);
        String serialNumber = FrameAccessor.getString(buffer);
        // The firmware version is always parsed, and a malformed string surfaces as ParseException
        // to the caller.
        VersionInfo firmwareVersion = new VersionInfo(FrameAccessor.getString(buffer));
        String bootVersionStr = FrameAccessor.getString(buffer);
        VersionInfo bootVersion = null;
        // An empty boot version string means the receiver reports none. In that case bootVersion
        // stays null and hasBootVersion is false, so VersionInfo is never built from an empty
        // string.
        boolean hasBootVersion = (!bootVersionStr.isEmpty());
        if (hasBootVersion) {
            bootVersion = new VersionInfo(bootVersionStr);
        }
        ReceiverInfo receiverInfo = new ReceiverInfo(name, serialNumber, firmwareVersion, hasBootVersion, bootVersion);

        boolean has2DPositionValid = FrameAccessor.getBoolean(buffer);
        boolean has3DPositionValid = FrameAccessor.getBoolean(buffer);
        boolean has2DVelocityValid = FrameAccessor.getBoolean(buffer);
        boolean has3DVelocityValid = FrameAccessor.getBoolean(buffer);
        boolean canExportRINEX = FrameAccessor.getBoolean(buffer);
        boolean hasAtlasAvailable = FrameAccessor.getBoolean(buffer);
        ReceiverCapabilities receiverCapabilities = new ReceiverCapabilities(has2DPositionValid,
                has3DPositionValid, has3DVelocityValid, has2DVelocityValid, canExportRINEX, hasAtlasAvailable);

        return new ReceiverDetails(receiverInfo, receiverCapabilities);
    }

    /**
     * Converts the disconnect buffer into a DisconnectedReason.
     *
     * @param buffer - The data to convert.
     * @return - A DisconnectedReason enumeration value that corresponds to the buffer data.
     */
    public DisconnectedReason toDisconnect(ByteBuffer buffer) {
        // This consumes one reason byte. Zero and any code outside 1..5 map to UNKNOWN.
        switch(buffer.get()) {
            case 1:
                return DisconnectedReason.NORMAL;
            case 2:
                return DisconnectedReason.TIMEOUT_OCCURRED;
            case 3:
                return DisconnectedReason.RECEIVER_RESET;
            case 4:
                return DisconnectedReason.RECEIVER_POWER_DOWN;
            case 5:
                return DisconnectedReason.SERVER_ERROR;
            default:
                return DisconnectedReason.UNKNOWN;
        }
    }

    /**
     * Converts buffer data into a Weektime object.
     *
     * @param buffer - The buffer to convert.
     * @return - A WeekTime object containing the data parsed from the buffer.
     */
    public WeekTime toWeekTime(ByteBuffer buffer) {
        // This save, set and restore pattern recurs in the other readers. Fields are read
        // little-endian, and the caller's buffer keeps its previous order afterwards, whether the
        // read returns or throws.
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The layout is 2 + 4 + 2 = 8 bytes. The fields are read as unsigned so that a week up
            // to 65535 and seconds up to 4294967295 keep their value instead of going negative.
            int weekNumber = FrameAccessor.getUnsignedShort(buffer);
            long seconds = FrameAccessor.getUnsignedInt(buffer);
            int fraction = FrameAccessor.getUnsignedShort(buffer);
            return new WeekTime(weekNumber, seconds, fraction);
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts buffer data into an RTXSubscriptionType enumeration.
     *
     * @param buffer - The buffer to convert.
     * @return - An RTX Subscription Type enumeration parsed from the buffer.
     */
    public RTXSubscriptionType toRTXSubscriptionType(ByteBuffer buffer) {
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            return RTXSubscriptionType.fromRTXSubscriptionTypeId(FrameAccessor.getByte(buffer));
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts buffer data into an Axis2D object.
     *
     * @param buffer - The buffer to convert.
     * @return - An Axis2D object containing the data parsed from the buffer.
     */
    public Axis2D toAxis2D(ByteBuffer buffer) {
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            double a = FrameAccessor.getDouble(buffer);
            double b = FrameAccessor.getDouble(buffer);
            return new Axis2D(a, b);
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts buffer data into an Axis3D object.
     *
     * @param buffer - The buffer to convert.
     * @return - An Axis3D object containing the data parsed from the buffer.
     */
    public Axis3D toAxis3D(ByteBuffer buffer) {
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            double a = FrameAccessor.getDouble(buffer);
            double b = FrameAccessor.getDouble(buffer);
            double c = FrameAccessor.getDouble(buffer);
            return new Axis3D(a, b, c);
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts buffer data into an Augmentation object.
     *
     * @param buffer - The buffer to convert.
     * @return - An Augmentation object containing the data parsed from the buffer.
     */
    public Augmentation toAugmentation(ByteBuffer buffer) {
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // All six ids are read first as single bytes, so the enum lookups below don't affect
            // how much of the buffer is consumed.
            byte solutionTypeId = FrameAccessor.getByte(buffer);
            byte engineTypeId = FrameAccessor.getByte(buffer);
            byte sourceTypeId = FrameAccessor.getByte(buffer);
            byte occupationTypeId = FrameAccessor.getByte(buffer);
            byte frequencyTypeId = FrameAccessor.getByte(buffer);
            byte rtxTypeId = FrameAccessor.getByte(buffer);

            Augmentation.SolutionType solutionType = Augmentation.SolutionType.fromSolutionTypeId(solutionTypeId);
            Augmentation.EngineType engineType = Augmentation.EngineType.fromEngineTypeId(engineTypeId);
            Augmentation.SourceType sourceType = Augmentation.SourceType.fromSourceTypeId(sourceTypeId);
            Augmentation.OccupationType occupationType = Augmentation.OccupationType.fromOccupationTypeId(occupationTypeId);
            // The frequency id converts to a set rather than a single value, so more than one
            // frequency can be reported at once.
            EnumSet<Augmentation.FrequencyType> frequencyTypes = Augmentation.FrequencyType.fromFrequencyTypeId(frequencyTypeId);
            Augmentation.RTXType rtxType = Augmentation.RTXType.fromRTXTypeId(rtxTypeId);
            return new Augmentation(solutionType, engineType, sourceType, occupationType, frequencyTypes, rtxType);
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts buffer data into a DOPInfo object.
     *
     * @param buffer - The buffer to convert.
     * @return - A DOPInfo object containing the data parsed from the buffer.
     */
    public DOPInfo toDOPInfo(ByteBuffer buffer) {
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            double pdop = FrameAccessor.getDouble(buffer);
            double hdop = FrameAccessor.getDouble(buffer);
            double vdop = FrameAccessor.getDouble(buffer);
            double tdop = FrameAccessor.getDouble(buffer);
            return new DOPInfo(pdop, hdop, vdop, tdop);
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts buffer data into a Heading object.
     *
     * @param buffer - The buffer to convert.
     * @return - A Heading object containing the data parsed from the buffer.
     */
    public Heading toHeading(ByteBuffer buffer) {
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            double heading = FrameAccessor.getDouble(buffer);
            double accuracy = FrameAccessor.getDouble(buffer);
            return new Heading(heading, accuracy);
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts buffer data into a Position3D object.
     *
     * @param buffer - The buffer to convert.
     * @return - A Position3d object containing the data parsed from the buffer.
     */
    public Position3D toPosition3D(ByteBuffer buffer) throws FramingException {
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            double x = FrameAccessor.getDouble(buffer);
            double y = FrameAccessor.getDouble(buffer);
            double z = FrameAccessor.getDouble(buffer);
            // A 1-byte flag follows the three 8-byte coordinates, which makes 25 bytes per
            // position.
            boolean isAntennaOffsetValid = FrameAccessor.getBoolean(buffer);
            return new Position3D(x, y, z, isAntennaOffsetValid);
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts data in a buffer into a PositionSolution object.
     *
     * @param buffer - The buffer to convert.
     * @return A PositionSolution object from the buffer data.
     */
    public PositionSolution toPositionSolution(ByteBuffer buffer) throws FramingException {
        // The nested helpers each save and restore the byte order they find, which here is
        // little-endian. This outer block then puts back the caller's original order, even if a
        // read throws partway through.
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // The week time always comes first and takes 8 bytes, followed by the mode byte and
            // the 16-bit flags word.
            WeekTime weekTime = toWeekTime(buffer);
            byte modeId = FrameAccessor.getByte(buffer);
            PositionSolution.ModeType modeType = PositionSolution.ModeType.fromModeTypeId(modeId);

            int positionSolutionFlagsId = FrameAccessor.getUnsignedShort(buffer);
            EnumSet<PositionSolutionFlags> positionSolutionFlags = PositionSolutionFlags.fromPositionSolutionFlagsId(positionSolutionFlagsId);

            // The optional sections are read in this fixed order, and only when their flag is set.
            // Each one consumes bytes, so reordering these lines shifts every later field. DOP is
            // read before CEA even though the constructor takes cea first. A section whose flag is
            // clear takes no bytes and comes back as null.
            Position3D position = positionSolutionFlags.contains(PositionSolutionFlags.POSITIONVALID) ? toPosition3D(buffer) : null;
            Axis2D velocity2D = positionSolutionFlags.contains(PositionSolutionFlags.VELOCITY2DVALID) ? toAxis2D(buffer) : null;
            Axis3D velocity3D = positionSolutionFlags.contains(PositionSolutionFlags.VELOCITY3DVALID) ? toAxis3D(buffer) : null;
            Heading heading = positionSolutionFlags.contains(PositionSolutionFlags.HEADINGVALID) ? toHeading(buffer) : null;
            DOPInfo dopInfo = positionSolutionFlags.contains(PositionSolutionFlags.DOPINFOVALID) ? toDOPInfo(buffer) : null;
            Axis2D cea = positionSolutionFlags.contains(PositionSolutionFlags.CEAVALID) ? toAxis2D(buffer) : null;
            Augmentation augmentation = positionSolutionFlags.contains(PositionSolutionFlags.AUGMENTATIONVALID) ? toAugmentation(buffer) : null;
            List satellites = positionSolutionFlags.contains(PositionSolutionFlags.SATELLITESVALID) ? mSVIDConverter.convertList(buffer) : null;

            return new PositionSolution(weekTime, modeType, position, velocity2D, velocity3D, heading, cea, dopInfo, augmentation, satellites);
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts data in a buffer into a HardwareStatus object.
     *
     * @param buffer - The buffer to convert.
     * @return A HardwareStatus object from the buffer data.
     */
    public HardwareStatus toHardwareStatus(ByteBuffer buffer) throws FramingException {
        return mHardwareStatusConverter.convert(buffer);
    }

    /**
     * Converts data in a buffer into a ReceiverOperationOccurring.
     *
     * @param buffer - The buffer to convert.
     * @return A ReceiverOperationOccurring from the buffer data.
     */
    public ReceiverOperationOccurring toReceiverOperationOccurring(ByteBuffer buffer) throws FramingException {
        return mReceiverOperationOccurringConverter.convert(buffer);
    }

    /**
     * Converts data in a buffer into a ReceiverOperationOccurred.
     *
     * @param buffer - The buffer to convert.
     * @return A ReceiverOperationOccurred from the buffer data.
     */
    public ReceiverOperationOccurred toReceiverOperationOccurred(ByteBuffer buffer) throws FramingException {
        return mReceiverOperationOccurredConverter.convert(buffer);
    }

    /**
     * Converts data into a user Permission
     */
    public UserPermission toUserPermission(ByteBuffer buffer) {
        return mUserPermissionConverter.convert(buffer);
    }

    /**
     * Converts data in a buffer into a tracking state object.
     *
     * @param buffer - The buffer to convert.
     * @return A TrackingState object from the buffer data.
     */
    public TrackingState toTrackingState(ByteBuffer buffer) throws FramingException {
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // A new converter is created on every call, unlike the shared converters held in
            // fields.
            SatelliteDetailsConverter converter = new SatelliteDetailsConverter();

            TrackingState state = new TrackingState();
            // A leading count byte gives the number of satellite records. Each converter call
            // consumes one record and passes it to setDetails, so the loop must run exactly count
            // times to leave the buffer at the right position.
            byte count = FrameAccessor.getByte(buffer);
            for (byte i = 0; i < count; i++) {
                state.setDetails(converter.convert(buffer));
            }
            return state;
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts data in a buffer into a ReceiverConfiguration object.
     *
     * @param buffer - The buffer to convert.
     * @return A ReceiverConfiguration object from the buffer data.
     */
    public ReceiverConfiguration toReceiverConfiguration(ByteBuffer buffer) throws UnknownContentException {
        return (mReceiverConfigurationConverter != null) ? mReceiverConfigurationConverter.convert(buffer) : null;
    }

    /**
     * Converts data in a buffer into a RTCStatus object.
     *
     * @param buffer - The buffer to convert.
     * @return A RTCStatus object from the buffer data.
     */
    public RTCStatus toRTCStatus(ByteBuffer buffer) {
        return (mRTCStatusConverter != null) ? mRTCStatusConverter.convert(buffer) : null;
    }

    /**
     * Converts data in a buffer into an RTCStatusInternet object.
     *
     * @param buffer - The buffer to convert.
     * @return A RTCStatusInternet object from the buffer data.
     */
    public RTCStatusInternet toInternetStatus(ByteBuffer buffer) throws FramingException {
        return (mInternetStatusConverter != null) ? mInternetStatusConverter.convert(buffer) : null;
    }

    /**
     * Converts data in a buffer into an RTCStatusSBAS object.
     *
     * @param buffer - The buffer to convert.
     * @return A RTCStatusSBAS object from the buffer data.
     */
    public RTCStatusSBAS toSBASStatus(ByteBuffer buffer) throws FramingException {
        return (mSBASStatusConverter != null) ? mSBASStatusConverter.convert(buffer) : null;
    }

    /**
     * Converts data in a buffer into an RTCStatusITRFEpoch object.
     *
     * @param buffer - The buffer to convert.
     * @return A RTCStatusITRFEpoch object from the buffer data.
     */
    public RTCStatusITRFEpoch toITRFEpochStatus(ByteBuffer buffer) {
        return (mITRFEpochStatusConverter != null) ? mITRFEpochStatusConverter.convert(buffer) : null;
    }

    /**
     * Converts data in a buffer into an RTCStatusOmniSTAR object.
     *
     * @param buffer - The buffer to convert.
     * @return A RTCStatusOmniSTAR object from the buffer data.
     */
    public RTCStatusOmniSTAR toOmniSTARStatus(ByteBuffer buffer) {
        return (mOmniSTARStatusConverter != null) ? mOmniSTARStatusConverter.convert(buffer) : null;
    }

    /**
     * Converts data in a buffer into an RTXSubscription.
     *
     * @param buffer - The buffer to convert.
     * @return A RTXSubscripion object from the buffer data.
     */
    public RTXSubscription toRTXSubscription(ByteBuffer buffer) {
        // One subscription record is 1 type byte plus two 8-byte tick values, 17 bytes in all.
        // Each helper sets little-endian itself, so this method doesn't.
        RTXSubscriptionType subscriptionType = toRTXSubscriptionType(buffer);
        Date startDate = toDate(buffer);
        Date endDate =  toDate(buffer);
        return new RTXSubscription(subscriptionType, startDate, endDate);
    }

    /**
     * Converts data in a buffer into a Date.
     *
     * @param buffer - The buffer to convert.
     * @return A Date object from the buffer data.
     */
    public Date toDate(ByteBuffer buffer) {
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            long ticks = FrameAccessor.getLong(buffer);
            // A stored value of 0 means no date, and the caller gets null instead of a Date near
            // year 1. RTXSubscription can therefore hold a null start or end date.
            if (ticks == 0) {
                return null;
            }

            long unixEpochTimeInTicks = 621355968000000000L; // In .Net Ticks (100 nanosecond intervals), unix epoch is 621355968000000000
            // A worked example of the conversion: ticks of 621355968000010000 give (10000) / 10000
            // = 1 ms after 1970-01-01 UTC, and ticks equal to the epoch constant give Date(0).
            // Dividing by 10000 turns 100 ns ticks into milliseconds. Any remainder under 1 ms is
            // dropped, and for ticks before the epoch the result rounds toward zero.
            long millisecondsSinceUnixEpoch = (ticks - unixEpochTimeInTicks) / 10000;
            return new Date(millisecondsSinceUnixEpoch);
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * Converts data in a buffer into an RTXSubscripionsStatus object.
     *
     * @param buffer - The buffer to convert.
     * @return A RTXSubscripionsStatus object containing the data parsed from the buffer.
     */
    public RTXSubscriptionStatus toRTXSubscriptionStatus(ByteBuffer buffer) {
        ByteOrder originalByteOrder = buffer.order();
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // A leading count byte gives the number of subscription records that follow. Each
            // toRTXSubscription call consumes exactly one record.
            byte count = FrameAccessor.getByte(buffer);
            List<RTXSubscription> subscriptions = new ArrayList<>(count);
            for (byte i = 0; i < count; i++) {
                subscriptions.add(toRTXSubscription(buffer));
            }
            return new RTXSubscriptionStatus(subscriptions);
        }
        finally {
            buffer.order(originalByteOrder);
        }
    }

    /**
     * This enum lists the bit flags in the position-solution header. Each flag that is set means
     * its optional section is present in the payload that follows.
     */
    enum PositionSolutionFlags {
        NONE(0),
        POSITIONVALID(1),
        VELOCITY2DVALID(2),
        VELOCITY3DVALID(4),
        HEADINGVALID(8),
        CEAVALID(16),
        DOPINFOVALID(32),
        AUGMENTATIONVALID(64),
        SATELLITESVALID(128);

        private final int mTypeId;
        PositionSolutionFlags(int mTypeId) {
            this.mTypeId = mTypeId;
        }
        public static EnumSet<PositionSolutionFlags> fromPositionSolutionFlagsId(int positionSolutionFlagsId) {
            EnumSet<PositionSolutionFlags> positionSolutionFlags = EnumSet.noneOf(PositionSolutionFlags.class);

            for(PositionSolutionFlags f : PositionSolutionFlags.values()){
                // Each flag is tested as a bit mask against the id. For example, 65 (0x41) yields
                // POSITIONVALID and AUGMENTATIONVALID. NONE has value 0, so it never matches and
                // is never added, even when the id is 0. Only the low 8 bits map to flags, and
                // higher bits of the unsigned short are ignored.
                if ((f.typeId() & positionSolutionFlagsId) > 0) {
                    positionSolutionFlags.add(f);
                }
            }
            return positionSolutionFlags;
        }
        public int typeId() {
            return mTypeId;
        }
    };
}
