/*
 * Pairs a required measurement type with a collection of measurement parameters, throwing
 * InvalidParameterException for a null type, a null collection, or two parameters sharing a
 * parameter type. Error messages come from decodeString, which XORs slices of charTable with a
 * per-position key, so the static initializer sets the table before any constructor runs.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import welvavex.jssi.interfaces.InvalidParameterException;

public class MeasurementSettings 
{
	private static long keyMask;
	private static char[] charTable;
	private static int cursorState;
	private static int seedState;
	/**
	 * Stays an empty list when only the one-argument constructor is used.
	 */
	private Collection parameters = new ArrayList();	
	private MeasurementType measurementType;

	static {
		initStaticTables();
		cursorState = 0;
		seedState = 1;
	}

	public MeasurementSettings(MeasurementType setting) {
		if (setting == null)
			throw new InvalidParameterException(decodeString(0,(char)(0), 32).intern(), -1);
		this.measurementType = setting;
	}
	
	public MeasurementSettings(MeasurementType setting, Collection parameters) {
		this(setting);

		if (parameters == null)
			throw new InvalidParameterException(decodeString(32,(char)(0), 27).intern(), -1);
		
		Iterator it = parameters.iterator();
 
		// Each parameter is counted against the whole collection, itself included, so a count
		// above one means a duplicate; types are compared by reference, and the check is quadratic
		// in collection size.
		while (it.hasNext())
		{
			IMeasurementParameter first = (IMeasurementParameter) it.next();
			int counter = 0;
			Iterator it2 = parameters.iterator();

			while (it2.hasNext())
			{
				IMeasurementParameter second = (IMeasurementParameter) it2.next();					
				if (first.getMeasurementParameterType() == second.getMeasurementParameterType())
				{
					counter += 1;
				}
			}
			
			if (counter > 1)
				throw new InvalidParameterException(decodeString(59,(char)(0), 56).intern(), -1);
		}
		// The caller's collection is stored as the same reference, so later changes to it show
		// through getMeasurementParameters.
		this.parameters =  parameters;
	}

	public MeasurementType getMeasurementType() {
		return measurementType;
	}

	public Collection getMeasurementParameters() {
		return parameters;
	}

    /**
     * Character i is the low 16 bits of charTable[start + i] XORed with key and with i * keyMask;
     * at i = 0 only the key applies.
     */
    private static String decodeString(int start, char key, int length) {    	 
        char[] res = new char[length];
        for (int i = 0; i < length; i++) {  
           cursorState = (seedState + 119) % 128;
           res[i] = (char) (charTable[start + i] ^ (i * keyMask) ^ key);
        }
        return new String(res);
    }
    
    static void initStaticTables() {    	 
		keyMask = -335401315734223541L;
		charTable = new char[]{
		};
    }
}
