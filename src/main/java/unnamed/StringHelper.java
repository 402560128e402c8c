package unnamed;

/**
 * The string checks some callers name StringHelper; they are StringUtils' own.
 */
public final class StringHelper {

  private StringHelper() {
  }

  public static boolean isNotEmpty(String s) {
    return StringUtils.isNotEmpty(s);
  }

  public static String concat(String... parts) {
    return StringUtils.concat(parts);
  }

  /**
   * Whether part occurs in s, ignoring case; a null or empty s contains nothing.
   */
  public static boolean contains(String s, String part) {
    return StringUtils.lastIndexOfIgnoreCase(s, part);
  }
}
