/*
 * Groups animation resource identifiers; this class declares no constants.
 */
package com.welvavex.mcs.gnssdirect;

public final class R$anim {
}
