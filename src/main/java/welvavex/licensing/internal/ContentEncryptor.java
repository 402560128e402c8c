/*
 * Encrypts JWE content with a content encryption key. The static block builds the set of supported
 * algorithms and an index of them by key size. encrypt checks the key length, chooses a cipher
 * routine from the header's encryption algorithm and passes its output to
 * CipherOperations.finishOutput. Any failure leaves encrypt undeclared through sneakyThrow.
 */
package welvavex.licensing.internal;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKey;

/**
 * The content encryptor.
 *
 */

final class ContentEncryptor {

	/**
	 * Kept in the insertion order of the adds below and read-only once the class is initialised.
	 */
	public static final Set<EncryptionAlgorithm> supportedAlgorithms;

	/**
	 * Keys are CEK sizes in bits. GCM entries sit under their AES size, while CBC-HMAC entries sit
	 * under their HMAC size; for example, A128CBC_HS256 is under 256.
	 */
	public static final Map<Integer,Set<EncryptionAlgorithm>> algorithmsByKeySize;

	static {

		// AES/GCM and AES/CBC-HMAC algorithms
		Set<EncryptionAlgorithm> algs = new LinkedHashSet<>();
		algs.add(EncryptionAlgorithm.A128CBC_HS256);
		algs.add(EncryptionAlgorithm.A192CBC_HS384);
		algs.add(EncryptionAlgorithm.A256CBC_HS512);
		algs.add(EncryptionAlgorithm.A128GCM);
		algs.add(EncryptionAlgorithm.A192GCM);
		algs.add(EncryptionAlgorithm.A256GCM);
		algs.add(EncryptionAlgorithm.A128CBC_HS256_DEPRECATED);
		algs.add(EncryptionAlgorithm.A256CBC_HS512_DEPRECATED);
		supportedAlgorithms = Collections.unmodifiableSet(algs);

		// Map supported algorithms by CEK key size in bits
		Map<Integer, Set<EncryptionAlgorithm>> algsByKeySize = new HashMap<>();
		Set<EncryptionAlgorithm> algs128 = new HashSet<>();
		Set<EncryptionAlgorithm> algs192 = new HashSet<>();
		Set<EncryptionAlgorithm> algs256 = new HashSet<>();
		Set<EncryptionAlgorithm> algs384 = new HashSet<>();
		Set<EncryptionAlgorithm> algs512 = new HashSet<>();

		algs128.add(EncryptionAlgorithm.A128GCM);
		algs192.add(EncryptionAlgorithm.A192GCM);
		algs256.add(EncryptionAlgorithm.A256GCM);
		algs256.add(EncryptionAlgorithm.A128CBC_HS256);
		algs256.add(EncryptionAlgorithm.A128CBC_HS256_DEPRECATED);
		algs384.add(EncryptionAlgorithm.A192CBC_HS384);
		algs512.add(EncryptionAlgorithm.A256CBC_HS512);
		algs512.add(EncryptionAlgorithm.A256CBC_HS512_DEPRECATED);

		// Each set is wrapped read-only before it is stored, so neither the map nor its sets can
		// be changed.
		algsByKeySize.put(128, Collections.unmodifiableSet(algs128));
		algsByKeySize.put(192, Collections.unmodifiableSet(algs192));
		algsByKeySize.put(256, Collections.unmodifiableSet(algs256));
		algsByKeySize.put(384, Collections.unmodifiableSet(algs384));
		algsByKeySize.put(512, Collections.unmodifiableSet(algs512));

		algorithmsByKeySize = Collections.unmodifiableMap(algsByKeySize);
	}

	public static byte[] encrypt(final JweHeader header,
            final EncodedValue encryptedKeyOutput,
            final EncodedValue iv,
            final EncodedValue aad,
            final EncodedValue encryptedKey,
            final SecretKey cek,
            final CipherParams cipherParams)
	{
		try {
			// Check CEK length
			EncryptionAlgorithm algorithm = header.getEncryptionAlgorithm();
			// The key must match the algorithm's size. Its encoded bytes are shifted left by 3,
			// which multiplies by 8; a 32-byte key gives 256 and passes only for 256-bit
			// algorithms. A key whose getEncoded returns null counts as 0 bits and fails.
			int cekBitLength = algorithm.cekBitLength();
			byte[] encodedKey = cek.getEncoded();
			int keyBitLength = encodedKey != null ? encodedKey.length << 3 : 0;
			if (cekBitLength != keyBitLength) {
				throw new KeyLengthException("The Content Encryption Key (CEK) length for " + algorithm +
						" must be " + algorithm.cekBitLength() + " bits");
			}

			// ASCII bytes of the encoded JWE header
			byte[] headerBytes = header.encode().toString().getBytes(Charset.forName("ASCII"));

			// Exactly one branch assigns this; the last else throws instead.
			byte[] cipherOutput;

			// The standard CBC-HMAC variants get the decoded IV, AAD and encrypted key, the ASCII
			// header bytes, and both the cipher and MAC providers.
			if(header.getEncryptionAlgorithm().equals(EncryptionAlgorithm.A128CBC_HS256)
					|| header.getEncryptionAlgorithm().equals(EncryptionAlgorithm.A192CBC_HS384)
					|| header.getEncryptionAlgorithm().equals(EncryptionAlgorithm.A256CBC_HS512)){

				cipherOutput =
						CipherOperations.encryptCbcHmac(
								cek,
								iv.decode(),
								aad.decode(),
								headerBytes,
								encryptedKey.decode(),
								cipherParams.getCipherProvider(),
								cipherParams.getMacProvider());

			}
			else if(header.getEncryptionAlgorithm().equals(EncryptionAlgorithm.A128GCM)
					|| header.getEncryptionAlgorithm().equals(EncryptionAlgorithm.A192GCM)
					|| header.getEncryptionAlgorithm().equals(EncryptionAlgorithm.A256GCM)){

				// GCM takes the same inputs but only the cipher provider, with no MAC provider.
				cipherOutput =
						CipherOperations.encryptGcm(
								cek,
								iv.decode(),
								aad.decode(),
								headerBytes,
								encryptedKey.decode(),
								cipherParams.getCipherProvider());

			}
			else if(header.getEncryptionAlgorithm().equals(EncryptionAlgorithm.A128CBC_HS256_DEPRECATED)
					|| header.getEncryptionAlgorithm().equals(EncryptionAlgorithm.A256CBC_HS512_DEPRECATED)) {

				// The deprecated variants get the header and the still-encoded values rather than
				// decoded bytes, with null as the third argument.
				cipherOutput = CipherOperations.encryptLegacyCbcHmac(header, cek, null, iv, aad, encryptedKey,
						cipherParams.getCipherProvider(), cipherParams.getMacProvider());
			}
			else {

				// Unsupported encryption algorithm
				String msg = CipherOperations.unsupportedAlgorithmMessage(header.getEncryptionAlgorithm(),
						supportedAlgorithms);
				// Reached for any header algorithm outside the three branches above.
				throw new InvalidHeaderException(msg);
			}

			// Return the cipher output
			return CipherOperations.finishOutput(header, cipherOutput);
		} catch (Throwable e) {
			// Rethrows the caught throwable itself, so callers see its original type rather than a
			// wrapper.
			throw sneakyThrow(e);
		}
	}

	/** Throws the given throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown; the return type only lets
		// callers write throw.
		throw (T) thrown;
	}
}
