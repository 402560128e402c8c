/*
 * Holds the ids of the map results and measure menus, type byte 0x12, which menu inflation takes.
 */
package com.esri.arcgis.app;

public final class R$menu
{

    public static final int map_results = 0x7f120004;
    public static final int measure = 0x7f120005;

}
