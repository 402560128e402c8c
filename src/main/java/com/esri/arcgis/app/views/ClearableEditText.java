/*
 * Listens to its own text changes: after each change the end compound drawable is set to the clear
 * icon when there is text, and removed when the text is empty. Touches are checked against that
 * icon's area before normal handling.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear control at its end, shown while there is text; touching it empties
 * the text.
 */
public class ClearableEditText extends EditText implements TextWatcher {
    private final Drawable mClearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch counts as on the icon when it lands inside the right compound padding, which
        // includes the icon's width. The whole gesture is consumed there, and the text is cleared
        // only on release.
        if (getCompoundDrawables()[2] != null && event.getX() >= getWidth() - getCompoundPaddingRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable text) {
        setCompoundDrawables(null, null, text.length() > 0 ? mClearDrawable : null, null);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
