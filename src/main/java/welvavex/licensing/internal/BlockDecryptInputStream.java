package welvavex.licensing.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Filter for InputStream that decrypts data in 8-byte blocks with a TEA-style block cipher.<br>
 *
 * In mode 3 each decrypted block is XOR'd with the previous cipher block (CBC).<br>
 *
 * The last byte of the final block gives the number of padding bytes, which are not returned.
 */
public class BlockDecryptInputStream extends FilterInputStream {
    /** Round keys derived from the 64-bit key */
    private int keyLow, mixA, mixB, mixC;

    private int[] block = new int[8];

    /** Previous cipher block, initially the initialization vector */
    private int[] chainBlock = new int[8];

    private int[] lastCipherBlock = new int[8];

    /** Current read position in output block */
    private int blockIndex = 8;

    /** Number of rounds to decrypt each block */
    private int rounds;

    private int mode;

    /** The next input byte, read ahead to detect the final block */
    private int nextByte;

    private static final short TEA_DELTA = (short)(Math.pow(2, 15) * (Math.sqrt(5) - 1));
	/**
	 * InputStream to read data from
	 *
	 * @param in InputStream to read encrypted data from
	 * @param key the key, of which the first two words are used
	 * @param len selects how the round keys are derived, 0 for the default derivation
	 * @param xor the initialization vector, used in mode 3
	 * @param roundCount the number of rounds of algorithm use when performing decryption, limited to 5..16
	 * @param mode the mode of operation
	 * @throws IOException when an I/O error occurs
	 */
	public BlockDecryptInputStream(InputStream in, int[] key, int len, byte[] xor, int roundCount,
			int mode) throws IOException
	{
		super(in);

		rounds = Math.min(Math.max(roundCount, 5), 16);
		this.mode = mode;

		// mode 3: CBC
		if (mode == 3)
			chainBlock = toIntArray(xor);

		// Combine the first two key words into a 64-bit key
		long intHashKey = (key[0] & 0xFFFFFFFFL) << 32 |
				(key[1] & 0xFFFFFFFFL);

		// Set up decryption key(s) and mixing constants
        initKeys(intHashKey, len);

        nextByte = in.read();
	}

	/** initialize keys for decryption from the given 64-bit key. */
	private void initKeys(long key, int len)
	{
		// Set up decryption key and mixing constants
		if (len == 0) {
            keyLow = (int)key;
            mixA = (int)(((key >> 3) * TEA_DELTA) >> 32);
            mixB = (int)(key >> 32);
            mixC = (int)((key >> 3) + TEA_DELTA);
        } else {
            keyLow = (int) key;
            mixA = (int) key * len;
            mixB = (int) key ^ len;
            mixC = (int) (key >> 32);
        }
	}

	/** Returned as array of int which is unsigned (0x01 becomes 1) */
	private int[] toIntArray(byte[] xor) {
		int len = xor.length;
		int[] iXor = new int[len];
		for (int i = 0; i < len; i++)
			iXor[i] = 0x00FF & xor[i];
		return iXor;
	}

	@Override
	public int available() {
		// Bytes left in the current decrypted block
		return (8 - blockIndex);
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
    public int read() throws IOException {
        /*
         * If first time this is being used, or the block is exhausted,
         * read and decrypt the next 8-byte block
         */
        if (blockIndex == 8) {
            int r, s1, i;

            if (nextByte == -1) {
                /* End of stream already reached */
                Arrays.fill(block, -1);
            }
            else
            {
                block[0] = nextByte;
                for (i = 1; i < 8; i++)
                    block[i] = in.read();
                if (mode == 3) System.arraycopy(block, 0, lastCipherBlock, 0, block.length);
                r = (((block[0] << 24) & (0xff << 24)) |
                     ((block[1] << 16) & (0xff << 16)) |
                     ((block[2] << 8) & (0xff << 8)) |
                     (block[3] & 0xff));
                s1 = (((block[4] << 24) & (0xff << 24)) |
                      ((block[5] << 16) & (0xff << 16)) |
                      ((block[6] << 8) & (0xff << 8)) |
                      (block[7] & 0xff));

                int sum = (int) (TEA_DELTA * rounds) ;
                /* Do rounds in reverse order for Decrypting */
                for (i = 0; i < rounds; i++) {
                    s1 -= ((r << 4) + mixB) ^ (r + sum) ^ ((r >>> 5) + mixC);
                    r -= ((s1 << 4) + keyLow) ^ (s1 + sum) ^ ((s1 >>> 5) + mixA);
                    sum -= TEA_DELTA;
                }
                // store into block for reading
                block[0] = r >>> 24;
                block[1] = (r >> 16) & 0xff;
                block[2] = (r >> 8) & 0xff;
                block[3] = r & 0xff;
                block[4] = s1 >>> 24;
                block[5] = (s1 >> 16) & 0xff;
                block[6] = (s1 >> 8) & 0xff;
                block[7] = s1 & 0xff;

                /*
                 * After decryption, XOR each byte with the corresponding byte from
                 * the previous cipher block to finalize.
                 */
                if (mode == 3) {
                    // XOR decrypted block with previous cipher block
                    for (i = 0; i < 8; i++)
                        block[i] = (int)(block[i] ^ chainBlock[i]) & 0xff;

                    // overwrite previous cipher block with current cipher block
                    System.arraycopy(lastCipherBlock, 0, chainBlock, 0, lastCipherBlock.length);
                }

                nextByte = in.read();

                if (nextByte == -1) {
                    /*
                     * End of stream reached, so mark the padding bytes of the
                     * final block as end of stream.
                     */
                    int lastPos = 8 - block[7];
                    Arrays.fill(block, lastPos, 8, -1);
                }
            }

            blockIndex = 0; // signal block read complete and cursor reset
        }

        // now read next byte of decrypted and finalized block
        return block[blockIndex++];
    }

    @Override
    public int read(byte b[], int off, int src_len) throws IOException {
    	int	c, out_i = 0;

    	if (src_len == 0)
    		return 0;
    	if ((c = read()) == -1)
    		return -1;	// EOF
    	b[off] = (byte)c;
    	for (out_i = 1; out_i < src_len && (c = read()) != -1; out_i++)
        	b[off + out_i] = (byte) c;
		return out_i;
    }

    @Override
    public long skip(long n) throws IOException {
    	long i, c;

    	for (i = 0; i < n; i++)
    		if ((c = read()) == -1)
    			break;
    	return i;
    }
}
