package com.welvavex.mcs.gnssdirect;

/**
 * Groups styleable attribute identifiers; this class declares no constants.
 */
public final class R$styleable {
}
