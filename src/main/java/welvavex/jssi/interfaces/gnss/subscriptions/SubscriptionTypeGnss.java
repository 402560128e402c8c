package welvavex.jssi.interfaces.gnss.subscriptions;

import welvavex.jssi.interfaces.subscriptions.SubscriptionType;
import welvavex.jssi.interfaces.subscriptions.SubscriptionTypeGeneric;

/**
 * <p>
 * Gnss subscription types which shall be used for subscribing to subscription specific events.
 * </p>
 */
public class SubscriptionTypeGnss extends SubscriptionType {
	private static boolean useReverse;
	private static int offsetKey;
	private static char[] charTable;
	private static boolean useAltPath; 
	private static int cursor;
	private static int stepOffset;

    /**
     * Subscription type for xFill events.
     */
    public static final SubscriptionTypeGeneric xFill;

    /**
     * Subscription type for RTX events.
     */
    public static final SubscriptionTypeGeneric RTX;
    
    /**
     * Subscription type for RTX fast events.
     */
    public static final SubscriptionTypeGeneric RTXFast;
    
    /**
     * Subscription type for field point RTX events.
     */
    public static final SubscriptionTypeGeneric FieldPointRTX;
    
    /**
     * Subscription type for range point RTX events.
     */
    public static final SubscriptionTypeGeneric RangePointRTX;
    
    /**
     * Subscription type for view point RTX events.
     */
    public static final SubscriptionTypeGeneric ViewPointRTX;

    static {
        initConstants();
        cursor = 0;
        stepOffset = 1;
        xFill = new SubscriptionTypeGeneric(decodeString(null,"", null, 127).intern());
        RTX = new SubscriptionTypeGeneric(decodeString(null,"", null, 127).intern());
        RTXFast = new SubscriptionTypeGeneric(decodeString(null,"", null, 127).intern());
        FieldPointRTX = new SubscriptionTypeGeneric(decodeString(null,"", null, 127).intern());
        RangePointRTX = new SubscriptionTypeGeneric(decodeString(null,"", null, 127).intern());
        ViewPointRTX = new SubscriptionTypeGeneric(decodeString(null,"", null, 127).intern());
    }

    /**
     * <p>
     * Convenience constructor for derived classes.
     * </p>
     * 
     * @param name
     *            The name of the subscription type.
     */
	protected SubscriptionTypeGnss(String name) {
		super(name);
	}

	// Decodes a name from the byte, char or int input, selected by the static flags.
	private static String decodeString(String key, String key2, int[] reverse, int key3)
	{
		try
		{
			byte[] r = key2 != null ? key2.getBytes("") : null;
			char[] b;
			if (key != null)
			{
				stepOffset = (cursor + 19) % 128;
				b = key.toCharArray();
			}
			else
			{
				b = null;
			}
			char[] tt = charTable;
			int odd = offsetKey;
			if (!useReverse)
			{
				if (!useAltPath)
				{
					int l = reverse.length;
					char[] re = new char[l];
					for (int e = 0; e < l; e++)
					{
						cursor = (stepOffset + 91) % 128;
						re[e] = (char)(tt[reverse[l-1-e] - key3] - odd);
					}
					return new String(re);
				}
				cursor = (stepOffset + 25) % 128;
				int length = b.length;
				char[] result = new char[length];
				for (int y = 0; y < length; y++)
				{
					result[y] = (char)(tt[b[length-1-y] - key3] - odd);
				}
				return new String(result);
			}
			cursor = (stepOffset + 39) % 128;
			int length = r.length;
			char[] result = new char[length];
			for (int y = 0; y < length; y++)
			{
				result[y] = (char)(tt[r[length-1-y] + key3] - odd);
			}
			return new String(result);
		}
		catch (Throwable _ex)
		{
			throw rethrow(_ex);
		}
	}
	
static void initConstants()
{
	charTable = new char[]{};
	useReverse = true;
	useAltPath = true;
	offsetKey  = 258;
}

private static <T extends Throwable> RuntimeException rethrow(Throwable _ex) throws T
{
    throw ((T) (_ex));
}

}
