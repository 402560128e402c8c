package com.welvavex.mcs.gnssdirect;

/**
 * Groups attribute resource identifiers; this class declares no constants.
 */
public final class R$attr {
}
