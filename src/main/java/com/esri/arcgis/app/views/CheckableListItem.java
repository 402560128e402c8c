/*
 * Builds its whole row in code: a vertical pair of texts that takes the spare width, then a radio
 * button at the end. The checked state lives only in the radio button, so setChecked, isChecked
 * and toggle all read or write it. A list in a choice mode drives it through the Checkable
 * interface.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * A list row with a text, an optional sub text and a mark that shows whether the row is checked,
 * as a list in a choice mode sets it.
 */
public class CheckableListItem extends LinearLayout implements Checkable {
    private final TextView mTextView;
    private final TextView mSubTextView;
    private final RadioButton mCheckMark;

    public CheckableListItem(Context context) {
        this(context, null);
    }

    public CheckableListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels; at density 2.0 the padding is 24 px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        mSubTextView = new TextView(context);
        mSubTextView.setTextAppearance(context, android.R.style.TextAppearance_Small);
        // Stays hidden until setSubText receives non-empty text.
        mSubTextView.setVisibility(GONE);
        texts.addView(mTextView);
        texts.addView(mSubTextView);
        // Width 0 with weight 1 lets the texts fill whatever width the mark leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // The mark only shows the state: the row takes the clicks.
        mCheckMark = new RadioButton(context);
        mCheckMark.setClickable(false);
        mCheckMark.setFocusable(false);
        addView(mCheckMark);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setSubText(CharSequence text) {
        mSubTextView.setText(text);
        // Null or empty text hides the sub line so that it leaves no blank gap under the main
        // text.
        mSubTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public TextView getSubTextTextview() {
        return mSubTextView;
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckMark.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mCheckMark.isChecked();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
