package com.esri.arcgis.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Custom layout whose children should not have pressed state when pressed.
 */
public class ItemLayout extends RelativeLayout{

    /**
     * The constructors only forward. Because setPressed below never calls super,
     * dispatchSetPressed never runs, so children that duplicate the parent state are not pressed
     * either.
     */
    public ItemLayout(Context context) {
        super(context);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Ignores every request to change the pressed state, so the layout is
     * never shown as pressed.
     */
    @Override   
    public void setPressed(boolean pressed) {
    }
}
