/*
 * Provides the antenna feature of a sensor, which supports only the internal antenna type.
 * getAntenna first makes a reflective call on the sensor through a class resolved at runtime, then
 * checks the requested type and returns the stored internal antenna or builds a new one.
 * setInternalAntenna replaces the stored antenna, and setAntenna always rejects external antennas.
 * Exception messages come from decodeString, which deciphers char pairs with four static key
 * chars.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.antenna;

import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.antenna.SsiAntennaBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.antenna.AntennaType;
import welvavex.jssi.interfaces.gnss.antenna.IAntenna;
import welvavex.jssi.interfaces.gnss.antenna.IAntennaExternal;
import welvavex.jssi.interfaces.gnss.antenna.IAntennaInternal;
import welvavex.jssi.interfaces.gnss.antenna.ISsiAntenna;
import welvavex.jssi.internal.TeaCipher;

public class SsiAntenna extends SsiAntennaBase implements ISsiAntenna {

    /**
     * Null until setInternalAntenna is called; while it is null, getAntenna builds a new antenna
     * with receiver type 566 on every call and does not store it.
     */
    private IAntennaInternal antennaInternal;
    private final ISensor sensor;

    /**
     * Instantiates a new SSI Antenna.
     *
     * @param sensor The {@link ISensor sensor} the feature belongs to
     *
     */
    public SsiAntenna(final ISensor sensor) {
        this.sensor = sensor;
    }

    @Override
    public Collection listSupportedAntennaTypes() {
        // A new list is built on each call, so a caller can change it without affecting later
        // results.
        final Collection<AntennaType> result = new ArrayList<>();
        result.add(AntennaType.Internal);
        return result;
    }

    @Override
    public IAntenna getAntenna(final AntennaType antennaType) {
        // This runs before the support check, so an exception from the sensor call is raised even
        // when the antenna type is unsupported.
        try {
            ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60)).getMethod("").invoke(sensor);
        } catch (Throwable throwable) {
            // Reflection wraps exceptions from the target in InvocationTargetException, so the
            // cause is rethrown to pass on the sensor's own exception rather than the wrapper.
            final Throwable cause = throwable.getCause();
            if (cause != null) throw rethrow(cause);
            else throw rethrow(throwable);
        }
        if (isSupported(antennaType) != true) throw new SsiException(decodeString("").intern(), -1);
        return (antennaInternal != null ? antennaInternal :
                newAntennaInternal(566, decodeString("").intern()));
    }

    /**
     * Calls a constructor taking (int, String) through reflection, and passes on its failures
     * unwrapped in the same way as getAntenna.
     */
    private IAntennaInternal newAntennaInternal(final int receiverType, final String signatureId) {
        try {
            return (IAntennaInternal)
                    ((Class) ByteStringDecoder.decodeClass('\u8366', 15952, 51))
                            .getDeclaredConstructor(int.class, String.class).newInstance
                            (receiverType, signatureId);
        } catch (Throwable throwable) {
            final Throwable cause = throwable.getCause();
            if (cause != null) throw rethrow(cause);
            else throw rethrow(throwable);
        }
    }

    /**
     * Later getAntenna calls return this instance instead of building a default one.
     */
    public void setInternalAntenna(final int receiverType, final String signatureId) {
        antennaInternal = newAntennaInternal(receiverType, signatureId);
    }

    @Override
    public void setAntenna(final IAntennaExternal iAntennaExternal) {
        final String signatureId = decodeString("").intern();
        // This always throws, which matches listSupportedAntennaTypes offering only the internal
        // type.
        throw new SsiException(signatureId, -1);
    }

    private static char decodeKeyE = 33909;
    private static char decodeKeyC = 22609;
    private static char decodeKeyA = 17207;
    private static char decodeKeyH = 2916;

    /**
     * Input is read two chars at a time, so its length must be even. After deciphering, the first
     * char gives the result's length and the result is taken from the chars after it: decoded
     * chars [3, 'a', 'b', 'c'] give "abc".
     */
    private static String decodeString(final String encoded) {
        final char[] encodedChars = encoded.toCharArray();
        final char[] decodedChars = new char[encodedChars.length];
        final char[] block = new char[2];
        int i = 0; 
        while (i < encodedChars.length) {
            block[0] = encodedChars[i];
            block[1] = encodedChars[i + 1];
            // The keys are passed in the order A, E, C, H, and the block is read back after the
            // call, so it is deciphered in place.
            TeaCipher.decipherBlock(block, decodeKeyA, decodeKeyE, decodeKeyC, decodeKeyH);
            decodedChars[i] = block[0];
            decodedChars[i + 1] = block[1];
            i += 2;
        }
        // This length must not exceed the decoded length minus one, or the String constructor
        // throws.
        final char decodedLength = decodedChars[0];
        return new String(decodedChars, 1, decodedLength);
    }

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, including a checked one, escape without a throws
        // clause. The RuntimeException return type lets callers write "throw rethrow(...)", so the
        // compiler treats the branch as ending.
        throw (T) thrown;
    }
}
