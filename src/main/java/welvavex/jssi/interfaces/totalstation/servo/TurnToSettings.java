/*
 * Bundles one required ITurnToParameter with a collection of ITurnToFeature objects for
 * ISsiServo.turnTo and beginTurnTo. Both constructors validate their input and throw
 * InvalidParameterException with a message from decodeString, which runs int pairs through
 * BlowfishBlock using a copy of decodeTable. The two-argument constructor calls the one-argument
 * constructor first, so the parameter check always comes before the feature checks.
 */
package welvavex.jssi.interfaces.totalstation.servo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.internal.BlowfishBlock;

public class TurnToSettings {

	private static int[] decodeTable = {};

	private Collection features;

	private ITurnToParameter parameter;

	public TurnToSettings(ITurnToParameter param) {
		// features starts as an empty ArrayList, so getFeatures does not return null after the
		// one-argument constructor.
		features = new ArrayList();
		if (param == null)
			throw new InvalidParameterException(decodeString(
					new int[] {}, 32).intern(), -1);
		parameter = param;
	}

	public TurnToSettings(ITurnToParameter param, Collection fs) {
		this(param);
		if (fs == null)
			throw new InvalidParameterException(decodeString(
					new int[] {}, 25).intern(), -1);
		Collection collection = fs;
		// Each feature type may occur at most once.
		for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
			ITurnToFeature feature = (ITurnToFeature) iterator.next();
			int i = 0;
			Collection collection1 = fs;
			for (Iterator iterator1 = collection1.iterator(); iterator1
					.hasNext();) {
				ITurnToFeature other = (ITurnToFeature) iterator1
						.next();
				// Types are compared by reference, and every element is counted, including the
				// feature itself. For example, two features of type Speed give i = 2 and cause the
				// throw, while a single one gives 1.
				i = ((feature.getType() != other.getType()) ? i
						: ++i);
			}

			if (1 < i)
				throw new InvalidParameterException(decodeString(
						new int[] {}, 45).intern(), -1);
		}

		// The caller's collection is stored by reference, so later changes to it appear through
		// getFeatures.
		features = fs;
	}

	public ITurnToParameter getParameter() {
		return parameter;
	}

	private void setParameter(ITurnToParameter parameter) {
		this.parameter = parameter;
	}

	public Collection getFeatures() {
		return features;
	}

	// Decodes an obfuscated string from pairs of ints, four chars per block.
	private static String decodeString(int[] data, int length) {
		// The output holds two chars per int, so length must not exceed twice data.length.
		char[] result = new char[data.length << 1];
		char[] block = new char[4];
		// processBlock receives a clone, so it never works on the shared decodeTable itself.
		int[] table = (int[]) decodeTable.clone();
		int j = 0;
		do {
			// Ints are consumed two at a time, and each is split into its high and low 16-bit
			// chars, so one pair yields four output chars.
			if (j >= data.length)
				break;
			block[0] = (char) (data[j] >>> 16);
			block[1] = (char) data[j];
			block[2] = (char) (data[j + 1] >>> 16);
			block[3] = (char) data[j + 1];
			BlowfishBlock.processBlock(block, table, false);
			result[j << 1] = block[0];
			result[(j << 1) + 1] = block[1];
			result[(j << 1) + 2] = block[2];
			result[(j << 1) + 3] = block[3];
			j += 2;
		} while (true);
		return new String(result, 0, length);
	}

}
