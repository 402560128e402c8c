/*
 * Settings list row that wraps a CheckableListItem and an overflow icon and implements Checkable.
 * The checked flag is kept in this row and copied into the inner item on each setChecked, so
 * callers should change state through this row.
 */
package com.esri.arcgis.app.views.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.CheckableListItem;

public class SettingCheckableListItem extends LinearLayout implements Checkable {
    private CheckableListItem mCheckableListItem;
    private ImageView mOverflowImageView;
    /**
     * Source of isChecked; checking the inner item directly through getCheckableListItem leaves
     * this flag unchanged.
     */
    private boolean mChecked;


    public SettingCheckableListItem(Context context) {
        super(context);
        init();
    }

    public SettingCheckableListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingCheckableListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_setting_checkable_list_item, this);
        mCheckableListItem = (CheckableListItem) findViewById(R.id.checkable_list_item);
        mOverflowImageView = (ImageView) findViewById(R.id.overflow_image_view);
    }

    public ImageView getOverflowImageView() {
        return mOverflowImageView;
    }

    public CheckableListItem getCheckableListItem() {
        return mCheckableListItem;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        mCheckableListItem.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so that the inner item stays in step with the flag.
        setChecked(!mChecked);
    }
}
