package welvavex.jssi.internal;

/**
 * A helping class to encrypt data with a bitmask.
 */
public class BitMaskCipher {

    /**
     * Hides (with <code>xor</code>) the bytes of the payload whose bit is set
     * (non-zero) in the bit mask.
     *
     * @param payload the data to change in place
     * @param xorByteMsgKey the key byte to xor with
     * @param xorBitMask the mask selecting the bytes to change
     */
    public static void xorMasked(byte[] payload, byte xorByteMsgKey, long xorBitMask) {
        for (int i = 0; i < payload.length; i++) {
            if ((((long) 1 << i) & xorBitMask) != 0) {
                payload[i] ^= xorByteMsgKey;
            }
        }
    }
}
