/*
 * Compound view that shows a message plus a details section the user can expand or collapse by
 * tapping a label. All three constructors inflate the same layout and wire the toggle, after which
 * setMessage and setDetails fill the two texts.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgis.app.R;

public class DialogWithHideableDetailSectionView extends LinearLayout {

    private TextView mMessageTextView;
    ViewGroup mDetailSectionViewGroup;
    private TextView mDetailsTextView;
    TextView mDetailLabelTextView;

    public DialogWithHideableDetailSectionView(Context context) {
        super(context);
        init();
    }

    public DialogWithHideableDetailSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DialogWithHideableDetailSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below can find them.
        inflate(getContext(), R.layout.dialog_with_hideable_detail_section, this);

        mMessageTextView = (TextView) findViewById(R.id.dialogMessageTextView);
        mDetailSectionViewGroup = (ViewGroup) findViewById(R.id.detailSectionViewGroup);
        mDetailsTextView = (TextView) findViewById(R.id.errorDetailsTextView);
        mDetailLabelTextView = (TextView) findViewById(R.id.detailLabelTextView);

        setupDetailsTextView();
    }

    private void setupDetailsTextView() {
        mDetailLabelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the section between VISIBLE and GONE and sets the label to offer the
                // opposite action: once hidden it shows the more-details text, once shown it shows
                // the hide-details text.
                boolean isVisible = mDetailSectionViewGroup.getVisibility() == VISIBLE;
                mDetailSectionViewGroup.setVisibility(isVisible ? GONE : VISIBLE);
                mDetailLabelTextView.setText(isVisible ?
                        R.string.label_more_details :
                        R.string.label_hide_details);
            }
        });
    }


    public void setMessage(int resId) {
        mMessageTextView.setText(resId);
    }

    public void setDetails(CharSequence text) {
        mDetailsTextView.setText(text);
    }

}
