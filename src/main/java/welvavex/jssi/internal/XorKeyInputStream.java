/*
 * Decrypts an underlying stream by XORing blocks of 4 to 8 bytes with words from two
 * KeyStreamGenerator states, seeded from the keys, the block size, copyBlockSize and the feedback
 * mask. Each refill advances the generator once, cycles keyIndex through 0..3 and reads one byte
 * ahead to spot the last block, whose padding is then removed. The bulk read and skip methods go
 * through read(), so the key stream stays aligned with the data.
 */
package welvavex.jssi.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The <code>XorKeyInputStream</code> reads encrypted input.
 * <p>
 * Decryption uses the key stream of the class <code>KeyStreamGenerator</code>.
 * </p>
 */
public class XorKeyInputStream extends FilterInputStream {
    private short keyIndex;
    private final int blockSize;
    private int[] blockBuffer;
    private long[] keyState1;
    private long[] keyState2;
    private int blockPos;
    private int nextByte;

    public XorKeyInputStream(InputStream in, int key1, int key2, short blocks, int copyBlockSize, int feedbackMask) {
        super(in);
        // For example, blocks 2 gives 4 and blocks 12 gives 8.
        blockSize = Math.min(Math.max(blocks, 4), 8); // At least 4 bytes, at most 8
        blockBuffer = new int[blockSize];
        keyState1 = new long[4];
        keyState2 = new long[4];
        blockPos = blockSize;
        // The feedback mask only alters the seeds; it selects no separate mode.
        keyState1 = KeyStreamGenerator.createSeed(key1 ^ feedbackMask, blockSize ^ feedbackMask);
        keyState2 = KeyStreamGenerator.createSeed(key2 ^ feedbackMask, copyBlockSize ^ feedbackMask);
        try {
            nextByte = in.read();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int read() throws IOException {
        if (blockPos == blockSize) {
            if (nextByte == -1) {
                // After the input ends, each refill yields only -1, so read() keeps returning -1.
                Arrays.fill(blockBuffer, -1);
            }
            else {
                // Read block buffer
                blockBuffer[0] = nextByte;
                for (int i = 1; i < blockSize; i++) {
                    blockBuffer[i] = in.read();
                }

                // Decrypt read buffer.
                KeyStreamGenerator.step(keyState1, keyState2, keyIndex);
                for (int i = 0; i < blockSize; i++) {
                    // Byte i takes bits 8i to 8i+7, lowest byte first, so with blockSize 4 only
                    // the low four bytes of the word are used.
                    blockBuffer[i] ^= (int) ((keyState1[keyIndex] >> (i << 3)) & 0xFF);
                }
                keyIndex = (short) ((keyIndex + 1) % 4);
                nextByte = in.read();

                // Handle EOF
                if (nextByte == -1) {
                    // PKCS5Padding: The last byte of blockBuffer holds the padded length
                    int padPosition = blockSize - blockBuffer[blockSize - 1];
                    Arrays.fill(blockBuffer, padPosition, blockSize, -1);
                }
            }
            blockPos = 0; // Reset 0-counter. 
        }
        return blockBuffer[blockPos++];
    }

    @Override
    public int read(byte[] data, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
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
        // Skipping decrypts each byte, so keyIndex and the key state stay aligned with the data.
        while (i < n && read() != -1) {
            i++; // Skip n bytes
        }
        return i;
    }

    @Override
    public int available() {
        // This is 0 before the first read() and between blocks.
        return blockSize - blockPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
