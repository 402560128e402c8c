/*
 * Holds ids of view attributes set in layouts and styles; a view reads the values through the
 * TypedArray from obtainStyledAttributes, looking each one up by these ids. The 20 ids use type
 * byte 0x01 with entries 0x0000 through 0x0013.
 */
package com.esri.arcgis.collector;

public final class R$attr {
    public static final int buttonSize = 0x7f01000e;
    public static final int circleCrop = 0x7f01000d;
    public static final int colorScheme = 0x7f01000f;
    public static final int font = 0x7f010009;
    public static final int fontProviderAuthority = 0x7f010002;
    public static final int fontProviderCerts = 0x7f010005;
    public static final int fontProviderFetchStrategy = 0x7f010006;
    public static final int fontProviderFetchTimeout = 0x7f010007;
    public static final int fontProviderPackage = 0x7f010003;
    public static final int fontProviderQuery = 0x7f010004;
    public static final int fontStyle = 0x7f010008;
    public static final int fontWeight = 0x7f01000a;
    public static final int imageAspectRatio = 0x7f01000c;
    public static final int imageAspectRatioAdjust = 0x7f01000b;
    /**
     * Name order is not id order: maxTextSize holds 0x0001 and minTextSize the lowest entry,
     * 0x0000, though both come late alphabetically.
     */
    public static final int maxTextSize = 0x7f010001;
    public static final int minTextSize = 0x7f010000;
    public static final int scopeUris = 0x7f010010;
    public static final int showDivider = 0x7f010011;
    public static final int tint = 0x7f010012;
    public static final int typeface = 0x7f010013;
}
