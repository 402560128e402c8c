/*
 * Lets the user pick a feature type for a related table from rows supplied by
 * RelatedTableFeatureTypeDialogAdapter, which is also told the chosen position through
 * onItemSelected. The adapter must be set before onCreate, and with exactly one row the choice is
 * made at once and nothing is shown. On screens whose smallest width is at least 600dp the
 * fragment shows as a dialog; otherwise it is added into the inherited container view and sets the
 * action bar title, which dismiss(Activity) later resets.
 */
package com.esri.arcgis.app.views.relatedtables;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.views.NavigableDialogFragment;

import unnamed.ClassUtils;
import unnamed.UiUtils;

/**
 * Related table feature types dialog
 */
public class RelatedTableFeatureTypeDialogFragment extends NavigableDialogFragment implements
        AdapterView.OnItemClickListener {

    public static final String TAG = ClassUtils.getSimpleName(RelatedTableFeatureTypeDialogFragment.class);

    /**
     * Holds both the rows and the selection callback; this class never puts it in instance state.
     */
    private RelatedTableFeatureTypeDialogAdapter mAdapter;

    public static RelatedTableFeatureTypeDialogFragment newInstance() {
        return new RelatedTableFeatureTypeDialogFragment();
    }

    /**
     * Must be called before the fragment is created; a fragment created without an adapter, as the
     * system recreates it, dismisses itself.
     */
    public void setRelatedTableFeatureTypeDialogAdapter(RelatedTableFeatureTypeDialogAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mAdapter == null) {
            dismiss();
            return;
        }

        // A single row needs no input, so position 0 is reported and the fragment closes. Zero
        // rows fall through and show the empty view instead.
        if (mAdapter.getCount() == 1) {
            mAdapter.onItemSelected(0);

            //dismiss the dialog since there is nothing to do here
            dismiss();
        }
    }

    @Override
    public void show(Context context, FragmentManager fragmentManager, String tag) {
        // Narrow screens add the fragment into mContainerViewId, committing with state loss
        // allowed so the transaction does not throw once the activity has saved its state.
        if (UiUtils.isSmallestWidthAbove600dp(context)) {
            super.show(fragmentManager, tag);
        } else {
            // Narrow screens: add the fragment into the container instead of showing a dialog
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(mContainerViewId, this, tag);
            ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss(Activity activity) {
        // Only the narrow, in-layout mode changed the title, so only it restores the map title.
        if (!UiUtils.isSmallestWidthAbove600dp(activity)) {
            resetMapTitle();
        }

        super.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!UiUtils.isSmallestWidthAbove600dp(getActivity())) {
            UiUtils.setDialogWidthFullHeightWrap(getActivity(), getDialog());
        } else {
            // Wide screens fix the dialog width at 600dp converted to pixels and let the height
            // wrap.
            getDialog().getWindow().setLayout(UiUtils.dpToPx(600), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a CollectorMapActivity or this cast throws ClassCastException.
        mWorkspace = ((CollectorMapActivity) activity).getWorkspace();
    }

    @Override
    protected View initializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Views are built only on a fresh creation; with saved state this returns null.
        if (savedInstanceState == null) {
            view = inflater.inflate(R.layout.related_table_feature_type_dialog_view, container, false);
            UiUtils.setDialogHeaderTitle(view, getString(R.string.dialog_title_feature_type));

            ListView listView = (ListView) view.findViewById(R.id.feature_type_list);
            TextView emptyView = (TextView) view.findViewById(R.id.empty_view);

            // An empty adapter shows the empty text instead of the list, and no click listener is
            // attached.
            if (mAdapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                listView.setOnItemClickListener(this);
                listView.setAdapter(mAdapter);
            }
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Set the title of the ActionBar in non-dialog mode
        if (!mShownAsDialog && getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle(getString(R.string.dialog_title_feature_type));
        }

        return mDialogView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first means that on narrow screens the map title is already restored before
        // the adapter reacts to the selection.
        dismiss(getActivity());

        mAdapter.onItemSelected(position);
    }

}
