/*
 * Installs an option code on a sensor. installOptionCode rejects a null or empty code, then makes
 * two reflective calls on the sensor through a class resolved at runtime: first with no arguments,
 * then passing the code. Exceptions from either call are passed on unwrapped. Messages come from
 * decodeString, which maps char pairs through a table and divisor that the static initializer
 * sets, so initDecodeTables must run before any decoding.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.optioncode;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.optioncode.SsiOptionCodeBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.internal.IndexMath;

public class SsiOptionCode extends SsiOptionCodeBase {

    private final ISensor sensor;

    /**
     * Instantiates a new SSI option code.
     *
     * @param sensor The {@link ISensor sensor} the feature belongs to
     *
     */
    public SsiOptionCode(final ISensor sensor) {
        this.sensor = sensor;
    }

    @Override
    public void installOptionCode(final String optionCode) {
        // Checked before any sensor call, so a null or empty code never reaches the sensor.
        if (optionCode == null || optionCode.isEmpty()) {
            throw new IllegalArgumentException(decodeString("",
                    (byte) 35, 38).intern());
        }
        // If this call throws, the install call below is skipped.
        try {
            ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60)).getMethod("").invoke(sensor);
        } catch (Throwable throwable) {
            final Throwable cause = throwable.getCause();
            if (cause != null) throw rethrow(cause);
            else throw rethrow(throwable);
        }
        try {
            ((Class) ByteStringDecoder.decodeClass('\0', 17824, 60)).getMethod("", String.class)
                    .invoke(sensor, optionCode);
        } catch (Throwable throwable) {
            final Throwable cause = throwable.getCause();
            if (cause != null) throw rethrow(cause);
            else throw rethrow(throwable);
        }
    }

    static {
        // decodeTable and decodeShift are declared below without initializers, so their
        // declarations do not overwrite the values set here.
        initDecodeTables();
    }

    private static char[] decodeTable;
    private static char decodeShift;

    /**
     * The output has encodedLength + 3 chars and is filled two at a time; with encodedLength 35 it
     * has 38 chars, filled as 19 pairs. The input must hold at least that many chars.
     */
    private static String decodeString(final String encoded, final byte encodedLength, final int offset) {
        final char[] encodedChars = encoded.toCharArray();
        final char[] tableChars = decodeTable;
        final char firstChar = decodeShift;
        final char[] decodedChars = new char[encodedLength + 3];
        int i = 0; 
        while (i < decodedChars.length - 1) {
            final char pairFirstChar = encodedChars[i];
            final char pairSecondChar = encodedChars[i + 1];
            // Example: two 'd' (100) decode to two 'A' (65).
            if (pairFirstChar == pairSecondChar) {
                // equal pair: plain shift
                decodedChars[i] = (char) (pairFirstChar - 35);
                decodedChars[i + 1] = (char) (pairSecondChar - 35);
            } else {
                // table-based decoding
                final int dividendFirst = IndexMath.quotient(pairFirstChar, firstChar);
                final int reminderFirst = IndexMath.remainder(pairFirstChar, firstChar);
                final int dividendSecond = IndexMath.quotient(pairSecondChar, firstChar);
                final int reminderSecond = IndexMath.remainder(pairSecondChar, firstChar);
                if (reminderFirst == reminderSecond) {
                    // same remainder: steps both dividends back, keeps the remainders
                    final int previousDividendFirst = IndexMath.previousIndex(dividendFirst, firstChar);
                    final int previousDividendSecond = IndexMath.previousIndex(dividendSecond, firstChar);
                    final int pairFirstIndexLinear = IndexMath.linearIndex(previousDividendFirst, reminderFirst, firstChar);
                    final int pairSecondIndexLinear = IndexMath.linearIndex(previousDividendSecond, reminderSecond, firstChar);
                    decodedChars[i] = tableChars[pairFirstIndexLinear];
                    decodedChars[i + 1] = tableChars[pairSecondIndexLinear];
                } else if (dividendFirst == dividendSecond) {
                    // same dividend: steps both remainders back, keeps the dividends
                    final int previousReminderFirst = IndexMath.previousIndex(reminderFirst, firstChar);
                    final int previousReminderSecond = IndexMath.previousIndex(reminderSecond, firstChar);
                    final int pairFirstIndexLinear = IndexMath.linearIndex(dividendFirst, previousReminderFirst, firstChar);
                    final int pairSecondIndexLinear = IndexMath.linearIndex(dividendSecond, previousReminderSecond, firstChar);
                    decodedChars[i] = tableChars[pairFirstIndexLinear];
                    decodedChars[i + 1] = tableChars[pairSecondIndexLinear];
                } else {
                    // swaps the reminders, leaves dividend untouched
                    final int pairFirstIndexLinear = IndexMath.linearIndex(dividendFirst, reminderSecond, firstChar);
                    final int pairSecondIndexLinear = IndexMath.linearIndex(dividendSecond, reminderFirst, firstChar);
                    decodedChars[i] = tableChars[pairFirstIndexLinear];
                    decodedChars[i + 1] = tableChars[pairSecondIndexLinear];
                }
            }
            i += 2;
        }
        // The whole array becomes the string, including a trailing '\0' if the array length is
        // odd.
        return new String(decodedChars);
    }

    /**
     * This is package-private, so code in the same package can call it again, which restores shift
     * 5 and a new table.
     */
    static void initDecodeTables() {
        decodeShift = 5;
        decodeTable = new char[] {
        };
    }

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same undeclared rethrow used by the reflective calls above.
        throw (T) thrown;
    }
}
