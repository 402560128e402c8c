package welvavex.licensing.internal;

/**
 * The header of a signed object (JWS, RFC 7515) that a payload may carry; the code here only
 * holds references to it.
 */
public final class SignedHeader {
}
