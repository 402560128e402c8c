/*
 * Wraps a FeatureItemListView and a FilterView found in the inflated XML, sending each change of
 * the query text to the list's filter and keeping the latest text. An adapter or click listener
 * set before inflation is stored and applied in onFinishInflate; one set afterwards goes straight
 * to the list. The view registers itself as the list's click listener, so that on each click it
 * can take focus from the filter and record a template-filter analytics event before passing the
 * click on.
 */
package com.esri.arcgis.app.views;

import com.esri.arcgis.app.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SearchView;

import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.StringUtils;

/**
 * A feature item list with a filter view, inflated from xml.
 */
public class FilterableFeatureItemListView extends LinearLayout
  implements AdapterView.OnItemClickListener {

  private ListAdapter mAdapter;
  /**
   * Latest query text; when it is non-empty at click time, a template filter use is tracked.
   */
  String mCurrentFilter;
  FeatureItemListView mFeatureItemListView;
  protected FilterView mFilterSearchView;
  private AdapterView.OnItemClickListener mOnItemClickListener;

  public FilterableFeatureItemListView(Context context) {
    super(context);
  }

  public FilterableFeatureItemListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FilterableFeatureItemListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The child views exist only once inflation is done, so the adapter and listener stored earlier
   * are applied here.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    mFilterSearchView = (FilterView) findViewById(R.id.feature_item_filter_edit_text);
    setupFilterEditText();

    mFeatureItemListView = (FeatureItemListView) findViewById(R.id.feature_item_list_view);
    setupFeatureItemListView();
  }

  private void setupFeatureItemListView() {
    if (mAdapter != null) {
      mFeatureItemListView.setAdapter(mAdapter);
    }

    // The view registers itself only when an external listener exists to pass clicks on to.
    if (mOnItemClickListener != null) {
      mFeatureItemListView.setOnItemClickListener(this);
    }
  }

  private void setupFilterEditText() {
    mFilterSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        mCurrentFilter = newText;
        mFeatureItemListView.filter(newText);

        return true;
      }
    });
    mFilterSearchView.clearFocus();
  }

  public ListAdapter getAdapter() {
    return mAdapter;
  }

  public void setAdapter(FeatureItemAdapter adapter) {
    mAdapter = adapter;
    if(mFeatureItemListView != null) {
      mFeatureItemListView.setAdapter(adapter);
    }
  }

  public void filter(CharSequence charSequence){
    if(mFeatureItemListView != null) {
      mFeatureItemListView.filter(charSequence);
    }
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
    mOnItemClickListener = onItemClickListener;
    if(mFeatureItemListView != null) {
      mFeatureItemListView.setOnItemClickListener(this);
    }
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int i, long l) {
    // Moving focus to the list takes it away from the search field.
    mFilterSearchView.clearFocus();
    mFeatureItemListView.requestFocus();
    if (StringUtils.isNotEmpty(mCurrentFilter)) {
      Analytics.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.FILTER_TEMPLATES);
    }

    if(mOnItemClickListener != null) {
      mOnItemClickListener.onItemClick(adapterView, view, i, l);
    }
  }
}
