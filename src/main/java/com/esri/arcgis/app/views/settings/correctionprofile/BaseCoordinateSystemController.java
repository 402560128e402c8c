/*
 * Shows a wizard step where the user picks one coordinate system from a filterable list split into
 * a geographic tab and a projected tab. The layout is inflated once and cached, and each tab's
 * adapter is built lazily from the wizard's lists and then reused. Tapping a row checks it, writes
 * its WKID and name into the wizard bundle under keys ending in the subclass's getBundleKey(), and
 * advances the wizard. Switching tabs or changing the filter clears the checked row, disables Next
 * and removes those bundle entries, so the bundle only holds a choice made in the list as it is
 * now shown.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.FilterEditText;
import com.esri.arcgis.app.views.FilterEditText.SoftKeyboardListener;
import com.esri.arcgis.app.views.FilterableListView;
import com.esri.arcgis.app.views.FilterableListView.FilterListener;
import com.esri.arcgis.app.views.SlidingTabStrip;
import com.esri.core.geometry.SpatialReference;

public abstract class BaseCoordinateSystemController extends BaseCorrectionProfileController implements AdapterView.OnItemClickListener, FilterEditText.SoftKeyboardListener, FilterableListView.FilterListener {

	public static final String TAG = BaseCoordinateSystemController.class.getSimpleName();

	/**
	 * Positions given to the sliding tab strip; selectTab treats any value other than the
	 * geographic position as the projected tab.
	 */
	private static final int GEOGRAPHIC_TAB_POSITION = 0;
	private static final int PROJECTED_TAB_POSITION = 1;

	protected SlidingTabStrip mSlidingTabStrip;
	private FilterableListView mCoordinateSystemListView;

	/**
	 * Adapter currently attached to the list; once the view is built it is one of the two per-tab
	 * adapters below.
	 */
	private BaseCoordinateSystemListAdapter mBaseCoordinateSystemListAdapter;
	@SuppressWarnings("rawtypes")
	private BaseCoordinateSystemListAdapter mGeographicCoordinateSystemListAdapter;
	@SuppressWarnings("rawtypes")
	private BaseCoordinateSystemListAdapter mProjectedCoordinateSystemListAdapter;

	private ViewGroup mCoordinateSystemLayout;

	public BaseCoordinateSystemController(Activity activity) {
		super(activity);
	}

	@Override
	public boolean shouldBeDisplayed() {
		// This screen is always displayed
		return true;
	}

	@Override
	public View getCustomView(LayoutInflater inflater) {

		// The layout is cached after the first inflate, so later calls return the same view with
		// its adapters and checked row intact.
		if (mCoordinateSystemLayout != null) {
			return mCoordinateSystemLayout;
		} else {
			// Inflated with a null root; createView in the base class adds the result to its own
			// container.
			mCoordinateSystemLayout = (ViewGroup) inflater.inflate(getLayoutResourceId(), null);
			mCoordinateSystemListView = (FilterableListView) mCoordinateSystemLayout.findViewById(R.id.coordinate_system_list_view);
			setupCoordinateSystemListView();

			mSlidingTabStrip = (SlidingTabStrip) mCoordinateSystemLayout.findViewById(R.id.coordinate_system_tabs);
			setupTabView((TextView) mCoordinateSystemLayout.findViewById(R.id.tab_geographic), GEOGRAPHIC_TAB_POSITION);
			setupTabView((TextView) mCoordinateSystemLayout.findViewById(R.id.tab_projected), PROJECTED_TAB_POSITION);

			return mCoordinateSystemLayout;
		}
	}

	private void setupCoordinateSystemListView() {
		mBaseCoordinateSystemListAdapter = getGeographicCoordinateSystemListAdapter();
		mCoordinateSystemListView.setAdapter(mBaseCoordinateSystemListAdapter);
		mCoordinateSystemListView.setOnItemClickListener(this);
		// Single choice mode lets getCheckedItemPosition report the one chosen row, which
		// onNextScreenClick and onDisplayed rely on.
		mCoordinateSystemListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mCoordinateSystemListView.setFilterListener(this);
		mCoordinateSystemListView.setKeyboardListener(this);
	}

	private BaseCoordinateSystemListAdapter getGeographicCoordinateSystemListAdapter() {
		if (mGeographicCoordinateSystemListAdapter == null) {
			// Built on first use only, so switching back to a tab reuses this adapter instead of
			// copying the wizard's list again.
			mGeographicCoordinateSystemListAdapter = new BaseCoordinateSystemListAdapter(mActivity, getCorrectionProfileWizard().getGeographicCoordinateSystems());
		}
		return mGeographicCoordinateSystemListAdapter;
	}

	private BaseCoordinateSystemListAdapter getProjectedCoordinateSystemListAdapter() {
		if (mProjectedCoordinateSystemListAdapter == null) {
			mProjectedCoordinateSystemListAdapter = new BaseCoordinateSystemListAdapter(mActivity, getCorrectionProfileWizard().getProjectedCoordinateSystems());
		}
		return mProjectedCoordinateSystemListAdapter;
	}

	private void setupTabView(TextView tabView, final int position) {
		// Use the theme's selectable item background
		TypedValue outValue = new TypedValue();
		// With resolveRefs set to true, resourceId holds the drawable that the theme's selectable
		// item background resolves to.
		mActivity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
		tabView.setBackgroundResource(outValue.resourceId);

		tabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(position);

			}
		});
	}

	/**
	 * The new adapter must be attached before reapplyFilter so that the current filter text
	 * applies to it. The selection is cleared last because a checked position from the old list
	 * does not point to the same item in the new one.
	 */
	final void selectTab(int position) {
		mSlidingTabStrip.setSelectedPosition(position);

		mBaseCoordinateSystemListAdapter = position == GEOGRAPHIC_TAB_POSITION ? getGeographicCoordinateSystemListAdapter() : getProjectedCoordinateSystemListAdapter();

		mCoordinateSystemListView.setAdapter(mBaseCoordinateSystemListAdapter);
		mCoordinateSystemListView.reapplyFilter();
		clearSelectedCoordinateSystem();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The bundle is written before goToNextScreen, so the values are in place when the wizard
		// moves on.
		selectCoordinateSystem(position);
		saveCoordinateSystemInBundle(position);
		getWizard().goToNextScreen();
	}

	private void selectCoordinateSystem(int position) {
		mCoordinateSystemListView.setItemChecked(position, true);
		getWizard().enableNextActionVisible();
	}

	@SuppressWarnings("unchecked")
	private void saveCoordinateSystemInBundle(int position) {
		// The position indexes the adapter's current items, which are the filtered list shown, not
		// the full list.
		BaseCoordinateSystemListAdapter.CoordinateSystem coordinateSystem = (BaseCoordinateSystemListAdapter.CoordinateSystem) mCoordinateSystemListView.getAdapter().getItem(position);
		SpatialReference spatialReference = SpatialReference.create(coordinateSystem.getWkid(), coordinateSystem.getWkt());

		// The stored WKID is the spatial reference's getLatestID(), which can differ from the WKID
		// shown in the row. For a bundle key of "SOURCE" the entries would be "WKID_SOURCE" and
		// "NAME_SOURCE".
		getWizard().getBundle().putInt("WKID_" + getBundleKey(), spatialReference.getLatestID());
		getWizard().getBundle().putString("NAME_" + getBundleKey(), coordinateSystem.getName());
	}

	private void removeCoordinateSystemFromBundle() {
		getWizard().getBundle().remove("WKID_" + getBundleKey());
		getWizard().getBundle().remove("NAME_" + getBundleKey());
	}

	@Override
	public boolean onNextScreenClick() {
		// Next is allowed only while a row is checked; INVALID_POSITION is -1.
		return mCoordinateSystemListView.getCheckedItemPosition() != ListView.INVALID_POSITION;
	}

	@Override
	public void onDisplayed() {
		// Enable next button if an item is checked
		if (mCoordinateSystemListView != null && mCoordinateSystemListView.getCheckedItemPosition() > ListView.INVALID_POSITION) {
			getWizard().enableNextActionVisible();
		}
	}

	@Override
	public void onFilter(CharSequence filter) {
		// Filtering changes which item sits at each position, so the checked row and the stored
		// values are dropped.
		clearSelectedCoordinateSystem();
	}

	private void clearSelectedCoordinateSystem() {
		mCoordinateSystemListView.clearChoices();
		getWizard().disableNextActionVisible();
		removeCoordinateSystemFromBundle();
	}

	@Override
	public void onShown() {
		// Called through the soft keyboard listener set on the list. The helper text above the
		// list is hidden while the keyboard is up and shown again when it closes.
		setHelperTextVisibility(false);

	}

	@Override
	public void onHidden() {
		setHelperTextVisibility(true);
	}

	/**
	 * Subclasses supply the suffix that keeps their bundle entries apart. They also supply the
	 * layout, which must contain the list, the tab strip and both tab views looked up in
	 * getCustomView.
	 */
	abstract protected String getBundleKey();

	abstract protected int getLayoutResourceId();

}
