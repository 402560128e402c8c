/*
 * Enum-like type for two measurement modes, each with a name and an int code shared with native
 * code. Static setup fills the key fields first. It then builds the constants, whose names come
 * from decryptString reading the static data table, and swigNext numbers them 0 and 1. swigValues
 * collects them afterwards for swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class MeasurementModeProxy {
	/**
	 * Only one of byteData and shortData is read: byteData whenever it is non-null.
	 */
	private static byte[] byteData;
	
	private static short[] shortData;
	
	private static int offset;
	
	private static int xorKey;
	
	private static int shiftKey;
	
	// the keys have to be set before the constants below are built
	static {
		initKeys();
	}
	
	private static int stateA = 0;
	
	private static int stateB = 1;
	
	public static final MeasurementModeProxy MM_Fine = new MeasurementModeProxy(decryptString((byte)24, -165890883, (short)0, 1783871932, -46).intern());
	
	public static final MeasurementModeProxy MM_Coarse = new MeasurementModeProxy(decryptString((byte)-92, -165890877, (short)0, 1783871932, -44).intern());
	
	public final int swigValue() {
		return this.swigValue;
	}

	  public final String toString() {
		  return this.swigName;
		}
	  
	  /**
	   * The short-circuit order checks bounds before indexing. A code that is out of range or not
	   * at its own index falls back to a full scan, and an unmatched code raises
	   * IllegalArgumentException.
	   */
	  public static MeasurementModeProxy swigToEnum(int swigValue) {
		    if (swigValue >= swigValues.length || swigValue < 0 || 
		      (swigValues[swigValue]).swigValue != swigValue) {
		      for (int i = 0; i < swigValues.length; i++)
		        if ((swigValues[i]).swigValue == swigValue) {
		          stateB = (stateA + 25) % 128;
		          return swigValues[i]; 
		        }
		      throw new IllegalArgumentException((new StringBuilder()).append((new StringBuilder()).append(decryptString((byte)62, -165890901, (short)0, 1783871933, -45).intern()).append(MeasurementModeProxy.class).toString()).append(decryptString((byte)-52, -165890894, (short)0, 1783871887, -41).intern()).append(swigValue).toString());
		    } 
		    return swigValues[swigValue];
		  }
	  	 
	private final String swigName;
	  
	  private final int swigValue;
	  
	  private static int swigNext = 0;
	  
	  private static MeasurementModeProxy[] swigValues = new MeasurementModeProxy[] { MM_Fine, MM_Coarse };

	private MeasurementModeProxy(String swigName) {
		this.swigName = swigName;
	    this.swigValue = swigNext++;
	}
	
	private MeasurementModeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
	    this.swigValue = swigValue;
	    swigNext = swigValue + 1;
	}
	
	private MeasurementModeProxy(String swigName, MeasurementModeProxy swigEnum) {
		this.swigName = swigName;
	    this.swigValue = swigEnum.swigValue;
	    swigNext = this.swigValue + 1;
	}
	
	/**
	 * Parameter names shadow the static key fields, so the statics are always written with the
	 * class name.
	 */
	private static String decryptString(byte curXorKey, int offset, short xorKey, int size, int shiftKey) {
		StringBuilder result = new StringBuilder();
		
		int dataLen = shiftKey + MeasurementModeProxy.shiftKey;
		boolean isShifted;
		// A sum of -1 means the length is stored in the table at the string's first entry; k is
		// then moved one place up to skip that entry.
		if (dataLen == -1) {
			stateB = (stateA + 33) % 128;
			isShifted = true;
		} else {
			isShifted = false;
		}
		
		// the length is read from the data table when the key marks it so
		if (isShifted) {
			stateB = (stateA + 29) % 128;
			if (MeasurementModeProxy.byteData != null)
				dataLen = (byte)(byteData[MeasurementModeProxy.offset + offset] + MeasurementModeProxy.shiftKey);
			else
				dataLen = (short)(shortData[MeasurementModeProxy.offset + offset] + MeasurementModeProxy.shiftKey);
		}
		
		// A length of zero or less gives an empty string. For length n, the first char is xorKey
		// plus size. Each of the n-1 others adds ((entry + xorKey) ^ curXorKey) to the previous
		// char, reading entries backwards from the highest index. The byte or short cast wraps
		// each sum before the XOR.
		if (dataLen > 0) {
			int k = MeasurementModeProxy.offset + (offset + dataLen - 2);
			if (isShifted)
				k++; 
			char realValue = (char)(MeasurementModeProxy.xorKey + size);
			result.append(realValue);
			for (int j = 1; j < dataLen; j++) {
				if (MeasurementModeProxy.byteData != null)
					realValue = (char)(((byte)(byteData[k] + xorKey) ^ curXorKey) + realValue);
				else
					realValue = (char)(((short)(shortData[k] + xorKey) ^ curXorKey) + realValue);
				result.append(realValue);
				k--;
			} 
		} 
		
		return result.toString();	
	}

	static void initKeys() {
		shiftKey = 53;
		
		xorKey = -1783871855;
		
		offset = 165890901;
		
		byteData = new byte[0];
	}
}
