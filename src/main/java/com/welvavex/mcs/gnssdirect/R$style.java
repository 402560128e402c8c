package com.welvavex.mcs.gnssdirect;

/**
 * Groups style resource identifiers; this class declares no constants.
 */
public final class R$style {
}
