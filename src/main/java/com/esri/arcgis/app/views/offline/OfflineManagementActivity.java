package com.esri.arcgis.app.views.offline;

import com.esri.arcgis.app.R;
import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.views.CollectorSpinnerTitleViewAdapter;
import com.esri.arcgis.app.views.CollectorSpinnerTitleViewAdapter.TitleViewHolder;
import com.squareup.otto.Subscribe;

import unnamed.AttachmentUtil;
import unnamed.CollectorGroupManager;
import unnamed.EventBus;
import unnamed.TpkAddedEvent;

/**
 * A single activity for managing offline maps and browsing basemaps.
 */

public class OfflineManagementActivity extends Activity {

	ProgressDialog mProgressDialog;

	ManageFragment mManagerFragment;

	private boolean mRotating;
	private boolean mFirstInit;
	private boolean mWaitingForTpk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean isTablet = getResources().getBoolean(R.bool.IsTablet);
		// if tablet, then we don't want it flipped
		// if *not* tablet, then we don't want it in portrait
		// otherwise, in either of these two cases, we're rotating
		int orientation = getResources().getConfiguration().orientation;
		// When true, the layout is not built here. It is built in onConfigurationChanged, which
		// the orientation change is expected to trigger.
		mRotating = (isTablet && orientation != Configuration.ORIENTATION_PORTRAIT)
				|| (!isTablet && orientation != Configuration.ORIENTATION_LANDSCAPE);

		AttachmentUtil.lockOrientation(this);

		/*
		 * Don't need to worry about resuming when rotating, but if we have no
		 * saved state then we're definitely starting a new session.
		 */
		mFirstInit = (savedInstanceState == null);

		/* We can start up if we're not rotating. */
		if (mRotating == false) {
			init(mFirstInit);
		}
	}

	private void init(boolean firstInit) {

		setContentView(R.layout.activity_browse2_content);

		ActionBar actionBar = getActionBar();
		/* Back button */
		actionBar.setDisplayHomeAsUpEnabled(true);
		/* No title */
		actionBar.setDisplayShowTitleEnabled(false);

		/* Tabs replaced with a spinner menu. */
		actionBar.setCustomView(R.layout.action_bar_spinner);
		actionBar.setDisplayShowCustomEnabled(true);

		// Adding the fragment again on restore would put a second copy in the container.
		if (firstInit) {
			/* Create the manage fragment */
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			mManagerFragment = ManageFragment.newInstance(false);
			ft.add(R.id.browse2_content, mManagerFragment, ManageFragment.TAG).commit();
		} else {
			mManagerFragment = (ManageFragment) getFragmentManager().findFragmentByTag(
					ManageFragment.TAG);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Builds the content view only for the rotation expected at start-up.
		if (mRotating) {
			init(mFirstInit);
			mRotating = false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retItem;

		switch (item.getItemId()) {

			case android.R.id.home: {
				finish();
				overridePendingTransition(0, 0);
				retItem = true;
				break;
			}

			default: {
				retItem = super.onOptionsItemSelected(item);
				break;
			}
		}

		return retItem;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final Spinner navigationMenuSpinner = (Spinner) findViewById(R.id.spinner_nav);

		if (navigationMenuSpinner != null) {
			final String manageMapsTitle = getString(R.string.install_remove_offline_maps);
			final String browseBasemapsTitle = getString(R.string.browse_basemaps);

			/* Start with Map Management active */
			String[] menuTitles = { manageMapsTitle, browseBasemapsTitle };

			final CollectorSpinnerTitleViewAdapter adapter = new CollectorSpinnerTitleViewAdapter(
					getString(R.string.offline_management), menuTitles, this);
			navigationMenuSpinner.setAdapter(adapter);

			navigationMenuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				// The spinner reports its initial selection once. Skip it for position 0, since
				// the fragment already shows map items. A preselected basemap entry still runs
				// through.
				private boolean firstTime = true;

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (firstTime) {
						firstTime = false;
						if (position == 0) {
							return;
						}
					}
					TitleViewHolder holder = (TitleViewHolder) view.getTag();
					CharSequence menuSelection = holder.subTitleTxt.getText();
					// The choice is matched by its displayed subtitle, ignoring case, so the two
					// titles must stay distinct.
					if (menuSelection.toString().equalsIgnoreCase(getString(R.string.install_remove_offline_maps))) {
						mManagerFragment.selectOfflineItems(false);
					} else {
						// The fragment switches to basemaps only when a successful TpkAddedEvent
						// arrives. Until an event arrives the dialog stays up.
						notifyTpkDeployment();
						/* Wait for the TPK deployment event */
						// Set first: register can deliver a produced event, whose handler clears it.
						mWaitingForTpk = true;
						EventBus.getInstance().register(OfflineManagementActivity.this);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			CollectorGroupManager groupManager = (CollectorGroupManager) ArcGISApp.getInstance()
					.getSession();
			// With no offline maps, selecting basemaps here leads the listener into the basemap
			// branch.
			if (groupManager.getOfflineGroup().getCount() < 1) {
				/* Our default view is for Basemaps */
				navigationMenuSpinner.setSelection(adapter.getPosition(browseBasemapsTitle));
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Subscribe
	public void manageBasemaps(TpkAddedEvent event) {
		// Any event ends the wait; only a successful one switches to basemaps.
		/* Only respond to this once */
		EventBus.getInstance().unregister(this);
		mWaitingForTpk = false;
		dismissTpkDeploymentNotification();
		if (event.success) {
			mManagerFragment.selectOfflineItems(true);
		}
	}

	final void notifyTpkDeployment() {
		// Can be called from any thread. The dialog is created once and only shown if not already
		// showing, so repeated selections do not stack dialogs.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(OfflineManagementActivity.this);
					mProgressDialog.setMessage(getString(R.string.please_wait_deploying_basemap));
					mProgressDialog.setCancelable(false);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				}
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		});
	}

	private void dismissTpkDeploymentNotification() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (mWaitingForTpk) {
			EventBus.getInstance().unregister(this);
			mWaitingForTpk = false;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		/* Just close and don't apply any animations */
		finish();
		overridePendingTransition(0, 0);
	}
}
