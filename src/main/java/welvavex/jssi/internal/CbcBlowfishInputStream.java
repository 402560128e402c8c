/*
 * Decrypts an underlying stream in 8-byte blocks with the Blowfish rounds of BlowfishCipher and
 * the tables of KeySchedule, chaining blocks in CBC fashion when the feedback mask is 2. The
 * constructor clamps the round count, loads the IV and reads one byte ahead. read() decrypts a new
 * block whenever all 8 bytes are used, and the lookahead byte tells it whether that block is the
 * last, whose padding is then cut off. The bulk read and skip methods go through read(), so the
 * chain state advances block by block in stream order.
 */
package welvavex.jssi.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The {@code CbcBlowfishInputStream} reads encrypted input.
 * <p>
 * Decryption is done by a Blowfish-like cipher, optionally in CBC mode.
 * </p>
 */
public class CbcBlowfishInputStream extends FilterInputStream {

    private int[] blockBuffer;
    private int[] chainBuffer;
    private int bufferPos;
    private int[] previousBlock;
    private int mode;
    private KeySchedule cipher;
    private final int rounds;
    private int[] outputWords;
    private int nextByte;

    public CbcBlowfishInputStream(InputStream in, int[] keyArray, byte[] initializatonVector, int states, boolean reverseArray, int feedbackMask) {
        super(in);
        // For example, states 20 gives 16 rounds and states 1 gives 3.
        this.rounds = Math.min(Math.max(states, 3), 16); // At least 3, at most 16
        blockBuffer = new int[8];
        chainBuffer = new int[8];
        previousBlock = new int[8];
        outputWords = new int[2];
        // Starts as used up, so the first read() decrypts a block.
        bufferPos = 8;
        this.mode = feedbackMask;
        if (feedbackMask == 2) // CBC mode
        {
            int[] intVector = toUnsignedInts(initializatonVector);
            // The IV needs at least 8 bytes, otherwise arraycopy throws.
            System.arraycopy(intVector, 0, chainBuffer, 0, 8);
        }
        cipher = new KeySchedule(keyArray, rounds, true, reverseArray);

        try {
            // nextByte holds the first byte of the next block, or -1 when there is none; an
            // IOException is rethrown unchecked through sneakyThrow.
            nextByte = in.read();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int read() throws IOException {
        if (bufferPos == 8) {
            if (nextByte == -1) {
                // Once the input is over, every refill yields eight -1 values, so read() keeps
                // returning -1.
                Arrays.fill(blockBuffer, -1); // EOF
            }
            else {
                // Read block buffer
                blockBuffer[0] = nextByte;
                for (int i = 1; i < 8; i++) {
                    // A stream that ends inside a block yields -1 here, and after masking such a
                    // value enters the block as 0xFF.
                    blockBuffer[i] = in.read();
                }

                // Decrypt read buffer.
                if (mode == 2) {
                    // Keeps the ciphertext, because it becomes the chain value for the next block.
                    System.arraycopy(blockBuffer, 0, previousBlock, 0, blockBuffer.length);
                }
                // Big-endian packing: byte 0 becomes the top byte of lBlock.
                int lBlock = ((blockBuffer[0] << 24) & 0xFF000000)
                        + ((blockBuffer[1] << 16) & 0x00FF0000)
                        + ((blockBuffer[2] << 8) & 0x0000FF00) + (blockBuffer[3] & 0x000000FF);
                int rBlock = ((blockBuffer[4] << 24) & 0xFF000000)
                        + ((blockBuffer[5] << 16) & 0x00FF0000)
                        + ((blockBuffer[6] << 8) & 0x0000FF00) + (blockBuffer[7] & 0x000000FF);
                // The result is stored in outputWords ...
                BlowfishCipher.processBlock(lBlock, rBlock, false, rounds, cipher.keySchedule,
                        cipher.sBoxes, outputWords);
                
                // Split the result words into bytes ... // note that lBlock and rBlock are automatically swapped
                int b0 =  (outputWords[0] >>> 24);
                int b1 = ((outputWords[0] >> 16) & 0x000000FF);
                int b2 = ((outputWords[0] >> 8) & 0x000000FF);
                int b3 = outputWords[0] & 0x000000FF;
                int b4 = (outputWords[1] >>> 24);
                int b5 = ((outputWords[1] >> 16) & 0x000000FF);
                int b6 = ((outputWords[1] >> 8) & 0x000000FF);
                int b7 = outputWords[1] & 0x000000FF;
                
                blockBuffer[0] = b0;
                blockBuffer[1] = b1;
                blockBuffer[2] = b2;
                blockBuffer[3] = b3;
                blockBuffer[4] = b4;
                blockBuffer[5] = b5;
                blockBuffer[6] = b6;
                blockBuffer[7] = b7;

                if (mode == 2) {
                    for (int i = 0; i < 8; i++) {
                        // Masking keeps the bytes in 0..255, so they never collide with the -1 EOF
                        // marker.
                        blockBuffer[i] = (blockBuffer[i] ^ chainBuffer[i]) & 0xFF;
                    }
                    // The saved ciphertext of this block chains into the next one.
                    System.arraycopy(previousBlock, 0, chainBuffer, 0, previousBlock.length);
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
        // Returns -1 only when no byte is left at the start; otherwise it returns the count read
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
        // Counts the unread slots of the current block without reading ahead, so it is 0 before
        // the first read() and between blocks, and it includes slots marked -1.
        return 8 - bufferPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    // Conversion byte -> unsigned integer
    private int[] toUnsignedInts(byte[] bytes) {
        int size = bytes.length;
        int[] buffer = new int[size];
        for (int i = 0; i < size; i++) {
            // Masking to 0..255 lets the IV bytes XOR like decrypted bytes.
            buffer[i] = bytes[i] & 0xFF;
        }
        return buffer;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original IOException leaves the constructor unwrapped.
        throw (T) thrown;
    }
}
