package unnamed;

/**
 * A fragment on the back stack that handles Back itself. The activity asks it first and pops the
 * back stack only when it returns false.
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
