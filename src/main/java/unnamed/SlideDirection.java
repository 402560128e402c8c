package unnamed;

/**
 * Enumerates direction to slide.
 */
public enum SlideDirection {
  /** Slide left. */
  LEFT,
  /** Slide right. */
  RIGHT;
}
