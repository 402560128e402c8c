package com.esri.arcgis.app.views;

import com.esri.arcgis.app.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

/**
 * A ListView that has a filter and an optional keyboard listener.  See both
 * {@link android.widget.SearchView.OnQueryTextListener} and
 * {@link com.esri.arcgis.app.views.FilterEditText.SoftKeyboardListener}.
 */
public class FilterableListView extends LinearLayout
  implements AdapterView.OnItemClickListener {

  private String mFilter;
  // Listens to change in filter text
  private FilterListener mFilterListener;
  protected FilterView mFilterView;

  // Handles changes in the Soft Keyboard
  private FilterEditText.SoftKeyboardListener mKeyboardListener;

  private ListView mListView;

  // Hooks an external on item click listener to the list
  private AdapterView.OnItemClickListener mOnItemClickListener;

  public FilterableListView(Context context) {
    super(context);
    init();
  }

  public FilterableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FilterableListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Inflated in the constructor, so mFilterView and mListView are set once construction ends.
   */
  private void init() {
    // inflate all the GUI items
    inflate(getContext(), R.layout.filterable_list, this);

    mFilterView = (FilterView)findViewById(R.id.filterable_list_filter_component);
    setupFilterEditText();

    mListView = (ListView)findViewById(R.id.filterable_list_list_view);
    setupFeatureItemListView();
  }

  private void setupFeatureItemListView() {
    if(mOnItemClickListener != null) {
      mListView.setOnItemClickListener(this);
    }
  }

  private void setupFilterEditText() {
    mFilterView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        filter(newText);

        return true;
      }
    });
    mFilterView.clearFocus();
  }

  /**
   * Gets the list's adapter.
   *
   * @return the list's adapter
   */
  public ListAdapter getAdapter() {
    return mListView.getAdapter();
  }

  /**
   * Sets the adapter displayed in the list.  Each new
   * adapter must implement {@link android.widget.Filterable}.
   *
   * @param adapter the adapter to display in the list
   * @throws IllegalArgumentException if the adapter does not implement
   * {@link android.widget.Filterable}
   */
  public void setAdapter(ListAdapter adapter) {
    // The filter method casts the list adapter to Filterable, so other adapters are rejected here.
    if (adapter instanceof Filterable) {
      if (mListView != null) {
        mListView.setAdapter(adapter);
      }
    } else {
      throw new IllegalArgumentException("The adapter must implement Filterable");
    }
  }

  /**
   * Reapplies the list's current filter.
   */
  public void reapplyFilter() {
    // If no filter was applied yet, this passes null.
    filter(mFilter);
  }

  /**
   * Clear the list's filter.
   */
  public void clearFilter() {
    // Clearing the view's text goes through its query listener, which runs filter with the new
    // text.
    if(mFilterView != null) {
      mFilterView.clear();
    }
  }

  /**
   * Sets an external listener to the filter's text.
   *
   * @param listener The filter's text listener
   * @see FilterListener
   */
  public void setFilterListener(FilterListener listener) {
    mFilterListener = listener;
  }

  /**
   * Sets an external listener to the soft keyboard of the filter view.
   *
   * @param listener The keyboard listener
   * @see com.esri.arcgis.app.views.FilterEditText.SoftKeyboardListener
   */
  public void setKeyboardListener(FilterEditText.SoftKeyboardListener listener) {
    // Forwarded straight to the filter view; nothing is stored here.
    mFilterView.setKeyboardListener(listener);
  }

  /**
   * Filter the items of the list based on the filter.
   *
   * @param filter a CharSequence contained in the items of the list
   */
  public void filter(CharSequence filter) {
    // The cast requires a String or null.
    mFilter = (String)filter;

    if (mListView != null) {
      ((Filterable)mListView.getAdapter()).getFilter().filter(filter);

      // Listeners are notified only when the list view exists.
      if (mFilterListener != null) {
        mFilterListener.onFilter(filter);
      }
    }
  }

  /**
   * Set the list's choice mode, overrides the internal list's choice mode.  For
   * example {@link android.widget.ListView#CHOICE_MODE_NONE},
   * {@link android.widget.ListView#CHOICE_MODE_SINGLE},
   * {@link android.widget.ListView#CHOICE_MODE_MULTIPLE}.
   *
   * @param choiceMode one of {@link android.widget.ListView#CHOICE_MODE_NONE},
   * {@link android.widget.ListView#CHOICE_MODE_SINGLE},
   * {@link android.widget.ListView#CHOICE_MODE_MULTIPLE}
   */
  public void setChoiceMode(int choiceMode) {
    mListView.setChoiceMode(choiceMode);
  }

  /**
   * Get the position of the checked item in the list.
   *
   * @return the position of the checked item, -1 if no item is
   * checked.
   */
  public int getCheckedItemPosition() {
    return mListView.getCheckedItemPosition();
  }

  /**
   * Clear all of list's choices.
   */
  public void clearChoices() {
    mListView.clearChoices();
  }

  /**
   * Set the checked state of the specified position to
   * <code>value</code>.  Only valid when the
   * {@link ListView#getChoiceMode()} is not
   * {@link ListView#CHOICE_MODE_NONE}.
   *
   * @param position The item to check or uncheck from the list
   * @param value True to check, false to uncheck the specified position
   */
  public void setItemChecked(int position, boolean value) {
    mListView.setItemChecked(position, value);
  }

  /**
   * Sets an external {@link AdapterView.OnItemClickListener}, which is called
   * after this class has handled the click itself.
   */
  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
    if (mListView != null) {
      mListView.setOnItemClickListener(this);
    }
  }

  // Handles and propagates external on item click handlers
  @Override
  public void onItemClick(AdapterView adapterView, View view, int i, long l) {
    // Same focus handoff as the feature item list: the filter loses focus before the external
    // listener runs.
    mFilterView.clearFocus();
    mListView.requestFocus();

    if (mOnItemClickListener != null) {
      mOnItemClickListener.onItemClick(adapterView, view, i, l);
    }
  }

  /**
   * Informs users of list filtering via {@link #onFilter(CharSequence)}
   */
  public interface FilterListener {
    /**
     * Notified when user filters the list via the filter view or
     * {@link FilterableListView#filter(CharSequence)}.
     *
     * @param filter the filter
     */
    void onFilter(CharSequence filter);
  }
}
