/*
 * Checks that throw an unchecked exception with the given message when a condition fails.
 */
package unnamed;

public final class Preconditions {

  /**
   * Returns the value itself so the check fits inside an assignment.
   */
  public static <T> T checkNotNull(T o, String errorMessage) {
    if (o == null) {
      throw new NullPointerException(errorMessage);
    }
    return o;
  }

  public static void checkState(boolean state, String errorMessage) {
    if (!state) {
      throw new IllegalStateException(errorMessage);
    }
  }

  public static void checkArgument(boolean expression, String errorMessage) {
    if (!expression) {
      throw new IllegalArgumentException(errorMessage);
    }
  }
}
