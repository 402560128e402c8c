/*
 * Checks that Cryptographer decrypts its own encrypt cipher's output, encoded with ByteCodec, back
 * to the original text, and that encoded text that was never encrypted is refused with
 * SecurityException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptographerTest {
    @Test
    public void encryptedTextDecryptsWithTheCodesOwnKey() throws Exception {
        String text = "client id: 0a1b2c3d";
        byte[] cipherText = Cryptographer.getEncryptCipher().doFinal(text.getBytes("UTF8"));
        String encoded = new String(ByteCodec.encode(cipherText));
        // The encoded form must not reveal the plain text.
        assertFalse(encoded.contains("client"));
        assertEquals(text, Cryptographer.decrypt(encoded));
    }

    @Test(expected = SecurityException.class)
    public void textThatWasNotEncryptedIsRefused() {
        Cryptographer.decrypt(new String(ByteCodec.encode("plain".getBytes())));
    }
}
