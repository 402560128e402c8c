package com.esri.arcgis.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SearchView;

/**
 * An always open search field that filters a list; its query listener gets each change of the
 * text, clear() included.
 */
public class FilterView extends SearchView {
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconifiedByDefault(false);
    }

    public void clear() {
        setQuery("", false);
    }

    /**
     * The field taking focus shows the soft keyboard, losing it hides the keyboard.
     */
    public void setKeyboardListener(final FilterEditText.SoftKeyboardListener listener) {
        setOnQueryTextFocusChangeListener(listener == null ? null : new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listener.onShown();
                } else {
                    listener.onHidden();
                }
            }
        });
    }
}
