/*
 * A fragment that lists the features related to a parent feature in one related table. It takes
 * its list adapter from setRelatedTableFeatureListAdapter before its view is built. Its @Subscribe
 * methods react to the adapter's fetch-finished event and to feature deletions. On those events it
 * hides the progress spinner and shows a "no results" label once the list is empty. Tapping a row
 * asks the hosting activity's action provider for the "view details" action and runs it on that
 * row's feature.
 */
package com.esri.arcgis.app.views.relatedtables;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.views.RelatedTableFragment;
import com.squareup.otto.Subscribe;

import unnamed.FeatureAction;
import unnamed.FeatureItem;
import unnamed.WorkspaceProvider;

public class CollectorRelatedTableFragment extends RelatedTableFragment implements AdapterView.OnItemClickListener {

    private RelatedTableFeatureListAdapter mFeatureListAdapter;
    private ProgressBar mProgressBar;
    private TextView mNoResultsTextView;

    /**
     * Factory that stores the table name in the fragment arguments under "table_name", so it
     * survives the fragment being recreated.
     */
    public static CollectorRelatedTableFragment newInstance(String tableName) {
        CollectorRelatedTableFragment fragment = new CollectorRelatedTableFragment();
        Bundle args = new Bundle();
        args.putString("table_name", tableName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.related_table_fragment_content, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.details_fab_progress_spinner);
        mNoResultsTextView = (TextView) view.findViewById(R.id.no_results_text_view);

        ListView listView = (ListView) view.findViewById(R.id.feature_list_view);
        listView.setOnItemClickListener(this);
        // The fetched event may have been posted before this view existed, so the adapter's done
        // flag is checked here to hide the spinner and possibly show the label right away.
        if (mFeatureListAdapter != null) {
            if (mFeatureListAdapter.isFeatureQueryDone())
                onQueryFinished();
            listView.setAdapter(mFeatureListAdapter);
        } else {
            // With no adapter there is nothing to wait for, so the spinner is hidden and the label
            // is shown at once.
            onQueryFinished();
        }

        return view;
    }

    private void onQueryFinished() {
        hideProgressBar();
        showNoResultFound();
    }

    private void showNoResultFound() {
        // The label is only ever made visible here, never hidden again.
        // The fetched event can arrive before onCreateView has found the label.
        if (mNoResultsTextView != null && (mFeatureListAdapter == null || mFeatureListAdapter.getCount() == 0)) {
            // Fills the localized "no result" string with mTableName, for example the table's name
            // in place of its format placeholder.
            mNoResultsTextView.setText(String.format(getResources().getString(R.string.no_result_for_table), mTableName));
            mNoResultsTextView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
    }

    public void setRelatedTableFeatureListAdapter(RelatedTableFeatureListAdapter adapter) {
        mFeatureListAdapter = adapter;
    }

    @Subscribe
    public void onRelatedFeaturesFetched(RelatedTableFeatureListAdapter.RelatedFeaturesFetchedEvent event) {
        // The adapter assigns its item list before posting this event, so getCount in
        // showNoResultFound already sees the fetched rows.
        onQueryFinished();
    }

    @Subscribe
    public void onRelatedFeaturesDeleted(CollectionTool.FeatureDeletedEvent event) {
        // A deletion can empty the list; the label only appears if the count has reached zero.
        showNoResultFound();
    }

    @Override
    public void onDestroyView() {
        //unregister the event bus listener
        if (mFeatureListAdapter != null) {
            mFeatureListAdapter.unregister();
        }
        mFeatureListAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeatureItem featureItem;
        FeatureAction action;

        // Ignores clicks when there is no adapter or no rows.
        if (null == mFeatureListAdapter || mFeatureListAdapter.getCount() <= 0) return;

        Activity activity = getActivity();
        // Clicks do nothing unless the hosting activity is a WorkspaceProvider; a null action from
        // the provider is also skipped.
        if (activity instanceof WorkspaceProvider) {
            featureItem = mFeatureListAdapter.getItem(position);
            action = ((WorkspaceProvider) activity).getActionProvider()
                    .getAction(featureItem, getString(R.string.action_view_details));
            if (null != action) {
                action.run(featureItem, null);
            }
        }
    }
}
