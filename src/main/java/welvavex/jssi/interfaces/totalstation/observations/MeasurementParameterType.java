/*
 * Names a measurement parameter kind by a string, and equality and hashing go by that name alone,
 * so separately created instances with equal names match. The static initializer fills charTable
 * first, then resets the step counters, then builds DistancePrecision from a decodeString result,
 * so the table must be set before that constant is made.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import java.nio.charset.StandardCharsets;

public class MeasurementParameterType {

	private static char[] charTable;
	private static int stepIndex;
	private static int stepMask;
	public static MeasurementParameterTypeGeneric DistancePrecision;
	private String name;

	static {
		initStaticTables();
		stepIndex = 0;
		stepMask = 1;
		DistancePrecision = new MeasurementParameterTypeGeneric(
				decodeString(new int[]{}, true, "").intern());
	}

	static void initStaticTables() {
		charTable = new char[]{
		};
	}

	protected MeasurementParameterType(String name) {
        this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int hashCode() {
		// Returns 31 + name.hashCode(), or 31 for a null name, consistent with equals comparing
		// names.
		int prime = 31;
		int literal = 1;
		return prime
				* literal + ((name == null) ? 0 : name.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		MeasurementParameterType other = (MeasurementParameterType) obj;
		// Two null names count as equal; otherwise names are compared with String.equals.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

    /**
     * copyParams holds offset, length, shift and split in that order; length chars are copied from
     * charTable at offset, then run through mask unpacking, rotation, reversal and shift, in that
     * order.
     */
    private static String decodeString(int[] copyParams, boolean reverse, String args) {
        byte[] mask = args != null ? args.getBytes(StandardCharsets.ISO_8859_1) : null;

        int offset = copyParams[0];
        int length = copyParams[1];
        int shift = copyParams[2];
        int split = copyParams[3];
        char[] source = new char[length];

        System.arraycopy(MeasurementParameterType.charTable, offset, source, 0, length);

        char[] result;
        // With a mask, each output char is twice the source char minus the previous output, plus
        // one where the mask byte is 1; sources 3 and 5 with mask 1,0 give 7, then 10 - 7 = 3.
        if (mask == null) {
            result = source;
        } else {
            stepMask = (stepIndex + 95) % 128;
            result = new char[length];
            char previous = 0;
            for (int index = 0; index < length; index++) {
                if (mask[index] == 1) {
                    stepMask = (stepIndex + 29) % 128;
                    result[index] = (char) ((source[index] << 1) + 1 - previous);
                } else {
                    result[index] = (char) ((source[index] << 1) - previous);
                }
                previous = result[index];
            }
        }

        // A positive split rotates left by split places: for length 5 and split 2, abcde becomes
        // cdeab.
        if (split > 0) {
            char[] temp = new char[length];
            System.arraycopy(result, 0, temp, 0, length);
            System.arraycopy(temp, 0, result, length - split, split);
            System.arraycopy(temp, split, result, 0, length - split);
        }

        if (reverse) {
            stepIndex = (stepMask + 53) % 128;
            char[] reversed = new char[length];
            for (int index = 0; index < length; index++) {
                stepIndex = (stepMask + 31) % 128;
                reversed[index] = result[length - index - 1];
            }
            result = reversed;
        }

        // Each char is lowered by the shift value; zero or a negative shift leaves the chars
        // untouched.
        if (shift > 0) {
            stepMask = (stepIndex + 5) % 128;
            for (int index = 0; index < length; index++) {
                result[index] -= copyParams[2];
            }
        }
        return new String(result);
	}
}
