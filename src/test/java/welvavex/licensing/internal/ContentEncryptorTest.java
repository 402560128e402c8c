/*
 * Builds compact JWE values with a direct key by hand, using the JCA ciphers: one with A256GCM and
 * one with A128CBC-HS256. It passes their five parts to ContentEncryptor.encrypt, which must
 * return the original text for the right key. It must throw JoseException for a wrong key or a
 * changed tag, and KeyLengthException for a key of the wrong size. A separate test expects
 * CriticalHeaderCheck to refuse a crit entry naming exp.
 */
package welvavex.licensing.internal;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class ContentEncryptorTest {

	/**
	 * JWE compact parts are base64url without padding, so every part is encoded this way.
	 */
	private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();

	/**
	 * TEXT is 18 bytes long, which the GCM split below relies on.
	 */
	private static final byte[] TEXT = "{\"licence\":\"none\"}".getBytes(UTF_8);

	private final SecureRandom random = new SecureRandom();

	private byte[] randomBytes(int length) {
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}

	private static SecretKey aesKey(int bits) throws Exception {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(bits);
		return generator.generateKey();
	}

	/** A compact JWE with a direct key: header, empty encrypted key, IV, ciphertext, tag. */
	private static String compact(String header, byte[] iv, byte[] cipherText, byte[] tag) {
		// The empty part between the two dots is the encrypted key, which the dir algorithm leaves
		// empty, so the value has five parts.
		return header + ".." + B64.encodeToString(iv) + "." + B64.encodeToString(cipherText) + "."
				+ B64.encodeToString(tag);
	}

	private static String gcmValue(SecretKey key, byte[] iv) throws Exception {
		// The authenticated data is the ASCII of the encoded header, not the raw JSON, so the
		// header must be encoded before encrypting.
		String header = B64.encodeToString("{\"alg\":\"dir\",\"enc\":\"A256GCM\"}".getBytes(UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
		cipher.updateAAD(header.getBytes(US_ASCII));
		byte[] sealed = cipher.doFinal(TEXT);
		// GCM appends its 16-byte tag to the output. For the 18-byte text, sealed is 34 bytes,
		// split into 18 bytes of ciphertext and a 16-byte tag.
		int split = sealed.length - 16;
		return compact(header, iv, Arrays.copyOf(sealed, split), Arrays.copyOfRange(sealed, split, sealed.length));
	}

	private static byte[] open(String value, SecretKey key) throws Exception {
		// A limit of -1 keeps trailing empty strings, so five parts always give five array entries
		// and indexes 1 to 4 stay aligned.
		String[] parts = value.split("\\.", -1);
		return ContentEncryptor.encrypt(JweHeader.parse(new EncodedValue(parts[0])), new EncodedValue(parts[1]),
				new EncodedValue(parts[2]), new EncodedValue(parts[3]), new EncodedValue(parts[4]), key,
				new CipherParams());
	}

	private static String withChangedTag(String value) {
		int dot = value.lastIndexOf('.');
		byte[] tag = Base64.getUrlDecoder().decode(value.substring(dot + 1));
		// Flipping the lowest bit of the first tag byte leaves the header, IV and ciphertext
		// intact, so only the tag check can reject the value.
		tag[0] ^= 1;
		return value.substring(0, dot + 1) + B64.encodeToString(tag);
	}

	@Test
	public void gcmValueOpensWithItsKeyOnly() throws Exception {
		SecretKey key = aesKey(256);
		String value = gcmValue(key, randomBytes(12));

		assertArrayEquals(TEXT, open(value, key));
		assertThrows(JoseException.class, () -> open(value, aesKey(256)));
		assertThrows(JoseException.class, () -> open(withChangedTag(value), key));
		// A 128-bit key with A256GCM must fail on its length before any decryption is tried, as a
		// KeyLengthException rather than a general JoseException.
		assertThrows(KeyLengthException.class, () -> open(value, aesKey(128)));
	}

	@Test
	public void cbcHmacValueOpensAndRefusesAChangedTag() throws Exception {
		// A128CBC-HS256 uses a 32-byte key: the first 16 bytes key the HMAC and the last 16 bytes
		// key AES-CBC, matching offsets 0 and 16 below.
		byte[] key = randomBytes(32);
		byte[] iv = randomBytes(16);
		String header = B64.encodeToString("{\"alg\":\"dir\",\"enc\":\"A128CBC-HS256\"}".getBytes(UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 16, 16, "AES"), new IvParameterSpec(iv));
		byte[] cipherText = cipher.doFinal(TEXT);
		byte[] aad = header.getBytes(US_ASCII);
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, 0, 16, "HmacSHA256"));
		mac.update(aad);
		mac.update(iv);
		mac.update(cipherText);
		// The MAC input ends with the AAD length in bits as a 64-bit big-endian number, which is
		// the ByteBuffer default order. The 47-character encoded header gives 376. The tag is the
		// first 16 bytes of the 32-byte HMAC-SHA256 output.
		byte[] tag = Arrays.copyOf(mac.doFinal(ByteBuffer.allocate(8).putLong(aad.length * 8L).array()), 16);
		String value = compact(header, iv, cipherText, tag);
		// The whole 32-byte key goes in as one AES key, so the code under test must split it
		// itself.
		SecretKey cek = new SecretKeySpec(key, "AES");

		assertArrayEquals(TEXT, open(value, cek));
		assertThrows(JoseException.class, () -> open(withChangedTag(value), cek));
	}

	@Test
	public void unsupportedCriticalHeaderIsRefused() throws Exception {
		// exp is listed as critical, and the default check must refuse it with
		// InvalidHeaderException.
		JweHeader header = JweHeader.parse(new EncodedValue(B64.encodeToString(
				"{\"alg\":\"dir\",\"enc\":\"A256GCM\",\"crit\":[\"exp\"],\"exp\":1}".getBytes(UTF_8))));

		assertThrows(InvalidHeaderException.class, () -> new CriticalHeaderCheck().checkCriticalHeaders(header));
	}
}
