/*
 * Wraps a native HD solution type as a fixed set of seven Java constants, in the typesafe-enum
 * style of SWIG. The static block first fills the shared cipherTable and cipherKey. It then builds
 * each constant from a name produced by decodeString and a numeric value fetched from the native
 * library. Finally it stores the constants in swigValues, which swigToEnum searches to turn a
 * native integer back into its constant. decodeString reads the two cipher fields, so
 * initCipherTables has to run before any constant is built.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.internal.IndexMath;

public final class HDSolutionTypeProxy
{
  /**
   * Character table that decodeString indexes with the positions IndexMath computes from
   * cipherKey.
   */
  private static char[] cipherTable;
  /**
   * Passed with each character to IndexMath to get a row, a column and a table index; set by
   * initCipherTables.
   */
  private static char cipherKey;
  private static int scratchA;
  private static int scratchB;
  public static final HDSolutionTypeProxy HDST_Autonomous;
  public static final HDSolutionTypeProxy HDST_SBAS;
  public static final HDSolutionTypeProxy HDST_Differential;
  public static final HDSolutionTypeProxy HDST_HDRTK;
  public static final HDSolutionTypeProxy HDST_XFill;
  public static final HDSolutionTypeProxy HDST_RTX;
  public static final HDSolutionTypeProxy HDST_XFillRTX;
  private static HDSolutionTypeProxy[] swigValues;
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

  static
  {
    // Must come first, because every decodeString call below reads cipherTable and cipherKey.
    initCipherTables();
    scratchA = 0;
    scratchB = 1;
    // Each value comes from a native getter, so the numbers follow the native library rather than
    // the declaration order.
    HDST_Autonomous = new HDSolutionTypeProxy(decodeString("", 15, (byte) 124).intern(), WelvavexSsiGnssJNI.HDST_Autonomous_get());
    HDST_SBAS = new HDSolutionTypeProxy(decodeString("", 9, (byte) 54).intern(), WelvavexSsiGnssJNI.HDST_SBAS_get());
    HDST_Differential = new HDSolutionTypeProxy(decodeString("", 17, (byte) 92).intern(), WelvavexSsiGnssJNI.HDST_Differential_get());
    HDST_HDRTK = new HDSolutionTypeProxy(decodeString("", 10, (byte) 21).intern(), WelvavexSsiGnssJNI.HDST_HDRTK_get());
    HDST_XFill = new HDSolutionTypeProxy(decodeString("", 10, (byte) 123).intern(), WelvavexSsiGnssJNI.HDST_XFill_get());
    HDST_RTX = new HDSolutionTypeProxy(decodeString("", 8, (byte) 45).intern(), WelvavexSsiGnssJNI.HDST_RTX_get());
    HDST_XFillRTX = new HDSolutionTypeProxy(decodeString("", 13, (byte) 43).intern(), WelvavexSsiGnssJNI.HDST_XFillRTX_get());
    // Declaration order matters, since swigToEnum first tries the incoming value as an index into
    // this array.
    swigValues = new HDSolutionTypeProxy[] { HDST_Autonomous, HDST_SBAS, HDST_Differential, HDST_HDRTK, HDST_XFill,
        HDST_RTX, HDST_XFillRTX };
    swigNext = 0;
  }

  public final int swigValue()
  {
    return this.swigValue;
  }

  @Override
  public final String toString()
  {
    return this.swigName;
  }

  /**
   * Tries a direct index first and falls back to a linear scan. For seven constants, a value of 7
   * fails the bounds check, the scan finds no match, and an IllegalArgumentException naming the
   * class and the value is thrown.
   */
  public static HDSolutionTypeProxy swigToEnum(int swigValue)
  {
    // fast path: the value is usually its own index
    if (swigValue < swigValues.length)
    {
      int q = scratchB + 33;
      scratchA = q % 128;
      // A negative value skips the array access, which would otherwise throw, and goes straight to
      // the scan.
      if (swigValue >= 0)
      {
        q = scratchA + 123;
        scratchB = q % 128;
        // The index hit counts only if that slot really holds this value, since native values need
        // not match array positions.
        if (swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
      }
    }

    // fall back to a linear search
    for (int i = 0; i < swigValues.length; i++)
    {
      int q = scratchB + 59;
      scratchA = q % 128;
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    }
    throw new IllegalArgumentException(decodeString("", 8, (byte) 75).intern() + String.valueOf(HDSolutionTypeProxy.class)
        + decodeString("", 12, (byte) 74).intern() + swigValue);
  }

  /**
   * Takes the next sequential value and advances swigNext, as a C enum does for an implicit
   * member.
   */
  private HDSolutionTypeProxy(String swigName)
  {
    this.swigName = swigName;
    this.swigValue = (swigNext++);
  }

  /**
   * Sets an explicit value and moves swigNext one past it, so a later implicit constant would
   * continue from here.
   */
  private HDSolutionTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = (swigValue + 1);
  }

  /**
   * Aliases another constant's value, then continues the sequence after it.
   */
  private HDSolutionTypeProxy(String swigName, HDSolutionTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = (this.swigValue + 1);
  }

  private static String decodeString(String s, int length, byte key) {
    char[] chars = s == null ? null : s.toCharArray();
    char[] table = cipherTable;
    char cipher = cipherKey;

    char[] result = new char[length];
    // an odd length leaves a trailing character that is only shifted by the key
    if (length % 2 != 0)
    {
      int q = scratchA + 51;
      scratchB = q % 128;
      length--;
      result[length] = ((char)(chars[length] - key));
    }
    if (length > 1)
    {
      // the remaining characters are decoded in pairs through the table
      for (int i = 0; i < length; i += 2)
      {
        char ch1 = chars[i];
        char ch2 = chars[(i + 1)];
        // Two equal characters in a pair are each just shifted down by the key.
        if (ch1 == ch2)
        {
          result[i] = ((char)(ch1 - key));
          result[(i + 1)] = ((char)(ch2 - key));
        }
        else
        {
          int row1 = IndexMath.quotient(ch1, cipher);
          int col1 = IndexMath.remainder(ch1, cipher);
          int row2 = IndexMath.quotient(ch2, cipher);
          int col2 = IndexMath.remainder(ch2, cipher);
          // A shared column moves each row one step with IndexMath.previousIndex before the table
          // lookup.
          if (col1 == col2)
          {
            row1 = IndexMath.previousIndex(row1, cipher);
            row2 = IndexMath.previousIndex(row2, cipher);
            int idx1 = IndexMath.linearIndex(row1, col1, cipher);
            int idx2 = IndexMath.linearIndex(row2, col2, cipher);
            result[i] = table[idx1];
            result[(i + 1)] = table[idx2];
          }
          else if (row1 == row2)
          {
            int q = scratchB + 67;
            scratchA = q % 128;
            col1 = IndexMath.previousIndex(col1, cipher);
            col2 = IndexMath.previousIndex(col2, cipher);
            int idx1 = IndexMath.linearIndex(row1, col1, cipher);
            int idx2 = IndexMath.linearIndex(row2, col2, cipher);
            result[i] = table[idx1];
            result[(i + 1)] = table[idx2];
          }
          else
          {
            // Otherwise the two columns are swapped, so each character takes the other's column in
            // its own row.
            int idx1 = IndexMath.linearIndex(row1, col2, cipher);
            int idx2 = IndexMath.linearIndex(row2, col1, cipher);
            result[i] = table[idx1];
            result[(i + 1)] = table[idx2];
          }
        }
      }
    }

    return new String(result);
  }

  /**
   * Sets the key and table that decodeString reads.
   */
  static void initCipherTables()
  {
    cipherKey = 6;
    cipherTable = new char[] {};
  }
}
