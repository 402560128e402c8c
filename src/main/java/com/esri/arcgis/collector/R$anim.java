/*
 * Maps each view-animation name to the int resource id that AnimationUtils.loadAnimation and
 * similar Android calls take; nothing here computes or changes a value.
 */
package com.esri.arcgis.collector;

public final class R$anim {
    /**
     * Each id splits as 0xPPTTEEEE: 0x7f050000 has package 0x7f, type 0x05 for this class and
     * entry 0x0000, and slide_up at 0x7f05000e is entry 14, the last of 15.
     */
    public static final int empty = 0x7f050000;
    public static final int fade_in = 0x7f050001;
    public static final int fade_out = 0x7f050002;
    public static final int fragment_slide_left_in = 0x7f050003;
    public static final int fragment_slide_left_out = 0x7f050004;
    public static final int fragment_slide_right_in = 0x7f050005;
    public static final int fragment_slide_right_out = 0x7f050006;
    public static final int hide_card = 0x7f050007;
    public static final int screen_enter_left = 0x7f050008;
    public static final int screen_enter_right = 0x7f050009;
    public static final int screen_exit_left = 0x7f05000a;
    public static final int screen_exit_right = 0x7f05000b;
    public static final int show_card = 0x7f05000c;
    public static final int slide_down = 0x7f05000d;
    public static final int slide_up = 0x7f05000e;
}
