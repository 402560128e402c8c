/*
 * Callback receiving each complete frame's packet id and payload bytes.
 */
package com.welvavex.mcs.gnssdirect.internal;

public interface PacketListener {
    public void onPacketRead(int packetId, byte[] data);
}
