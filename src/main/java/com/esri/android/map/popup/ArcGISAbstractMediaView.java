package com.esri.android.map.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArcGISAbstractMediaView extends LinearLayout {
	 public TextView mHeader;
	 public View mSeparator;
	 public ExpandableHeightGridView mGrid;
	 
     /**
      * These are written by the grid's onMeasure and hold the last measured values.
      */
     protected int mAdjustedColumnWidth, mNumberOfColumns;

	 protected static final int COLUMN_WIDTH = 150;
     protected static final int VERTICAL_SPACING = 5;
     
     Popup mPopup;
     
     // create a titled media view with a grid below the title
		public ArcGISAbstractMediaView(Context context, Popup popup,
				String mediaTitle) {
			super(context);
			
			this.setOrientation(LinearLayout.VERTICAL);
			
			mPopup = popup;	
			
			// The popup layout's style must be an ArcGISPopupStyle, or this cast throws.
			ArcGISPopupStyle mStyle = (ArcGISPopupStyle) mPopup.getLayout()
					.getStyle();
			// make the title label
			mHeader = new ArcGISAttributesAdapter.FieldLabelView(
					getContext(), mediaTitle, mStyle);
			this.addView(mHeader);
			
			// Check if the popup style has a different view for separator
			if (mStyle.getCustomFieldSeparator() != null)
				mSeparator = mStyle.getCustomFieldSeparator();
			else {
				// add a separator
				mSeparator = new ArcGISAttributesAdapter.SeparatorView(getContext(), mStyle);
			}
			this.addView(mSeparator);

			// create the grid view
			this.mGrid = new ExpandableHeightGridView(this.getContext());
	        this.mGrid.setPadding(0, 30, 0, 0);
	        LayoutParams lpGrid = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        lpGrid.gravity = Gravity.CENTER;
	        this.mGrid.setLayoutParams(lpGrid);
	        this.mGrid.setGravity(Gravity.CENTER);
	        this.mGrid.setVerticalSpacing(ArcGISAbstractMediaView.VERTICAL_SPACING);
	        this.mGrid.setHorizontalSpacing(ArcGISAbstractMediaView.VERTICAL_SPACING);
	        this.mGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			this.mGrid.setNumColumns(GridView.AUTO_FIT);
			this.mGrid.setClipToPadding(false);
			
	        LayoutParams lp0 = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        lp0.gravity = Gravity.CENTER;
	        this.addView(mGrid, lp0);
		}

	/**
	 * This is an inner class so it can write the owner's mAdjustedColumnWidth and
	 * mNumberOfColumns, which subclasses read after measuring.
	 */
	public class ExpandableHeightGridView extends GridView {

	    public ExpandableHeightGridView(Context context) {
	        super(context);
	    }

	    public ExpandableHeightGridView(Context context,
	            AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public ExpandableHeightGridView(Context context,
	            AttributeSet attrs,
	            int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    // Calculate the column width from the number of columns that fit and
	    // expand the grid height to its full content height
	    @Override
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // The grid height spec below uses Integer.MAX_VALUE >> 2 because MeasureSpec keeps its
	        // mode in the top two bits, so the size must fit in the remaining 30.
	        final ArcGISAbstractMediaView owner = ArcGISAbstractMediaView.this;
	        // Measure with an unbounded height so all rows are laid out
	      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                MeasureSpec.AT_MOST));

	      // Number of columns of the minimum width that fit
	      owner.mAdjustedColumnWidth = PopupUtil.convertDpInPixels(getContext(), ArcGISAbstractMediaView.COLUMN_WIDTH);
	      owner.mNumberOfColumns = getMeasuredWidth()
	              / owner.mAdjustedColumnWidth;
	      // Keeps at least one column when the width is narrower than one minimum column, which
	      // also stops the division below from being by zero.
	      if (owner.mNumberOfColumns < 1) {
	          owner.mNumberOfColumns = 1;
	      }

	      // Calculate the new column width to fill the space completely
	      int horizontalSpacing = ArcGISAbstractMediaView.VERTICAL_SPACING;
	      // Spreads the leftover width across the columns so they fill the row exactly. For
	      // example, a 1000 px width with a 300 px minimum gives 3 columns, and (1000 - (900 + 2 *
	      // 5)) / 3 + 300 = 330, since 3 * 330 + 2 * 5 = 1000.
	      owner.mAdjustedColumnWidth = (this.getMeasuredWidth()
	              - (owner.mAdjustedColumnWidth * owner.mNumberOfColumns
	              + horizontalSpacing
	              * (owner.mNumberOfColumns - 1)))
	              / owner.mNumberOfColumns + owner.mAdjustedColumnWidth;

	      owner.mGrid.setColumnWidth(owner.mAdjustedColumnWidth);
	      // Fixing the layout height to the full content height makes the grid expand instead of
	      // scrolling inside its parent.
	      getLayoutParams().height = getMeasuredHeight();
	    }
	}
}
