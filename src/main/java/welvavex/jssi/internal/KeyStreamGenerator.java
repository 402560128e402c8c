package welvavex.jssi.internal;

/**
 * The {@code KeyStreamGenerator} helps to generate a pseudo random key stream.
 */
public class KeyStreamGenerator {

    static long[] createSeed(int key1, int key2) {
        long[] keyState = new long[4];

        // Fill first bits
        keyState[0] = (((key1 & 0xFFFFFFFFL) << 32) | (key2 & 0xFFFFFFFFL));

        // Fill all others
        for (int i = 1; i < 4; i++) {
            keyState[i] = (1812433253 * (keyState[i - 1] ^ (keyState[i - 1] >> 30)) + i);
        }
        return keyState;
    }

    static void step(long[] destKeyState, long[] auxKeyState, int step) {
        // Buffer some intermediate results.
        final int step40 = step + 0;
        final int step41 = step + 1;
        final int step42 = step + 2;
        final int step43 = step + 3;

        // Multiplier and modulus of the generator.
        final long b = 2147483085L;
        final long m = 2147483647L;

        long temp = (destKeyState[step40 % 4] * b + auxKeyState[step42 % 4]) % m;
        auxKeyState[step43 % 4] = (destKeyState[step43 % 4] * b + auxKeyState[step42 % 4]) / m;
        destKeyState[step43 % 4] = temp;
    }
}
