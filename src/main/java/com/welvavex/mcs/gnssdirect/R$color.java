package com.welvavex.mcs.gnssdirect;

/**
 * Holds integer identifiers of four color resources: primary and secondary text colors and a
 * ripple color, in dark or light variants.
 */
public final class R$color {
    public static final int primary_text_default_material_dark = 2131755112;
    public static final int ripple_material_light = 2131755113;
    public static final int secondary_text_default_material_dark = 2131755116;
    public static final int secondary_text_default_material_light = 2131755117;
}
