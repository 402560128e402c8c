/*
 * Defines a type-safe enum with two literals, Internal and External, whose names are built by
 * decodeString when the class loads, from static tables that initDecodeTables fills. Each literal
 * takes its number from swigNext, so Internal gets 0 and External gets 1 in the order they are
 * created, and swigValues holds them at matching indices. swigToEnum maps a native int back to a
 * literal, and swigValue and toString expose the number and the name. initDecodeTables must run
 * before any decodeString call, and the static block keeps that order.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * This class specifies the available antenna types.
 */
public final class AntennaTypeProxy 
{ 
  /**
   * Tables, offset, key and base read by decodeString; they are assigned only in initDecodeTables.
   */
  private static byte[] encodedBytes;
  private static int decodeOffset;
  private static int decodeKey;
  private static short[] encodedShorts;
  private static int charBase;

/**
   *  The connected antenna is internal. 
   */
  public static final AntennaTypeProxy Internal;
/**
   *  The connected antenna is external. 
   */
  public static final AntennaTypeProxy External;

  /**
   * Literals in value order; the fast path in swigToEnum relies on each index equalling its
   * literal's value.
   */
  private static AntennaTypeProxy[] swigValues;
  /**
   * Next value handed out by the name-only constructor.
   */
  private static int swigNext;
  private final String swigName; 
  private final int swigValue; 

  static {
    // Must come before the decodeString calls below, which read the tables set here.
    initDecodeTables();
    Internal = new AntennaTypeProxy(decodeString((byte)0,-1993857191,(short)0,1283298610,(int)-78).intern());
    External = new AntennaTypeProxy(decodeString((byte)0,-1993857184,(short)0,1283298606,(int)-78).intern());
    swigValues = new AntennaTypeProxy[] { Internal, External };
    // Reset once both literals have taken the values 0 and 1.
    swigNext = 0;
  }

  public final int swigValue() { 
    return swigValue; 
  }

  public final String toString() { 
    return swigName; 
  }

/**
   * Returns the defined antenna type proxy enumeration literal related to a certain <b>value</b>.
   * @throws IllegalArgumentException if the value is invalid.
   * 
   * @param value numerical value of antenna type.
   */
  public static AntennaTypeProxy swigToEnum(int value) { 
    // Fast path: if value is within range and the literal at that index carries the same value, it
    // is returned without a scan. For example, 1 returns External at once. The do-while(false)
    // only groups the checks.
    do
      if (value < swigValues.length)
        if (value >= 0)
          if (swigValues[value].swigValue == value)
            return swigValues[value];
    while (false);
    // Fallback scan for literals whose value differs from their index, which only the
    // explicit-value constructors could create.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == value)
        return swigValues[i];
    // Reached for any value that matches no literal, such as -1 or 2. The message joins decoded
    // text, the class and the value.
    throw new IllegalArgumentException(decodeString((byte)0,-1993857209,(short)0,1283298615,(int)-78).intern() + String.valueOf(AntennaTypeProxy.class) + decodeString((byte)0,-1993857202,(short)0,1283298569,(int)-74).intern() + value);
  }

  /**
   * Numbers literals in creation order and advances the shared counter.
   */
  private AntennaTypeProxy(String name) { 
    this.swigName = name; 
    this.swigValue = swigNext++; 
  }

  /**
   * Explicit value; later name-only literals continue from value + 1.
   */
  private AntennaTypeProxy(String name, int value) { 
    this.swigName = name; 
    this.swigValue = value; 
    swigNext = value+1; 
  }

  /**
   * Alias that copies another literal's value, so two names can share one number.
   */
  private AntennaTypeProxy(String name, AntennaTypeProxy v) { 
    this.swigName = name; 
    this.swigValue = v.swigValue; 
    swigNext = this.swigValue+1; 
  }

  /**
   * Builds a string one char at a time. The first char is charBase plus firstChar, and each later
   * char is the previous char plus a table entry, adjusted by shift and XORed with key, so every
   * char depends on the one before it.
   */
  private static String decodeString(byte key, int index, short shift, int firstChar, int length)
  {
    StringBuilder builder = new StringBuilder();
    // length is offset by decodeKey; a sum of -1 means the real length is read from the table at
    // decodeOffset plus index.
    length += decodeKey;
    // a length of -1 means the real length is stored in the table
    boolean lengthStored = length == -1;
    if ( lengthStored )
    {
      length = encodedBytes != null ? (byte)( encodedBytes[decodeOffset + index] + decodeKey ) : (short)( encodedShorts[decodeOffset + index] + decodeKey );
    }
    // A non-positive length yields an empty string.
    if ( length > 0 )
    {
      // The table is walked backwards from this string's last entry, one step further on when the
      // stored length occupies the first entry.
      int position = decodeOffset + (index + length - 2) + ( lengthStored ? 1 : 0 );
      char current = (char)( charBase + firstChar );
      builder.append( current );
      int count = 1;
      while ( count < length )
      {
          // Reads the byte table when it is set and falls back to the short table otherwise.
          if ( encodedBytes != null )
            current = (char)( ( (byte)( encodedBytes[position] + shift ) ^ key ) + current );
          else
            current = (char)( ( (short)( encodedShorts[position] + shift ) ^ key ) + current );
          position--;
          count++;
          builder.append( current );
      }
    }
    return builder.toString();
  }

/**
 * encodedBytes is assigned non-null here, so decodeString always takes its byte branch.
 */
static void initDecodeTables()
{
  decodeKey = 86;
  charBase = -1283298537;
  decodeOffset = 1993857209;
  encodedBytes = new byte[]{};
  }

}
