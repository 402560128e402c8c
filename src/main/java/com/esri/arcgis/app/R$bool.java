/*
 * Three distinct int constants, declared by name rather than by value, so 2131689475 comes before
 * 2131689474.
 */
package com.esri.arcgis.app;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131689472;
    public static final int is_smallest_width_larger_than_600dp = 2131689475;
    public static final int tablet_land = 2131689474;
}
