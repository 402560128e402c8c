/*
 * Holds ids of array resources; a caller gets the elements through Resources methods such as
 * getStringArray or obtainTypedArray, and the 18 ids use type byte 0x0a with entries 0x0000
 * through 0x0011.
 */
package com.esri.arcgis.collector;

public final class R$array {
    public static final int area_units = 0x7f0a0000;
    public static final int area_units_abbrev = 0x7f0a0001;
    public static final int continuous_collect_dialog_options_basedoncurrent_multipath = 0x7f0a0002;
    public static final int continuous_collect_dialog_options_basedoncurrent_point = 0x7f0a0003;
    public static final int continuous_collect_dialog_options_basedonlast_multipath = 0x7f0a0004;
    public static final int continuous_collect_dialog_options_basedonlast_point = 0x7f0a0005;
    public static final int continuous_collect_dialog_options_subtitles_multipath = 0x7f0a0006;
    public static final int continuous_collect_dialog_options_subtitles_point = 0x7f0a0007;
    public static final int distance_units = 0x7f0a0008;
    public static final int distance_units_abbrev = 0x7f0a0009;
    public static final int esri_level_names = 0x7f0a000a;
    public static final int esri_level_scales = 0x7f0a000b;
    /**
     * Ids do not follow name order: gpsstreaming_accuracy_setting is 0x7f0a000f while
     * measure_types, which comes later by name, is 0x7f0a000c, so no id can be reached from
     * another by adding an offset.
     */
    public static final int gpsstreaming_accuracy_setting = 0x7f0a000f;
    public static final int gpsstreaming_interval_setting = 0x7f0a0010;
    public static final int measure_types = 0x7f0a000c;
    public static final int mock_providers = 0x7f0a0011;
    public static final int scheme_links = 0x7f0a000d;
    public static final int stream_mode = 0x7f0a000e;
}
