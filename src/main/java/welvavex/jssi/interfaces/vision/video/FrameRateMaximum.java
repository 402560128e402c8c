/*
 * An enum type with no constants, so its variables can only hold null.
 */
package welvavex.jssi.interfaces.vision.video;

public enum FrameRateMaximum {
}
