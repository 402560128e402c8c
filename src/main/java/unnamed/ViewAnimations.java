package unnamed;

/**
 * Shared settings of the app's view animations.
 */
public final class ViewAnimations {
    /**
     * The length of a plain fade, in milliseconds: the platform animators' own default.
     */
    public static long getDefaultDuration() {
        return 300L;
    }
}
