/*
 * Wraps payloads in frames and extracts them from an incoming byte stream. A frame holds the two
 * start bytes, version byte 1, a little-endian unsigned payload length, a little-endian unsigned
 * packet id, the payload, and two end bytes, so it is 9 bytes longer than its payload. readPackets
 * builds up input in mBacking across calls and hands each complete frame to a PacketListener.
 * buildPacket assembles outgoing frames in that same mBacking, growing it when needed.
 */
package com.welvavex.mcs.gnssdirect.internal;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketFramer {
    private static final String TAG = "GNSSDIRECT";
    
    private static final byte FRAME_PACKET_STX1 = (byte) 0xA0;
    private static final byte FRAME_PACKET_STX2 = (byte) 0xAF;
    private static final byte FRAME_PACKET_VERSION = 1;
    private static final byte FRAME_PACKET_ETX1 = (byte) 0xE0;
    private static final byte FRAME_PACKET_ETX2 = (byte) 0xEF;

    /**
     * buildPacket calls this again on a fresh, larger buffer after any overflow, so it should
     * write the same payload each time, starting at b's position 0.
     */
    public interface PayloadBuilder {
        public void build(ByteBuffer b, Object context);
    }

    private ByteBuffer mBacking;
    /**
     * Number of bytes at the front of mBacking kept from earlier calls and not yet consumed as a
     * frame. New input is appended after them.
     */
    private int mLengthOfReadData;
    
    
    public PacketFramer(int buffer_size)
    {
    	resize(buffer_size);
    	   	
    	mLengthOfReadData = 0;
    }
    
    public PacketFramer() {
    	this(2048);
    }
    
    /**
     * Replaces mBacking with an empty little-endian buffer, dropping its contents, which is why
     * readPackets copies the retained bytes itself.
     */
    private void resize(int buffer_size)
    {
    	mBacking = ByteBuffer.allocate(buffer_size);
    	mBacking.order(ByteOrder.LITTLE_ENDIAN);
    }

    
    public void readPackets(PacketListener l, ByteBuffer b)
    {
    	// Reopen mBacking for writing just after the retained bytes.
    	mBacking.limit(mBacking.capacity());
    	mBacking.position(mLengthOfReadData);
    	
    	// b is expected in write mode: flipping makes its written bytes readable, so its position
    	// must mark the end of the new data.
    	b.flip();
    	if(mBacking.remaining() < b.remaining())
    	{
    		//if both the old data and the new data can't fit in the buffer, we need to expand it
    		ByteBuffer tempStorage = mBacking;
    		// Example: capacity 2048 with 2000 bytes kept and 100 arriving leaves 48 free, so
    		// capacity grows to 2148, the 2000 bytes are copied back, and then the 100 are
    		// appended.
    		resize(tempStorage.capacity() + b.remaining());
    		tempStorage.flip();
    		
    		mBacking.put(tempStorage);
    	}
    	
    	mBacking.put(b);
    	mLengthOfReadData = mBacking.position();
    	mBacking.flip();
    	
    	while(true) {
    		try {
				// Any byte that does not start a frame is simply consumed, so scanning slides
				// forward one byte at a time.
				if(mBacking.get() == FRAME_PACKET_STX1 && mBacking.get() == FRAME_PACKET_STX2) {
					if(mBacking.get() != FRAME_PACKET_VERSION)
					{
						// A frame with a version other than 1 is passed over and scanning goes on
						// after it.
						continue;
					}
					// Both header fields are little-endian because mBacking uses that order.
					int length = FrameAccessor.getUnsignedShort(mBacking);
					int packetId = FrameAccessor.getUnsignedShort(mBacking);
					
					// Only the payload is checked here. If the end bytes have not arrived yet,
					// reading them underflows and the catch ends the loop the same way.
					if(length > mBacking.remaining())
					{
						//packet isn't complete yet
						break;
					}
					
					//Attempt to parse the packet up to the length listed in the packet header.
					//This will skip over any extra bytes within the packet.
					int payloadStart = mBacking.position();
					mBacking.position(payloadStart + length);
					
					// If the end bytes do not match, nothing is reported and scanning continues
					// after the bytes just read.
					if(mBacking.get() == FRAME_PACKET_ETX1 && mBacking.get() == FRAME_PACKET_ETX2) {
						int packetEnd = mBacking.position();
						
						byte[] payload = new byte[length];
						if(payload.length > 0) {
							mBacking.position(payloadStart);
							mBacking.get(payload, 0, payload.length);
							mBacking.position(packetEnd);
						}
						// compact discards everything before the frame end, including skipped
						// bytes, and moves the rest to the front.
						mBacking.compact();
						//remember how much data we've read
						mLengthOfReadData = mBacking.position();
						mBacking.flip();
						
						l.onPacketRead(packetId, payload);
						
					}
					
				}
				
				if(!mBacking.hasRemaining()) {
					break;
				}
				
			} catch(BufferUnderflowException e) {
				break;
			} catch (BufferOverflowException e) {
				break;
			}
    	}
    }

    
    public byte[] buildPacket(int packetId, PayloadBuilder b, Object ctx)
    {
    	boolean done = false;
    	
    	// The id is written as the raw 16 bits of a short, so 0..0xffff covers every value the
    	// header can hold.
    	if (packetId < 0 || packetId > 0xffff) {
    		throw new IllegalArgumentException("packetId must fit in unsigned short");
    	}
    	
    	if (b == null) {
    		throw new IllegalArgumentException("buildable must not be null");
    	}
    	
    	while(!done)
    	{    		
	    	try {
	    		// Every attempt starts from an empty buffer, so a retry after growth rebuilds the
	    		// whole frame.
	    		mBacking.clear();
	    		
		    	mBacking.put(FRAME_PACKET_STX1);
		        mBacking.put(FRAME_PACKET_STX2);
		        mBacking.put(FRAME_PACKET_VERSION);
		        // lenOffset is 3. A zero placeholder is written there and filled in once the
		        // payload size is known.
		        int lenOffset = mBacking.position();
		        mBacking.putShort((short) 0);
		        mBacking.putShort((short) packetId);
		        
		        // The slice shares mBacking's bytes from offset 7, so the builder's final position
		        // equals the payload length.
		        ByteBuffer pb = mBacking.slice();
		            	        
		        // A new slice is big-endian by default, so the order is set again here.
		        pb.order(ByteOrder.LITTLE_ENDIAN);
		        b.build(pb, ctx);
		        // This absolute put does not move mBacking's position, which still sits at the
		        // payload start.
		        mBacking.putShort(lenOffset, (short) pb.position());
		        // jump forward in dest by length of the data,
	            mBacking.position(mBacking.position()+pb.position());  
	            mBacking.put(FRAME_PACKET_ETX1);
		        mBacking.put(FRAME_PACKET_ETX2);
		        done = true;
	    	} catch(BufferOverflowException e)
	    	{
	    		// Doubling, for example from 2048 to 4096, then rebuilding, repeats until the
	    		// frame fits.
	    		resize(mBacking.capacity() * 2);
	    	}
    	}
    	
        // An empty payload yields a 9-byte packet.
        byte[] packet = new byte[mBacking.position()];
        
        mBacking.flip();
        mBacking.get(packet);
        mBacking.clear();
        
        return packet;
    }
    
   
}
