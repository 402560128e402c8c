package welvavex.licensing.internal;

/**
 * A JSON Web Key (RFC 7517) that a payload may carry; the code here only holds references to it.
 */
public final class Jwk {
}
