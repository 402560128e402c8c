/*
 * Exception for a failed measurement that records three flags (tilt out of range, standard
 * deviation not reached and wrong target distance) next to the text and code passed to
 * SsiException. getMessage appends one fixed suffix for each set flag, in the order tilt, standard
 * deviation, distance. Each suffix is built by decodeWords, which passes pairs of ints through
 * BlowfishBlock.processBlock using a copy of the static encodedWords table that initStatics fills
 * when the class loads.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.internal.BlowfishBlock;

/**
 * Measurement is invalid, so it's not possible to get valid observations.
 */
public class InvalidMeasurementException extends SsiException
{
    private static final long serialVersionUID = 1L;

    private final boolean isTiltOutOfRange;

    /**
     * Standard deviation not reached.
     */
    private final boolean isStdDevNotReached;

    /**
     * Target distance does not match the expected distance. 
     */
    private final boolean isWrongTargetDistance;

    public InvalidMeasurementException( final boolean isTiltOutOfRange,
                                        final boolean isStdDevNotReached,
                                        final boolean isWrongTargetDistance,
                                        final String text,
                                        final int code)
    {
        super(text, code);

        this.isStdDevNotReached = isStdDevNotReached;
        this.isTiltOutOfRange = isTiltOutOfRange;
        this.isWrongTargetDistance = isWrongTargetDistance;
    }

    public boolean isTiltOutOfRange()
    {
        return isTiltOutOfRange;
    }

    public boolean isStdDevNotReached()
    {
        return isStdDevNotReached;
    }

    public boolean isWrongTargetDistance()
    {
        return isWrongTargetDistance;
    }

    @Override
    public String getMessage()
    {
        // The result starts from the base text; when no flag is set, the message is just that
        // text.
        String msg = super.getMessage();
        if (isTiltOutOfRange())
        {
            msg += decodeWords(new int[] {}, 22).intern();
        }
        if (isStdDevNotReached())
        {
            baseOffset = (slotIndex + 41) % 128;
            msg += decodeWords(new int[] {}, 32).intern();
        }
        if (isWrongTargetDistance())
        {
            slotIndex = (baseOffset + 107) % 128;
            msg += decodeWords(new int[] {}, 25).intern();
        }

        return msg;
    }

    private static int[] encodedWords;

    /**
     * Decodes pairs of ints as 4-char blocks and returns the first <code>length</code> chars.
     */
    private static String decodeWords(final int[] words, final int length)
    {
        final char[] block = new char[4];
        // Each int holds two chars, so n ints give 2n chars. The loop steps two ints at a time and
        // fills four chars per pass.
        final char[] decodedChars = new char[words.length << 1];
        // The table is cloned so processBlock works on a copy, and the static table stays as
        // initStatics set it for later calls.
        final int[] keyWords = encodedWords.clone();
        for (int i = 0; i < words.length; i += 2)
        {
            slotIndex = (baseOffset + 79) % 128;
            // The upper 16 bits of the first int become block[0] and the lower 16 bits become
            // block[1]; the second int fills block[2] and block[3] the same way.
            block[0] = (char) (words[i] >>> 16);
            block[1] = (char) words[i];
            block[2] = (char) (words[i + 1] >>> 16);
            block[3] = (char) words[i + 1];
            BlowfishBlock.processBlock(block, keyWords, false);
            decodedChars[i << 1] = block[0];
            decodedChars[(i << 1) + 1] = block[1];
            decodedChars[(i << 1) + 2] = block[2];
            decodedChars[(i << 1) + 3] = block[3];
        }
        // Only the first length chars are kept: for example, 12 input ints give 24 chars, and a
        // length of 22 drops the last 2.
        return new String(decodedChars, 0, length);
    }

    static void initStatics()
    {
        encodedWords = new int[] {

        };
    }

    private static int slotIndex;
    private static int baseOffset;

    static {
        // This runs when the class loads, so encodedWords is set before getMessage can reach
        // decodeWords, which clones it.
        initStatics();
        slotIndex = 0;
        baseOffset = 1;
    }
}
