/*
 * An enum type with no constants, so its variables can only hold null.
 */
package welvavex.jssi.interfaces.vision.image;

public enum CaptureType {
}
