package welvavex.licensing.internal;

/**
 * Key material that a key error may refer to; the code here only holds references to it.
 */
public final class KeyMaterial {
}
