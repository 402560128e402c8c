/*
 * Declares eighteen int constants that exactly fill the unbroken range 2130771968 to 2130771985,
 * with each value used once. They are listed by name, not by value, so minTextSize holds the
 * lowest number and showDivider the highest. A field's position in the list says nothing about its
 * value.
 */
package com.esri.arcgis.app;

public final class R$attr {
    public static final int buttonSize = 2130771982;
    public static final int circleCrop = 2130771981;
    public static final int colorScheme = 2130771983;
    public static final int font = 2130771977;
    public static final int fontProviderAuthority = 2130771970;
    public static final int fontProviderCerts = 2130771973;
    public static final int fontProviderFetchStrategy = 2130771974;
    public static final int fontProviderFetchTimeout = 2130771975;
    public static final int fontProviderPackage = 2130771971;
    public static final int fontProviderQuery = 2130771972;
    public static final int fontStyle = 2130771976;
    public static final int fontWeight = 2130771978;
    public static final int imageAspectRatio = 2130771980;
    public static final int imageAspectRatioAdjust = 2130771979;
    public static final int maxTextSize = 2130771969;
    public static final int minTextSize = 2130771968;
    public static final int scopeUris = 2130771984;
    public static final int showDivider = 2130771985;
}
