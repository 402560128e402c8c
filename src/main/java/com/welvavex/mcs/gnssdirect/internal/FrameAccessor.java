/*
 * Reads and writes primitives, UUIDs, length-prefixed UTF-8 strings and 0/1 booleans at a
 * ByteBuffer's current position, and each call advances that position. Plain numeric accessors use
 * whatever byte order the buffer already has. The UUID and string methods switch the order for
 * their own fields and restore the caller's order before returning. Unsigned getters widen to the
 * next larger Java type so the full range survives, and the matching putters keep only the low
 * bits. prettyPrint is a debugging dump of the backing array.
 */
package com.welvavex.mcs.gnssdirect.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.UUID;

/**
 * Utility class that provides convenience methods for accessing and storing
 * basic Java data-types using a {@link ByteBuffer}.
 */
public class FrameAccessor {

    public static byte getByte(ByteBuffer b) {
        return b.get();
    }

    public static void putByte(ByteBuffer b, byte val) {
        b.put(val);
    }

    /**
     * Masking stops sign extension, so the byte 0xFF reads as 255 rather than -1.
     */
    public static short getUnsignedByte(ByteBuffer b) {
        return (short) (b.get() & 0xff);
    }

    /**
     * Only the low 8 bits are written, so 256 is stored as 0x00.
     */
    public static void putUnsignedByte(ByteBuffer b, short val) {
        b.put((byte) val);
    }

    public static short getShort(ByteBuffer b) {
        return b.getShort();
    }

    public static void putShort(ByteBuffer b, short val) {
        b.putShort(val);
    }

    /**
     * The short is widened with a mask, so 0xFFFF reads as 65535.
     */
    public static int getUnsignedShort(ByteBuffer b) {
        return b.getShort() & 0xffff;
    }

    public static void putUnsignedShort(ByteBuffer b, int val) {
        b.putShort((short) val);
    }

    public static int getInt(ByteBuffer b) {
        return b.getInt();
    }

    public static void putInt(ByteBuffer b, int val) {
        b.putInt(val);
    }

    /**
     * The mask widens to long, so 0xFFFFFFFF reads as 4294967295 instead of -1.
     */
    public static long getUnsignedInt(ByteBuffer b) {
        return b.getInt() & 0xffffffffL;
    }

    public static void putUnsignedInt(ByteBuffer b, long val) {
        b.putInt((int) val);
    }

    public static long getLong(ByteBuffer b) {
        return b.getLong();
    }

    public static void putLong(ByteBuffer b, long val) {
        b.putLong(val);
    }

    public static double getDouble(ByteBuffer b) {
        return b.getDouble();
    }

    public static void putDouble(ByteBuffer b, double val) {
        b.putDouble(val);
    }
    
    /**
     * Needs an array-backed, writable buffer because it reads b.array(). It prints a hex row for
     * every byte, then four marker rows: carets under position, limit and capacity, followed by
     * rows labelled p, l and c. Each column is three characters wide to line up with "%02X ".
     */
    public static String prettyPrint(ByteBuffer b) {
    	int position = b.position();
    	int limit = b.limit();
    	int capacity = b.capacity();
    	
    	byte[] data = b.array();
		StringBuilder sb = new StringBuilder(data.length * 3 * 4);
    	for (int i = 0; i < data.length; i++) {
    		sb.append(String.format(Locale.US, "%02X ", data[i]));
    	}
    	sb.append('\n');
    	// The loops run to capacity inclusive because position and limit may sit one past the last
    	// byte.
    	for (int i = 0; i <= capacity; i++) {
    		if (i == position || i == limit || i == capacity) {
    			sb.append("^  ");
    		} else {
    			sb.append("   ");
    		}
    	}
    	sb.append('\n');
    	for (int i = 0; i <= capacity; i++) {
    		if (i == position) {
    			sb.append("p  ");
    		} else if (i == limit || i == capacity) {
    			sb.append("|  ");
    		} else {
    			sb.append("   ");
    		}
    	}
    	sb.append('\n');
    	for (int i = 0; i <= capacity; i++) {
    		if (i == limit) {
    			sb.append("l  ");
    		} else if (i == capacity) {
    			sb.append("|  ");
    		} else {
    			sb.append("   ");
    		}
    	}
    	sb.append('\n');
    	for (int i = 0; i <= capacity; i++) {
    		if (i == capacity) {
    			sb.append("c  ");
    		} else {
    			sb.append("   ");
    		}
    	}
    	sb.append('\n');
    	
    	return sb.toString();
    }
    
    /**
     * Reads a 16-byte UUID whose first three fields (4, 2 and 2 bytes) are stored little-endian
     * and whose last 8 bytes are big-endian. The result leaves the position at start + 16.
     */
    public static UUID getUuid(ByteBuffer b) {
    	ByteOrder oldOrder = b.order();

    	b.order(ByteOrder.LITTLE_ENDIAN);
    	
    	int start = b.position();
    	int first = b.getInt();
    	short second = b.getShort();
    	short third = b.getShort();
    	// The first 8 bytes are rewritten big-endian in the buffer itself, for example 33 22 11 00
    	// becomes 00 11 22 33, so the buffer contents change.
    	b.position(start);
    	
    	b.order(ByteOrder.BIG_ENDIAN);
    	
    	b.putInt(first);
    	b.putShort(second);
    	b.putShort(third);
    	// Now the whole UUID can be read as two big-endian longs, most significant first.
    	b.position(start);
    	
        UUID result = new UUID(b.getLong(), b.getLong());

        b.order(oldOrder);
        
        return result;
    }
    
    /**
     * Mirror of getUuid. It writes the high long big-endian, reads its three fields back, rewrites
     * them little-endian in place, then appends the low long big-endian, ending 16 bytes after the
     * start.
     */
    public static void putUuid(ByteBuffer b, UUID val) {
    	ByteOrder oldOrder = b.order();

    	b.order(ByteOrder.BIG_ENDIAN);
    	
    	int start = b.position();
    	b.putLong(val.getMostSignificantBits());
    	b.position(start);
    	
    	int first = b.getInt();
    	short second = b.getShort();
    	short third = b.getShort();
    	b.position(start);
    	
    	b.order(ByteOrder.LITTLE_ENDIAN);

    	b.putInt(first);
    	b.putShort(second);
    	b.putShort(third);
        
        b.order(ByteOrder.BIG_ENDIAN);
        
        b.putLong(val.getLeastSignificantBits());
        
        b.order(oldOrder);        
    }
    
    /**
     * The format is a 2-byte little-endian unsigned byte count followed by that many UTF-8 bytes,
     * so one string holds at most 65535 bytes.
     */
    public static String getString(ByteBuffer b) {
        ByteOrder order = b.order();
        b.order(ByteOrder.LITTLE_ENDIAN);
        
        int length = FrameAccessor.getUnsignedShort(b);
        String result;
        // A zero length reads nothing past the prefix.
        if (length == 0) {
        	result = "";
        	b.order(order);
        } else {
        	byte[] str = new byte[length];
        	b.get(str);
        	b.order(order);
            result = new String(str, Charset.forName("UTF-8"));
        }
        
        return result;
    }
    
    public static void putString(ByteBuffer b, String val) {
        ByteOrder order = b.order();
        b.order(ByteOrder.LITTLE_ENDIAN);
        
        ByteBuffer data = Charset.forName("UTF-8").encode(val);
        // The prefix counts encoded bytes, not characters: "é" becomes 02 00 C3 A9.
        FrameAccessor.putShort(b, (short) data.limit());
        b.put(data);
        b.order(order);
    }
    
    public static boolean getBoolean(ByteBuffer b) throws FramingException {
        boolean result;
        byte value = FrameAccessor.getByte(b);
        
        switch (value) {
        case 0:
            result = false;
            break;
        case 1:
            result = true;
            break;
        // The byte is consumed before the check, so after the exception the position is already
        // past it.
        default:
            throw new FramingException();
        }
        
        return result;
    }
    
    public static void putBoolean(ByteBuffer b, boolean val) {
    	b.put(val ? (byte) 1 : (byte) 0);
    }
}
