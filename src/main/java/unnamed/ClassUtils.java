package unnamed;

/**
 * Utility functions for Classes.
 */

public class ClassUtils {
  public static String getSimpleName(Class c) {
    // Nested classes yield only their own name, without the enclosing class.
    return c.getSimpleName();
  }
}
