/*
 * Holds six named int constants, each a compile-time value from 2131099649 to 2131099657, declared
 * in ascending order with no value repeated.
 */
package com.esri.arcgis.app;

public final class R$animator {
    public static final int fade_in = 2131099649;
    public static final int fade_out = 2131099650;
    public static final int screen_enter_left = 2131099654;
    public static final int screen_enter_right = 2131099655;
    public static final int screen_exit_left = 2131099656;
    public static final int screen_exit_right = 2131099657;
}
