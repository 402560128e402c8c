/*
 * Defines the survey modes as a fixed set of constants, each with a name and the integer the
 * native layer uses for that mode. The four constants take their integers from native getters, and
 * their names from the local decode routine. swigToEnum turns an integer back into its constant.
 * The static block must stay above the constants, because Java runs static initializers in textual
 * order and decode reads key and alphabet.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.internal.IndexMath;

public final class SurveyModeProxy {
  /**
   * Grid width for decode, set only in initStatics: a character is split into a quotient and a
   * remainder against this value.
   */
  private static char key;
private static char[] alphabet;
static {
	initStatics();
}
public final static SurveyModeProxy SurveyMode_NoSurvey = new SurveyModeProxy(decode("",19,(byte)21).intern(), WelvavexSsiGnssJNI.SurveyMode_NoSurvey_get());
  public final static SurveyModeProxy SurveyMode_Auto = new SurveyModeProxy(decode("",15,(byte)84).intern(), WelvavexSsiGnssJNI.SurveyMode_Auto_get());
  public final static SurveyModeProxy SurveyMode_Manual = new SurveyModeProxy(decode("",17,(byte)101).intern(), WelvavexSsiGnssJNI.SurveyMode_Manual_get());
  public final static SurveyModeProxy SurveyMode_Scheduled = new SurveyModeProxy(decode("",20,(byte)57).intern(), WelvavexSsiGnssJNI.SurveyMode_Scheduled_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an index into swigValues first, which works when the values are dense from
   * 0. Otherwise it scans all constants, and throws IllegalArgumentException when none matches.
   */
  public static SurveyModeProxy swigToEnum(int swigValue) {
    // The bounds are checked before indexing, so a negative or oversized value falls through to
    // the scan instead of throwing.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];

    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(decode("",8,(byte)88).intern() + SurveyModeProxy.class + decode("",12,(byte)118).intern() + swigValue);
  }

  private final int swigValue;
  private final String swigName;

  private SurveyModeProxy(String swigName) {
    this.swigName = swigName;
    // Auto-numbering: takes the counter's current value, then advances the counter past it.
    this.swigValue = swigNext++;
  }

  private SurveyModeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Moves the counter one past this value, so a later name-only constant numbers on from here.
    swigNext = swigValue+1;
  }

  private SurveyModeProxy(String swigName, SurveyModeProxy swigEnum) {
    this.swigName = swigName;
    // Makes an alias that shares another constant's value.
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }
  /**
   * Listed in declaration order, which the index fast path in swigToEnum relies on.
   */
  private static SurveyModeProxy[] swigValues = { SurveyMode_NoSurvey, SurveyMode_Auto, SurveyMode_Manual, SurveyMode_Scheduled };
  private static int swigNext = 0;
  /**
   * Works through the input in pairs and places each character at a position (quotient, remainder)
   * against key. When the two remainders match, both quotients step back; when the quotients
   * match, both remainders step back; otherwise the pair swaps remainders, so (1,3) and (2,0) read
   * entries (1,0) and (2,3). Output length equals len.
   */
  private static String decode(final String s,int len,final byte b){
		final char[] chars=s!=null?s.toCharArray():null;
		final char[] t = alphabet;
		final char[] s1 = new char[len];
		char max=key;
		boolean odd=(len%2)!=0;
			// an odd trailing char is only shifted, the rest is decoded in pairs
			if(odd){
				// Shrinking len keeps the pair loop off the trailing slot.
				len--;
				s1[len]=(char)(chars[len]-b);
			}
		if(len>1){    
			for (int i=0;i<len;i+=2) {            
				char char0 = chars[i];
				char char1 = chars[i+1];
				// Equal characters skip the grid and are shifted by b like an odd trailing one.
				if(char0==char1){
					s1[i]= (char) (char0 - b);
					s1[i+1]= (char) (char1 - b);
				}else{
					int ia = IndexMath.quotient(char0,max),ir =IndexMath.remainder(char0,max);
					int ja = IndexMath.quotient(char1,max),jr =IndexMath.remainder(char1,max);
					if(ir==jr){
						ia= IndexMath.previousIndex(ia,max);
						ja= IndexMath.previousIndex(ja,max);
						char tmp0 = t[IndexMath.linearIndex(ia,ir,max)];
						char tmp1 = t[IndexMath.linearIndex(ja,jr,max)];
						s1[i] = tmp0;
						s1[i+1] = tmp1;
					}else if(ia==ja){
						ir= IndexMath.previousIndex(ir,max);
						jr= IndexMath.previousIndex(jr,max);
						char tmp0 = t[IndexMath.linearIndex(ia,ir,max)];
						char tmp1 = t[IndexMath.linearIndex(ja,jr,max)];
						s1[i] = tmp0;
						s1[i+1] = tmp1;
					}else{
						char tmp0 = t[IndexMath.linearIndex(ia,jr,max)];
						char tmp1 = t[IndexMath.linearIndex(ja,ir,max)];
						s1[i] = tmp0;
						s1[i+1] = tmp1;
					}
				}
			}
		}

		return new String(s1);
	}
	/**
	 * Sets the grid width and the lookup table before any constant is built.
	 */
	static void initStatics(){
		key=5;
		alphabet=new char[]{};
	}
}
