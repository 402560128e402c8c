package unnamed;

/**
 * A leftover name callers use for {@link StringUtils}; b is {@link StringUtils#isEmpty(String)}.
 */
public final class pc {
    public static boolean b(String s) {
        return StringUtils.isEmpty(s);
    }
}
