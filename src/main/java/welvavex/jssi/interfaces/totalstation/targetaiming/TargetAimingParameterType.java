package welvavex.jssi.interfaces.totalstation.targetaiming;

import welvavex.jssi.internal.CharPermuter;

public class TargetAimingParameterType {
	private static long decodeKey;
	private static int decodeState;
	private static int usId;

	public static TargetAimingParameterTypeGeneric LostTargetFollowTime;

	private String name;

	// / <summary>
	// / Constructor
	// / </summary>
	// / <param name="Name"></param>
	protected TargetAimingParameterType(String name) {
		this.name = name;
	}

	// / <summary>
	// / Returns the hashCode for specific TargetAimingParameterType object.
	// / </summary>
	// / <returns>A hash code for TargetAimingParameterType object.</returns>
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	// / <summary>
	// / Determines whether the specified object equals with the current object
	// (TargetAimingParameterType type).
	// / </summary>
	// / <param name="obj">The System.Object to compare with the current object
	// (TargetAimingParameterType type).</param>
	// / <returns>true if the specified object is equal to the current object
	// (TargetAimingParameterType type); otherwise, false.</returns>
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		TargetAimingParameterType other = (TargetAimingParameterType) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	// / <summary>
	// / Creates a human readable string for this TargetAimingParameterType
	// object.
	// / </summary>
	// / <returns>A string that represents the current object.</returns>
	@Override
	public String toString() {
		return this.name;
	}

	private static String decodeString(String str)
	{
		char[] tmpStr = (str != null) ? str.toCharArray() : null;

		// Permutation
		char[] result = CharPermuter.permute(decodeKey, tmpStr);

		// xor process
		for (int index = 4; index < result.length; index++) {
			int step = usId + 97;
			decodeState = step % 128;
			if ((step % 2) != 0) {
				result[index] ^= result[index % 4] ^ ((index - 4) * decodeKey);
			} else {
				result[index] ^= result[index % 4] ^ ((index - 4) * decodeKey);
			}
		}

		// Return substring
		return new String(result, 4, result.length - 4);
	}

	static {
		initDecodeKey();
		decodeState = 0;
		usId = 1;
		LostTargetFollowTime = new TargetAimingParameterTypeGeneric(
				decodeString("").intern());
	}

	static void initDecodeKey() {
		decodeKey = -860064570736012744L;
	}
}
