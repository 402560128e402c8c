/*
 * Builds a composite view from a layout that holds a progress bar, several status texts and a grid
 * of base maps, and hands those children to callers through getters. The grid's column count,
 * adapter and item click listener are kept in fields and pushed onto the grid whenever it has been
 * found, so callers configure the grid only through the three setters.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgis.app.R;

/**
 * View showing a grid of base maps together with a progress bar and status texts.
 */
public class BaseMapListView extends FrameLayout {
    private ProgressBar mProgressBar;
    private TextView mDifferentPrjTextView;
    private TextView mDifferentPrjThanProfileTextView;
    private TextView mOutsideTextView;
    private TextView mConnectionRequiredText;
    private ViewGroup mBasemapGridContainer;
    private GridView mBasemapGrid;
    /**
     * A value of -1 means no column count was set, so the grid keeps whatever the inflated layout
     * gives it.
     */
    private int mNumberOfColumns = -1;
    private ArrayAdapter mGridAdapter;
    private AdapterView.OnItemClickListener mOnBasemapItemClickListener;

    public BaseMapListView(Context context) {
        super(context);
        init();
    }

    public BaseMapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseMapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
	}

	/**
	 * Every constructor ends here; the layout is inflated with this view as parent, so the
	 * children can only be looked up after the inflate call.
	 */
	private void init() {
        inflate(getContext(), R.layout.basemap_grid_container, this);

        mProgressBar = (ProgressBar) findViewById(R.id.basemap_progressBar);
        mDifferentPrjThanProfileTextView = (TextView) findViewById(R.id.num_differentprj_than_profile_basemap_textview);
        mDifferentPrjTextView = (TextView) findViewById(R.id.num_differentprj_basemap_textview);
        mOutsideTextView = (TextView) findViewById(R.id.num_outside_basemap_textview);
        mConnectionRequiredText = (TextView) findViewById(R.id.data_connnection_required_textview);
        mBasemapGridContainer = (ViewGroup) findViewById(R.id.basemap_grid_container);

        mBasemapGrid = (GridView) findViewById(R.id.basemap_gridview);
        // Reapplies any grid setting already stored in the fields; with the field defaults of -1
        // and null the grid keeps its layout settings.
        if (mNumberOfColumns > -1) {
            mBasemapGrid.setNumColumns(mNumberOfColumns);
        }
        if (mGridAdapter != null) {
            mBasemapGrid.setAdapter(mGridAdapter);
        }
        if (mOnBasemapItemClickListener != null) {
            mBasemapGrid.setOnItemClickListener(mOnBasemapItemClickListener);
        }
    }

    /**
     * Stores the count and, when the grid has been found, applies it immediately through
     * GridView.setNumColumns.
     */
    public void setBasemapGridNumberOfColumns(int columns) {
        mNumberOfColumns = columns;
        if (mBasemapGrid != null) {
            mBasemapGrid.setNumColumns(mNumberOfColumns);
        }
    }

    public void setBasemapGridAdapter(ArrayAdapter adapter) {
        mGridAdapter = adapter;
        if (mBasemapGrid != null) {
            mBasemapGrid.setAdapter(mGridAdapter);
        }
    }

    public void setOnBasemapItemClickListener(AdapterView.OnItemClickListener onBasemapItemClickListener) {
        mOnBasemapItemClickListener = onBasemapItemClickListener;
        if (mBasemapGrid != null) {
            mBasemapGrid.setOnItemClickListener(mOnBasemapItemClickListener);
        }
    }

    /*
    ###########
    # Getters #
    ###########
     */

    public ProgressBar getProgressBar() {
        // Returns the child view itself, so callers toggle its visibility or state directly rather
        // than through this class.
        return mProgressBar;
    }

    public TextView getConnectionRequiredText() {
        return mConnectionRequiredText;
    }

    public TextView getDifferentPrjTextView() {
        return mDifferentPrjTextView;
    }

    public TextView getOutsideTextView() {
        return mOutsideTextView;
    }

    /**
     * Returns the group that wraps the grid, letting callers hide or show the grid as a whole.
     */
    public ViewGroup getBasemapGridContainer() {
        return mBasemapGridContainer;
    }

    public TextView getDifferentPrjThanProfileTextView() {
        return mDifferentPrjThanProfileTextView;
    }
}
