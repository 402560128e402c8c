/*
 * Holds five distinct int constants in ascending order, with each _abbrev field exactly one above
 * its partner, as 2131361792 and 2131361793 show.
 */
package com.esri.arcgis.app;

public final class R$array {
    public static final int area_units = 2131361792;
    public static final int area_units_abbrev = 2131361793;
    public static final int distance_units = 2131361800;
    public static final int distance_units_abbrev = 2131361801;
    public static final int measure_types = 2131361804;
}
