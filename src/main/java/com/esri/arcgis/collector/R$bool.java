/*
 * Holds ids of boolean resources; Resources.getBoolean returns whichever value matches the current
 * device configuration.
 */
package com.esri.arcgis.collector;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 0x7f0f0000;
    public static final int portrait_only = 0x7f0f0001;
    public static final int tablet_land = 0x7f0f0002;
    public static final int is_smallest_width_larger_than_600dp = 0x7f0f0003;
}
