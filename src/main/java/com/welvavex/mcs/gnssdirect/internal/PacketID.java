/*
 * Assigns each protocol message the numeric id carried in the frame header. Ids fall in numbered
 * bands: under 1000, then the 1000s, 2000s, 4000s, 5000s, 6000s and 7000s. isSystemPacket treats
 * everything under 1000, plus two listed constants, as system packets.
 */
package com.welvavex.mcs.gnssdirect.internal;

/**
 * A list of all packet IDs in the packet framing protocol.
 */
public enum PacketID {
    None(0),
    Ping(1),
    PingResponse(2),
    RequestAuthorization(3),
    AuthorizationResponse(4),
    UnauthorizedAccessResponse(5),
    RequestClientClose(6),
    ConnectRequest(1000),		
    DisconnectRequest(1001),
    UserPermissionRequest(2001),
    ConfigurationChangeRequest(4004),
    ConfigurationChanging(4005),
    ConfigurationChanged(4006),
    ConfigurationChangeDenied(4007),
    ConfigurationChangingReceivedAck(4008),
    
    ResetRequest(5000),
    PowerDownRequest(5001),
    InstallOptionRequest(5002),
    
    Connected(6001),
    Disconnected(6002),
    OperationOccurring(6003),
    OperationOccurred(6004),
    OperationRequestDenied(6005),
    OperationOccurringAck(6006),
    
    ConnectFailed(6007),
    
    HardwareStatusReceived(7000),
    WeekTimeReceived(7001),
    TrackingStateReceived(7002),
    PositionSolutionReceived(7003),
    RTCStatusReceived(7004),
    InternetStatusReceived(7005),
    SBASStatusReceived(7006),
    OmniSTARStatusReceived(7007),
    ITRFEpochStatusReceived(7008),
    RTXSubscriptionStatusReceived(7009)
    ;
    
    private final int mPacketId;
    
    PacketID(int id) {
        mPacketId = id;
    }

    /**
     * Scans all constants linearly and returns null rather than throwing for an id with no
     * constant, such as 3000, so callers must check for null.
     */
    public static PacketID fromPacketId(int packetId) {
        for (PacketID id : PacketID.values()) {
            if (id.mPacketId == packetId) {
                return id;
            }
        }
        return null;
    }
    
    public int packetId() {
        return mPacketId;
    }
    
    /**
     * For example, ConfigurationChangeDenied (4007) counts as a system packet, while
     * ConfigurationChanged (4006) does not.
     */
    public boolean isSystemPacket() {
    	return (mPacketId < 1000) || 
    			this == ConfigurationChangeDenied  ||
    			this == UserPermissionRequest;
    }
}
