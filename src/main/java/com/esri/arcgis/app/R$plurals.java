/*
 * Holds ids of quantity strings, type byte 0x0b. Resources.getQuantityString resolves them with a
 * count to choose the matching plural form.
 */
package com.esri.arcgis.app;

public final class R$plurals
{

    public static final int basemap_different_projection = 0x7f0b0001;
    public static final int basemap_different_projection_than_correction_profile = 0x7f0b0002;
    public static final int basemap_outside_area = 0x7f0b0003;
    public static final int search_results_header_results_plural = 0x7f0b0005;

}
