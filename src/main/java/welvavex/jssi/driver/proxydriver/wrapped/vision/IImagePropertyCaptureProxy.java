/*
 * Wraps a native capture of image properties on top of ICaptureProxy. When this wrapper owns its
 * native object, delete clears the flag and throws UnsupportedOperationException instead of
 * calling a native free. The exception message is built at run time by decode, which combines a
 * char array with a key that CharMixer.step advances and with the three static mask fields.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.internal.CharMixer;

public class IImagePropertyCaptureProxy extends ICaptureProxy {

  /**
   * Each of the three masks is XORed into every char that decode produces.
   */
  private static char maskChar = '\u6f72';
  private static long maskLong = 0L;
  private static int maskInt = 0;

  private long swigCPtr;

  public IImagePropertyCaptureProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.IImagePropertyCaptureProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImagePropertyCaptureProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public synchronized void delete() {
    // A non-owning wrapper takes the plain path: the pointer is zeroed and super.delete runs. An
    // owning wrapper throws, leaving swigCPtr set and skipping super.delete.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the throw. A second delete call therefore takes the
        // non-owning path, zeroes the pointer and reaches super.delete.
        swigCMemOwn = false;
        // an owned native instance cannot be released through this wrapper
        throw new UnsupportedOperationException(decode(0, "", '\ucfe2', "", "").intern());
      }
      swigCPtr = 0;
    }
    super.delete();
  }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IImagePropertyCaptureProxy == false) return false;
		IImagePropertyCaptureProxy ob = (IImagePropertyCaptureProxy)obj;
		if (ob.swigCPtr == this.swigCPtr) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		return (int)swigCPtr;
	}

  // Decodes an obfuscated string by XOR-ing each char with a rolling key
  private static String decode(int offset, String data, char seed, String state, String key) {
    char[] keyChars = (key != null) ? key.toCharArray() : null;
    char[] stateChars = (state != null) ? state.toCharArray() : null;
    char[] dataChars = (data != null) ? data.toCharArray() : null;
    // The key and state arrays are cloned, so the changes made during mixing never touch the
    // arrays built from the arguments.
    char[] mixedKey = keyChars.clone();
    char[] mixedState = stateChars.clone();
    // The seed is folded into the first key char and the offset is added to the third state char
    // before the loop starts.
    mixedKey[0] ^= seed;
    mixedState[2] += (char) offset;
    int length = dataChars.length;
    char[] result = new char[length];
    for (int index = 0; index < length; index++) {
      // The key and state advance before each char is mixed, so output char i depends on every
      // earlier step.
      CharMixer.step(mixedKey, mixedState, index);
      // Index 0 uses mixedKey[3] and index 1 uses mixedKey[0], so the key must hold at least four
      // chars.
      result[index] = (char) (int) (dataChars[index] ^ mixedKey[(index + 3) % 4] ^ maskLong ^ maskInt ^ maskChar);
    }
    return new String(result);
  }

}
