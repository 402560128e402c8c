package com.welvavex.mcs.gnssdirect;

/**
 * Holds the integer identifier of one boolean resource for lookup.
 */
public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131689472;
}
