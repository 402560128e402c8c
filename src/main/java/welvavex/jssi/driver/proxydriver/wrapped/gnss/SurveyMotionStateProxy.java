/*
 * Defines the survey motion states as constants pairing a name with the native integer for that
 * state. Five states read their integers from native getters. Undefined has no native getter, so
 * it takes the next free number from the swigNext counter. decode builds every name and message
 * part from one of three sources, which it reads back to front and maps through alphabet minus
 * bias. swigToEnum maps an integer back to its constant, or throws when none matches.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class SurveyMotionStateProxy {
  /**
   * decode tests flagB first and uses flagA only when flagB is false.
   */
  private static boolean flagA;
private static boolean flagB;
private static char[] alphabet;
/**
 * Subtracted from every looked-up table entry, so an entry v yields character v - 163.
 */
private static int bias;
static {
	initStatics();
}
public final static SurveyMotionStateProxy SurveyMotionState_Roving = new SurveyMotionStateProxy(decode(null,"",null,127).intern(), WelvavexSsiGnssJNI.SurveyMotionState_Roving_get());
  public final static SurveyMotionStateProxy SurveyMotionState_Static = new SurveyMotionStateProxy(decode(null,"",null,127).intern(), WelvavexSsiGnssJNI.SurveyMotionState_Static_get());
  public final static SurveyMotionStateProxy SurveyMotionState_ForceRoving = new SurveyMotionStateProxy(decode(null,"",null,127).intern(), WelvavexSsiGnssJNI.SurveyMotionState_ForceRoving_get());
  public final static SurveyMotionStateProxy SurveyMotionState_FastStatic = new SurveyMotionStateProxy(decode(null,"",null,127).intern(), WelvavexSsiGnssJNI.SurveyMotionState_FastStatic_get());
  public final static SurveyMotionStateProxy SurveyMotionState_StaticKBI = new SurveyMotionStateProxy(decode(null,"",null,127).intern(), WelvavexSsiGnssJNI.SurveyMotionState_StaticKBI_get());
  /**
   * Uses the counter, which the StaticKBI constructor left one past its value: if StaticKBI is 4
   * natively, Undefined becomes 5.
   */
  public final static SurveyMotionStateProxy SurveyMotionState_Undefined = new SurveyMotionStateProxy(decode(null,"",null,127).intern());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static SurveyMotionStateProxy swigToEnum(int swigValue) {
    // Index fast path, bounds-checked first; values outside the range go to the linear scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];

    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // The message wraps the class and the failing value between two decoded parts.
    throw new IllegalArgumentException(decode(null,"",null,127).intern() + SurveyMotionStateProxy.class + decode(null,"",null,127).intern() + swigValue);
  }

  private final int swigValue;
  private final String swigName;

  private SurveyMotionStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SurveyMotionStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SurveyMotionStateProxy(String swigName, SurveyMotionStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }
  /**
   * Order matches declaration; Undefined sits last, after the native-valued states.
   */
  private static SurveyMotionStateProxy[] swigValues = { SurveyMotionState_Roving, SurveyMotionState_Static, SurveyMotionState_ForceRoving, SurveyMotionState_FastStatic, SurveyMotionState_StaticKBI, SurveyMotionState_Undefined };
  private static int swigNext = 0;
  /**
   * Only one source is read: encoded's bytes offset by +B when flagB is set, otherwise keys offset
   * by -B when flagA is clear, otherwise s offset by -B. Output position i comes from source
   * position len-1-i, so a 3-long source fills out[0] from index 2 and out[2] from index 0.
   */
  private static String decode(final String s,final String encoded,final int[] keys,final int B){
		try{
			final byte[] bytes=encoded!=null?encoded.getBytes(""):null;
			final char[] chars=s!=null?s.toCharArray():null;
			final char[] t=alphabet;
			final int sub=bias;
			// each source is read back to front and mapped through the alphabet
			if(flagB){
				final int len=bytes.length;
				final char[] out=new char[len];
				for(int i=0;i<len;i++){
					out[i]=(char)(t[bytes[len-1-i]+B]-sub);
				}
				return new String(out);
			}else if(!flagA){
				final int len=keys.length;
				final char[] out=new char[len];
				for(int i=0;i<len;i++){
					out[i]=(char)(t[keys[len-1-i]-B]-sub);
				}
				return new String(out);
			}else{
				final int len=chars.length;
				final char[] out=new char[len];
				for(int i=0;i<len;i++){
					out[i]=(char)(t[chars[len-1-i]-B]-sub);
				}
				return new String(out);
			}
		}catch(final Throwable thrown){
			// sneakyThrow never returns; the throw lets the compiler treat this path as ending.
			throw sneakyThrow(thrown);
		}
	}

	// rethrows any throwable unchanged, checked ones included
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased at runtime, so the original object propagates without
		// wrapping.
		throw (T) thrown;
	}

	static void initStatics(){
		// Both flags are true, so decode takes the encoded-bytes branch.
		alphabet=new char[]{};
		flagB=true;
		flagA=true;
		bias=163;
	}
}
