package welvavex.jssi.internal;

/**
 * A helping class to implement Blowfish cipher.
 */
public class BlowfishCipher {

    /**
     * Process blocks of Blowfish cipher (encrypt or decrypt).
     * <p>
     * The method is called for every data block.
     * </p>
     * @param lBlock High 32 bit of blowfish block to process.
     * @param rBlock Low 32 bit of blowfish block to process.
     * @param isEncryptionMode {@code true} for encryption and {@code false} for decryption.
     * @param rounds Number of rounds for encryption.
     * @param keyArray A key array with rounds + 2 elements.
     * @param sBlocks The Blowfish S-Blocks.
     * @param state A return result with processed blocks:
     * {@code state[0]} is the processed rBlock and {@code state[1]} the processed lBlock.
     */
    public static void processBlock(int lBlock, int rBlock, boolean isEncryptionMode, int rounds, int[] keyArray, int[][] sBlocks, int[] state) {
        // Decryption means reverse key array.
        if (!isEncryptionMode) {
            reverseWords(keyArray); // Reverse
        }
        for (int i = 0; i < rounds; i++) {
            int tempWord = lBlock ^ keyArray[i];
            lBlock = ((sBlocks[0][tempWord >>> 24]
                    + sBlocks[1][(tempWord >>> 16) & 0xFF]) ^ sBlocks[2][(tempWord >>> 8) & 0xFF])
                    + sBlocks[3][tempWord & 0xFF]
                    ^ rBlock;

            rBlock = tempWord;
        }
        lBlock ^= keyArray[keyArray.length - 2];
        rBlock ^= keyArray[keyArray.length - 1];

        // Decryption means reverse back key array.
        if (!isEncryptionMode) {
            reverseWords(keyArray); // Reverse back
        }
        state[0] = rBlock; // Swap in return state array!
        state[1] = lBlock;
    }

    // Helper method to reverse the elements of an array.
    private static void reverseWords(int[] keyArray) {
        for (int i = 0; i < keyArray.length / 2; i++) {
            int temp = keyArray[i];
            keyArray[i] = keyArray[keyArray.length - i - 1];
            keyArray[keyArray.length - i - 1] = temp;
        }
    }
}
