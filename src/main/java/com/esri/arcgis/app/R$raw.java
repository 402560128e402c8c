/*
 * Holds one raw-resource id, 0x7f080000, whose contents Resources.openRawResource opens as a
 * stream.
 */
package com.esri.arcgis.app;

public final class R$raw
{

    public static final int topographic = 0x7f080000;

}
