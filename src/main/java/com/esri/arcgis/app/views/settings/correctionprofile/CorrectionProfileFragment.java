/*
 * Lists the stored correction profiles in a single-choice list, with a footer row that starts
 * creating a new profile. The row checked on display comes from the selected profile in shared
 * preferences. A tap writes the new selection back through
 * CorrectionProfileSharedPreferencesManager.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import com.esri.arcgis.app.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.esri.arcgis.app.views.BaseFragment;
import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;

/**
 * Fragment listing the correction profiles. It lets the user select a profile or add a new one.
 */
public class CorrectionProfileFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    public static final String TAG = CorrectionProfileFragment.class.getSimpleName();

    private CorrectionProfileAdapter mAdapter;
    private ListView mProfileListView;
    private View mAddProfileView;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_correction_profile,
                container, false);
        mProfileListView = (ListView) view.findViewById(R.id.profileList);
        setupProfileListView(inflater);
        return view;
    }

    private void setupAddProfileView() {

        mAddProfileView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // A new task is created on each click because an AsyncTask instance can execute
                // only once; it opens the wizard when its data is ready.
                new CoordinateSystemLoadingAsyncTask(getActivity()).execute();
            }
        });
    }

    private void setupProfileListView(final LayoutInflater inflater) {

        mAddProfileView = inflater.inflate(R.layout.list_item_add, mProfileListView, false);
        setupAddProfileView();
        // The footer is added before setAdapter, as ListView requires on older platform versions.
        mProfileListView.addFooterView(mAddProfileView);
        mAdapter = new CorrectionProfileAdapter(getActivity());
        mProfileListView.setAdapter(mAdapter);
        mProfileListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mProfileListView.setOnItemClickListener(this);

        // By default check the first item, the default profile
        int position = 0;
        // With no stored selection, row 0, the default profile, stays checked; otherwise the row
        // the adapter reports for the selected profile is checked.
        CorrectionProfile selected = CorrectionProfileSharedPreferencesManager
                .getSelectedCorrectionProfile();
        if (selected != null) {
            position = mAdapter.getItemPosition(selected);
        }
        mProfileListView.setItemChecked(position, true);
    }

    public void refresh() {

        // Tells the list to redraw from the adapter; the detail fragment calls this after deleting
        // a profile.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position,
            final long id) {
        mProfileListView.setItemChecked(position, true);

        // Row 0 is the default profile, which is chosen by clearing the stored selection rather
        // than by storing a profile.
        if (position == 0) {
            CorrectionProfileSharedPreferencesManager.selectDefaultCorrectionProfile();
        } else {
            CorrectionProfileSharedPreferencesManager.selectCorrectionProfile(mAdapter
                    .getItem(position));
        }
    }
}
