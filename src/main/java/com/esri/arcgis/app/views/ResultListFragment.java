/*
 * Lists the current results of a CollectionWorkspace while an action mode is shown. Attaching
 * starts the action mode, whose creation sets the title to the current provider's label and wires
 * a clear item. Clicking a row selects that result, and both a chosen feature action and clearing
 * finish the action mode. Every end of the action mode pops the back stack, which closes the list.
 * A fragment re-created without a workspace pops itself at once.
 */
package com.esri.arcgis.app.views;

import android.app.Activity;
import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.esri.arcgis.app.R;

import unnamed.CollectionWorkspace;
import unnamed.FeatureAction;
import unnamed.ResultProvider;

public class ResultListFragment extends ListFragment
		implements ActionMode.Callback, ResultListAdapter.FeatureActionClickListener {

    //region Private members

	CollectionWorkspace mWorkspace;
	/**
	 * Set in onCreateActionMode; the click handlers call finish on it, so they depend on the mode
	 * started in onAttach.
	 */
	ActionMode mMode;

	//endregion

	//region Public methods

	public static ResultListFragment newInstance(CollectionWorkspace workspace) {
		ResultListFragment result = new ResultListFragment();
		// Kept only in a field, so it is lost when the system re-creates the fragment; onAttach
		// handles that case.
		result.mWorkspace = workspace;
		return result;
	}

	//endregion

	//region Overridden methods

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);
		result.setBackgroundColor(Color.WHITE);
		return result;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Selecting the result comes first; finishing the mode then closes the list through
		// onDestroyActionMode.
		mWorkspace.getResultManager().selectResultForCurrentResultProvider(position);
		mMode.finish();
	}

	private void dismiss() {
		// Null while the fragment is not attached, in which case nothing is popped.
		if (getFragmentManager() != null) {
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void setListAdapter(ListAdapter adapter) {
		if(adapter instanceof ResultListAdapter) {
            final ResultListAdapter resultListAdapter = (ResultListAdapter)adapter;
            // This lets a chosen feature action finish the mode and so close the list.
            resultListAdapter.setFeatureActionClickListener(this);
        }
		super.setListAdapter(adapter);
	}

    //endregion

    //region Implementation of FeatureActionClickListener interface

	@Override
	public void onFeatureActionClicked(FeatureAction action) {
		mMode.finish();
	}

    //endregion

    //region Overridden methods

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Made again by the system (e.g. after a rotation), the list has no workspace: the results
		// it listed went with the old screen, so it closes.
		if (mWorkspace == null) {
			dismiss();
			return;
		}
		// This fragment is the callback, so onCreateActionMode runs next.
		activity.startActionMode(this);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mMode = mode;
		// The provider is captured once, so the clear item acts on this provider even if the
		// current one changes later.
		final ResultProvider provider = mWorkspace.getResultManager().getCurrentResultProvider();
		mMode.setTitle(provider.getLabel());
		final MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.results_dropdown, menu);

        MenuItem clearItem = menu.findItem(R.id.action_clear_results);
        clearItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The selection is cleared and the provider removed before the mode finishes and
                // the list closes.
                provider.clearSelection();
                mWorkspace.getResultManager().removeResultProvider(provider);
                mMode.finish();
                return true;
            }
        });

        return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		// False: nothing in the menu changes after creation.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		// The clear item's own listener returns true, so its clicks never reach this callback.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		// Every way the mode ends, back or done included, pops the back stack.
		dismiss();
	}

    //endregion
}
