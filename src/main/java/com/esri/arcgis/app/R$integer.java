/*
 * Lists resource ids for integer values, with package 0x7f, type byte 0x0c and entries 0x01–0x09.
 * Each field holds an id, not the integer itself, which Resources.getInteger returns.
 */
package com.esri.arcgis.app;

public final class R$integer
{

    /**
     * 0x7f0c0001 is the key for the grid's column count, not the count.
     */
    public static final int basemap_gridview_column_number = 0x7f0c0001;
    public static final int cancel_button_image_alpha = 0x7f0c0004;
    public static final int google_play_services_version = 0x7f0c0005;
    public static final int map_card_summary_max_lines = 0x7f0c0002;
    public static final int map_card_title_max_lines = 0x7f0c0003;
    public static final int organization_thumbnail_max_width = 0x7f0c0006;
    public static final int pin_animation_duration = 0x7f0c0007;
    public static final int short_animation_duration = 0x7f0c0008;
    public static final int status_bar_notification_info_maxnum = 0x7f0c0009;

    public R$integer()
    {
    }
}
