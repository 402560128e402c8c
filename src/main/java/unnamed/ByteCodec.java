package unnamed;

import android.util.Base64;

/**
 * The text encoding of Cryptographer's cipher text: Base64. decode also reads wrapped input.
 */
public final class ByteCodec {
    public static byte[] encode(byte[] bytes) {
        return Base64.encode(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] bytes) {
        return Base64.decode(bytes, Base64.DEFAULT);
    }
}
