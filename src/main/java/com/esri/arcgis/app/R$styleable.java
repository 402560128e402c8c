/*
 * Pairs int arrays with index constants into them, where each Name_attr constant gives a position
 * in the array Name. For example, FontFamily_fontProviderCerts is 3, which selects 2130771973. The
 * arrays are static final but not compile-time constants, so they are read at runtime.
 */
package com.esri.arcgis.app;

public final class R$styleable {
    public static final int AutoResizeTextView_maxTextSize = 1;
    public static final int AutoResizeTextView_minTextSize = 0;
    public static final int FontFamilyFont_font = 1;
    public static final int FontFamilyFont_fontStyle = 0;
    public static final int FontFamilyFont_fontWeight = 2;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderQuery = 2;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int SlidingTabStrip_showDivider = 0;
    /**
     * Each array's length must match its index constants: AutoResizeTextView has two entries, so
     * only indices 0 and 1 are valid.
     */
    public static final int[] AutoResizeTextView = {2130771968, 2130771969};
    public static final int[] FontFamily = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975};
    public static final int[] FontFamilyFont = {2130771976, 2130771977, 2130771978};
    public static final int[] LoadingImageView = {2130771979, 2130771980, 2130771981};
    public static final int[] SignInButton = {2130771982, 2130771983, 2130771984};
    public static final int[] SlidingTabStrip = {2130771985};
}
