/*
 * Holds a lazily created single instance with two password-based ciphers, one for encryption and
 * one for decryption. Both are initialised in the private constructor from the same derived key
 * and parameter spec. The static getters and decrypt all go through getInstance, so the first call
 * to any of them builds the ciphers. decrypt turns the encoded input into bytes with ByteCodec,
 * runs the shared decrypt cipher and reads the result as UTF-8. Any failure surfaces as an
 * unchecked SecurityException.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Cryptographer enables encryption and decryption of a string.
 * It uses PBE encryption and decryption ciphers.
 */
public class Cryptographer {
  private static volatile Cryptographer instance = null;

  private Cipher encryptCipher;
  private Cipher decryptCipher;

  private Cryptographer() {
    encryptCipher = null;
    decryptCipher = null;
    char[] password = "PASSWORD_PLACEHOLDER".toCharArray();
    byte[] salt = {
        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };

    // Passed with the salt into PBEParameterSpec. Encryption and decryption use the same values,
    // which a round trip requires.
    int iterations = 1023;
    init(password, salt, iterations);
  }

  /**
   * Built on first use. Every public method reaches the ciphers through here.
   */
  private static Cryptographer getInstance() {
    if (instance == null) {
      instance = new Cryptographer();
    }
    return instance;
  }

  /**
   * Returns the shared Cipher object itself, so callers share its state with decrypt and with each
   * other.
   */
  public static Cipher getEncryptCipher() {
    return getInstance().encryptCipher;
  }

  public static Cipher getDecryptCipher() {
    return getInstance().decryptCipher;
  }
  
  /**
   * Initializes the Cryptographer.
   */
  private void init(char[] password, byte[] salt, int iterations) {
    try {
      PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, iterations);
      // The key is derived from the password alone. The salt and iteration count reach the ciphers
      // through the parameter spec given to init.
      SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
      SecretKey pbeKey = keyFac.generateSecret(new PBEKeySpec(password));

      encryptCipher = Cipher.getInstance("PBEWithMD5AndDES/CBC/PKCS5Padding");
      encryptCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);

      decryptCipher = Cipher.getInstance("PBEWithMD5AndDES/CBC/PKCS5Padding");
      decryptCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
    }
    catch (Exception e) {
      // Wraps any checked exception as an unchecked SecurityException, so the first call to
      // getInstance can throw it.
      throw new SecurityException("Could not initialize Cryptographer.", e);
    }
  }

  /**
   * Decrypts an encoded encrypted string.
   *
   * @return the decrypted string.
   */
  public synchronized static String decrypt(String str) {
    // Synchronized on the class because the one Cipher is stateful and shared by all callers.
    // doFinal returns it to its initialised state for the next call.
    try {
      // Decode the input to get bytes
      byte[] dec = ByteCodec.decode(str.getBytes());
      // Decrypt
      byte[] utf8 = getInstance().decryptCipher.doFinal(dec);

      // Decode using utf-8
      return new String(utf8, "UTF8");
    }
    catch (Exception e) {
      // Covers a null str, decoding errors and padding or key errors, all reported as one
      // SecurityException with the cause attached.
      throw new SecurityException("Could not decrypt.", e);
    }
  }
}
