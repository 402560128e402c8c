package welvavex.licensing.internal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Provider;
import java.util.Arrays;
import java.util.Set;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The content cipher steps of ContentEncryptor: each takes the parts of a JWE, checks its
 * authentication tag with the content encryption key (CEK) and returns the content, refusing a
 * wrong key or a changed part.
 */
final class CipherOperations {

	private static final String TAG_MISMATCH = "The JWE authentication tag doesn't match: wrong key or changed value";

	private CipherOperations() {
	}

	/**
	 * AES-CBC with HMAC-SHA2 (RFC 7518 section 5.2): the CEK's first half keys the MAC over the
	 * AAD, IV, ciphertext and the AAD's bit length, its second half the AES-CBC cipher.
	 */
	static byte[] encryptCbcHmac(final SecretKey cek, final byte[] iv, final byte[] cipherText, final byte[] aad,
			final byte[] authTag, final Provider cipherProvider, final Provider macProvider) throws JoseException {

		byte[] key = cek.getEncoded();
		int half = key.length / 2;
		try {
			Mac mac = mac("HmacSHA" + key.length * 8, macProvider);
			mac.init(new SecretKeySpec(key, 0, half, mac.getAlgorithm()));
			mac.update(aad);
			mac.update(iv);
			mac.update(cipherText);
			mac.update(ByteBuffer.allocate(8).putLong(aad.length * 8L).array());
			checkTag(Arrays.copyOf(mac.doFinal(), half), authTag);
			return decryptCbc(Arrays.copyOfRange(key, half, key.length), iv, cipherText, cipherProvider);
		} catch (GeneralSecurityException e) {
			throw new JoseException("Couldn't open the AES-CBC content: " + e.getMessage(), e);
		}
	}

	/** AES-GCM (RFC 7518 section 5.3) with a 128-bit authentication tag. */
	static byte[] encryptGcm(final SecretKey cek, final byte[] iv, final byte[] cipherText, final byte[] aad,
			final byte[] authTag, final Provider provider) throws JoseException {

		try {
			Cipher cipher = provider != null ? Cipher.getInstance("AES/GCM/NoPadding", provider)
					: Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cek.getEncoded(), "AES"), new GCMParameterSpec(128, iv));
			cipher.updateAAD(aad);
			byte[] sealed = Arrays.copyOf(cipherText, cipherText.length + authTag.length);
			System.arraycopy(authTag, 0, sealed, cipherText.length, authTag.length);
			return cipher.doFinal(sealed);
		} catch (AEADBadTagException e) {
			throw new JoseException(TAG_MISMATCH, e);
		} catch (GeneralSecurityException e) {
			throw new JoseException("Couldn't open the AES-GCM content: " + e.getMessage(), e);
		}
	}

	/**
	 * The composite A128CBC+HS256 and A256CBC+HS512 of the JWE drafts: the AES key and the MAC key
	 * are derived from the CEK by Concat KDF, and the full HMAC is taken over the encoded header,
	 * encrypted key, IV and ciphertext, joined by dots.
	 */
	static byte[] encryptLegacyCbcHmac(final JweHeader header, final SecretKey cek, final EncodedValue encryptedKey,
			final EncodedValue iv, final EncodedValue cipherText, final EncodedValue authTag,
			final Provider cipherProvider, final Provider macProvider) throws JoseException {

		byte[] key = cek.getEncoded();
		try {
			Mac mac = mac("HmacSHA" + key.length * 8, macProvider);
			mac.init(new SecretKeySpec(concatKdf(header, key, key.length * 8, "Integrity"), mac.getAlgorithm()));
			String signed = header.encode() + "." + (encryptedKey != null ? encryptedKey : "") + "." + iv + "."
					+ cipherText;
			checkTag(mac.doFinal(signed.getBytes(StandardCharsets.US_ASCII)), authTag.decode());
			return decryptCbc(concatKdf(header, key, key.length * 4, "Encryption"), iv.decode(), cipherText.decode(),
					cipherProvider);
		} catch (GeneralSecurityException e) {
			throw new JoseException("Couldn't open the AES-CBC content: " + e.getMessage(), e);
		}
	}

	/** Concat KDF (NIST SP 800-56A) in one round, as the JWE drafts derive keys from the CEK. */
	private static byte[] concatKdf(final JweHeader header, final byte[] key, final int bitLength, final String label)
			throws GeneralSecurityException {

		MessageDigest digest = MessageDigest.getInstance("SHA-" + key.length * 8);
		digest.update(new byte[] { 0, 0, 0, 1 });
		digest.update(key);
		digest.update(ByteBuffer.allocate(4).putInt(bitLength).array());
		digest.update(header.getEncryptionAlgorithm().toString().getBytes(StandardCharsets.US_ASCII));
		for (EncodedValue info : new EncodedValue[] { header.getPartyUInfo(), header.getPartyVInfo() }) {
			byte[] bytes = info != null ? info.decode() : new byte[0];
			digest.update(ByteBuffer.allocate(4).putInt(bytes.length).array());
			digest.update(bytes);
		}
		digest.update(label.getBytes(StandardCharsets.US_ASCII));
		return Arrays.copyOf(digest.digest(), bitLength / 8);
	}

	private static Mac mac(final String algorithm, final Provider provider) throws GeneralSecurityException {

		return provider != null ? Mac.getInstance(algorithm, provider) : Mac.getInstance(algorithm);
	}

	private static void checkTag(final byte[] expected, final byte[] authTag) throws JoseException {

		if (!MessageDigest.isEqual(expected, authTag))
			throw new JoseException(TAG_MISMATCH);
	}

	private static byte[] decryptCbc(final byte[] key, final byte[] iv, final byte[] cipherText, final Provider provider)
			throws GeneralSecurityException {

		Cipher cipher = provider != null ? Cipher.getInstance("AES/CBC/PKCS5Padding", provider)
				: Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher.doFinal(cipherText);
	}

	/** Inflates the content if the header's "zip" asks for DEFLATE (RFC 7516 section 4.1.3). */
	static byte[] finishOutput(final JweHeader header, final byte[] content) throws JoseException {

		String compression = header.getCompression();
		if (compression == null)
			return content;
		if (!compression.equals("DEF"))
			throw new JoseException("Unsupported JWE compression algorithm: " + compression);
		Inflater inflater = new Inflater(true);
		try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(content), inflater)) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new JoseException("Couldn't inflate the JWE content: " + e.getMessage(), e);
		} finally {
			inflater.end();
		}
	}

	/** Returns the message for an algorithm that isn't among the supported ones. */
	static String unsupportedAlgorithmMessage(final EncryptionAlgorithm algorithm,
			final Set<EncryptionAlgorithm> supported) {

		return "Unsupported JWE encryption algorithm " + algorithm + ", must be one of " + supported;
	}
}
