/*
 * Holds ids of property-animator resources, which AnimatorInflater.loadAnimator resolves; the 10
 * entries use type byte 0x06.
 */
package com.esri.arcgis.collector;

public final class R$animator {
    /**
     * Names repeat those in R$anim, but the values differ: fade_in is 0x7f060001 here and
     * 0x7f050001 there, so the class used must match the loader that is called.
     */
    public static final int empty = 0x7f060000;
    public static final int fade_in = 0x7f060001;
    public static final int fade_out = 0x7f060002;
    public static final int fragment_slide_left_out = 0x7f060003;
    public static final int fragment_slide_right_in = 0x7f060004;
    public static final int fragment_slide_right_out = 0x7f060005;
    public static final int screen_enter_left = 0x7f060006;
    public static final int screen_enter_right = 0x7f060007;
    public static final int screen_exit_left = 0x7f060008;
    public static final int screen_exit_right = 0x7f060009;
}
