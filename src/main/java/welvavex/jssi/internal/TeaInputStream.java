/*
 * Decrypts an underlying stream in 8-byte blocks with a TEA-style round function, chaining blocks
 * in CBC fashion when the feedback mask is 3. The constructor clamps the round count, derives four
 * key words from a 64-bit key and summandSixteen, loads the IV and reads one byte ahead. read()
 * decrypts a new block whenever all 8 bytes are used, and the lookahead byte marks the final
 * block, whose padding is then cut off. The bulk read and skip methods go through read(), so the
 * chain state advances in stream order.
 */
package welvavex.jssi.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The <code>TeaInputStream</code> reads encrypted input.
 * <p>
 * Encryption is done by a TEA-like algorithm.
 * </p>
 */
public class TeaInputStream extends FilterInputStream {
    /**
     * 2^15 times (sqrt 5 minus 1) is 40503 after the int cast; the short cast wraps it to -25033,
     * and that negative value is what every round sum is built from.
     */
    private static final short goldenDelta = (short) (int) (Math.pow(2, 15) * (Math.sqrt(5) - 1));

    private int[] blockBuffer = new int[8];
    private int bufferPos = 8;
    private int[] feedbackBuffer = new int[8];
    private int[] copyBuffer = new int[8];
    private int keyWord0;
    private int keyWord1;
    private int keyWord2;
    private int keyWord3;
    private int rounds;
    private int mode;
    private int nextByte;

    public TeaInputStream(InputStream in, int[] keyLongAsIntArray, int summandSixteen, byte[] initializatonVector, int goldenDeltaMultiplier, int
            feedbackMask) {
        super(in);
        // For example, 3 gives 5 rounds and 30 gives 16.
        rounds = Math.min(Math.max(goldenDeltaMultiplier, 5), 16); // At least 5 rounds and at most 16 rounds.
        this.mode = feedbackMask;
        if (feedbackMask == 3) {
            // Replaces the zero buffer with the IV; the chaining loop reads eight entries, so the
            // IV needs at least 8 bytes.
            feedbackBuffer = toUnsignedInts(initializatonVector);
        }
        // The first int becomes the high word of the 64-bit key and the second the low word.
        long keyLong = ((keyLongAsIntArray[0] & 0xFFFFFFFFL) << 32) | (keyLongAsIntArray[1] & 0xFFFFFFFFL);
        setupKeys(keyLong, summandSixteen);
        try {
            // Read-ahead of the first byte; an IOException is rethrown unchecked through
            // sneakyThrow.
            nextByte = in.read();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int read() throws IOException {
        if (bufferPos == 8) {
            if (nextByte == -1) {
                Arrays.fill(blockBuffer, -1); // EOF
            }
            else {
                // Read block buffer
                blockBuffer[0] = nextByte;
                for (int i = 1; i < 8; i++) {
                    blockBuffer[i] = in.read();
                }

                // Decrypt read buffer.
                if (mode == 3) {
                    // Keeps the ciphertext, which becomes the chain value for the next block.
                    System.arraycopy(blockBuffer, 0, copyBuffer, 0, blockBuffer.length);
                }
                int tea4Sum;
                int v0 = ((blockBuffer[0] << 24) & 0xFF000000) + ((blockBuffer[1] << 16) & 0x00FF0000)
                        + ((blockBuffer[2] << 8) & 0x0000FF00) + (blockBuffer[3] & 0x000000FF);
                int v1 = ((blockBuffer[4] << 24) & 0xFF000000) + ((blockBuffer[5] << 16) & 0x00FF0000)
                        + ((blockBuffer[6] << 8) & 0x0000FF00) + (blockBuffer[7] & 0x000000FF);
                for (int i = 0; i < rounds; i++) {
                    // The sums run from goldenDelta*rounds down to goldenDelta*1, so with 5 rounds
                    // the multipliers are 5, 4, 3, 2, 1; all arithmetic wraps at 32 bits.
                    tea4Sum = goldenDelta * (rounds - i);
                    // Each round undoes v1 with keyWord3 and keyWord2 first, then undoes v0 with
                    // keyWord0 and keyWord1, using the already updated v1.
                    v1 -= ((((v0 << 4) + keyWord3) ^ (v0 + tea4Sum)) ^ ((v0 >>> 5) + keyWord2));
                    v0 -= ((((v1 << 4) + keyWord0) ^ (v1 + tea4Sum)) ^ ((v1 >>> 5) + keyWord1));
                }
                blockBuffer[0] = v0 >>> 24;
                blockBuffer[1] = (v0 >> 16) & 0x000000FF;
                blockBuffer[2] = (v0 >> 8) & 0x000000FF;
                blockBuffer[3] = v0 & 0x000000FF;
                blockBuffer[4] = v1 >>> 24;
                blockBuffer[5] = (v1 >> 16) & 0x000000FF;
                blockBuffer[6] = (v1 >> 8) & 0x000000FF;
                blockBuffer[7] = v1 & 0x000000FF;

                // Chain with the previous cipher block.
                if (mode == 3) {
                    for (int i = 0; i < 8; i++) {
                        // Masking keeps the bytes in 0..255, apart from the -1 EOF marker.
                        blockBuffer[i] = (blockBuffer[i] ^ feedbackBuffer[i]) & 0xFF;
                    }
                    System.arraycopy(copyBuffer, 0, feedbackBuffer, 0, copyBuffer.length);
                }
                nextByte = in.read();

                // Handle EOF
                if (nextByte == -1) {
                    // PKCS5Padding: The last byte of blockBuffer holds the padded length
                    int padPosition = 8 - blockBuffer[7];
                    Arrays.fill(blockBuffer, padPosition, 8, -1);
                }
            }
            bufferPos = 0; // Reset 0-counter. 
        }
        return blockBuffer[bufferPos++];
    }

    @Override
    public int read(byte[] data, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        // Returns -1 only when nothing is left at the start; otherwise it returns the count read
        // before the first -1.
        int c = read(); // Checks EOF
        if (c == -1) {
            return -1;
        }
        data[offset] = (byte) c;
        int i;
        for (i = 1; i < length; i++) {
            c = read();
            if (c == -1) {
                break;
            }
            data[offset + i] = (byte) c;
        }
        return i;
    }

    @Override
    public long skip(long n) throws IOException {
        long i = 0;
        // Skipping decrypts each byte, so the chain state stays in step with the data.
        while (i < n && read() != -1) {
            i++; // Skip n bytes
        }
        return i;
    }

    @Override
    public int available() {
        // This is 0 before the first read() and between blocks, and it includes padding slots
        // marked -1.
        return 8 - bufferPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    // Generate 4 keys K1, K2, K3, and K4:
    private void setupKeys(long keyLong, int summandSixteen) {
        // Split 4 keys:
        if (summandSixteen == 0) {
            keyWord0 = (int) keyLong;
            // With a zero summand, the key words mix shifted parts of keyLong with goldenDelta.
            keyWord1 = (int) (((keyLong >> 3) * goldenDelta) >> 32);
            keyWord3 = (int) (keyLong >> 32);
            keyWord2 = (int) ((keyLong >> 3) + goldenDelta);
        }
        else {
            // Split 4 keys:
            keyWord0 = (int) (keyLong);
            // The cast binds before the multiply, so this is a 32-bit product that wraps. For
            // example, keyLong 0x0000000100000002 with summand 16 gives keyWord0 2, keyWord1 32,
            // keyWord3 18 and keyWord2 1; the high word reaches only keyWord2.
            keyWord1 = (int) (keyLong) * summandSixteen;
            keyWord3 = (int) (keyLong) ^ summandSixteen;
            keyWord2 = (int) (keyLong >> 32);
        }
    }

    // Conversion byte -> unsigned integer
    private int[] toUnsignedInts(byte[] bytes) {
        int size = bytes.length;
        int[] buffer = new int[size];
        for (int i = 0; i < size; i++) {
            buffer[i] = bytes[i] & 0xFF;
        }
        return buffer;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the IOException from the constructor's read-ahead pass through
        // unchanged.
        throw (T) thrown;
    }
}
