/*
 * Shows the receiver datum, map datum and transformation of one correction profile, and lets the
 * user delete it. A null profile stands for the default "GPS devices" entry: its title comes from
 * a string resource and its datums read as none. onCreateView fills the views from whatever
 * profile setCorrectionProfile set beforehand. Deleting goes through a confirmation dialog,
 * removes the profile from shared preferences, refreshes the list fragment found by its tag and
 * pops this fragment off the back stack.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import com.esri.arcgis.app.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.arcgis.app.views.BaseFragment;
import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;
import com.esri.arcgis.app.views.settings.correctionprofile.model.Transformation;
import com.esri.arcgis.app.views.settings.correctionprofile.model.TransformationDescription;

import java.util.HashMap;

/**
 * Fragment to display details about a given {@link CorrectionProfile}. It has a option menu to
 * delete the profile.
 */
public class CorrectionProfileDetailFragment extends BaseFragment {

    public static final String TAG = CorrectionProfileDetailFragment.class.getSimpleName();

    /**
     * Set by setCorrectionProfile before the view is created; null means the default profile,
     * which also hides the delete item in onCreateOptionsMenu.
     */
    CorrectionProfile mCorrectionProfile;

    private TextView mGpsDatumTextView;
    private TextView mMapDatumTextView;
    private ListView mTransformationsListView;
    private TextView mNoTransformationsTextView;

    public void setCorrectionProfile(final CorrectionProfile profile) {

        mCorrectionProfile = profile;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the delete item is never offered.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_correction_profile_detail,
                container, false);

        TextView title = (TextView) view.findViewById(R.id.profileNameTextView);
        title.setText(mCorrectionProfile == null ? getActivity().getString(R.string.gps_devices)
                : mCorrectionProfile.getName());

        mGpsDatumTextView = (TextView) view.findViewById(R.id.gps_datum_text_view);
        setupGpsDatumTextView();

        mMapDatumTextView = (TextView) view.findViewById(R.id.map_datum_text_view);
        setupMapDatumTextView();

        mTransformationsListView = (ListView) view.findViewById(R.id.transformation_list);
        mNoTransformationsTextView = (TextView) view.findViewById(R.id.no_transformations_text_view);
        setupTransformationsListView();

        return view;
    }

    private void setupTransformationsListView() {

        // The list holds at most one row, the name of the profile's composite transformation. A
        // null profile, or one without a transformation, hides the list and shows the "none" text
        // instead.
        if (mCorrectionProfile != null
                && mCorrectionProfile.getCompositeGeographicTransformation() != null) {
            mTransformationsListView.setVisibility(View.VISIBLE);
            mNoTransformationsTextView.setVisibility(View.GONE);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    R.layout.list_item_transformation);
            // The description map, keyed by integer, is loaded on each call and passed to
            // Transformation with the profile's transformation to build its display name.
            HashMap<Integer, TransformationDescription> transformationsMap = TransformationUtils
                    .loadTransformationDescriptions(getActivity());
            Transformation transformation = new Transformation(transformationsMap,
                    mCorrectionProfile.getCompositeGeographicTransformation());
            adapter.add(transformation.getName());
            mTransformationsListView.setAdapter(adapter);
        } else {
            mTransformationsListView.setVisibility(View.GONE);
            mNoTransformationsTextView.setVisibility(View.VISIBLE);
            mNoTransformationsTextView.setText(R.string.correction_profile_transformation_none);
        }
    }

    private void setupMapDatumTextView() {
        mMapDatumTextView.setText(mCorrectionProfile == null ? getActivity().getString(
                R.string.correction_profile_crs_none)
                : mCorrectionProfile.getMapSRName());
    }

    private void setupGpsDatumTextView() {
        mGpsDatumTextView.setText(mCorrectionProfile == null ? getActivity().getString(
                R.string.correction_profile_crs_none)
                : mCorrectionProfile.getReceiverSRName());
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        // Clearing first drops items added by other fragments, so only this fragment's items show.
        menu.clear();
        CorrectionProfile selected = CorrectionProfileSharedPreferencesManager
                .getSelectedCorrectionProfile();
        String selectedName = selected == null ? null : selected.getName();
        // The delete item appears only for a stored profile that is not the selected one, so
        // neither the default entry nor the active profile can be deleted here. With no selection,
        // selectedName is null, equals returns false and the item is shown.
        if (mCorrectionProfile != null && !mCorrectionProfile.getName().equals(selectedName)) {
            inflater.inflate(R.menu.menu_correction_profile, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;

        if (item.getItemId() == R.id.menu_item_delete) {
            showDeleteProfileDialog();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }

    private void showDeleteProfileDialog() {

        // The dialog is built on the UI thread; the neutral button labelled OK confirms the
        // deletion and Cancel only closes the dialog.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                // The prompt resource is a format string whose placeholder receives the profile
                // name.
                mBuilder.setMessage(String.format(getActivity().getString(R.string.delete_profile_prompt),
                        mCorrectionProfile.getName()))
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface arg0, final int arg1) {

                                deleteProfile();
                            }
                        }).setNegativeButton(R.string.cancel, null);

                AlertDialog mAlert = mBuilder.create();
                mAlert.show();
            }
        });
    }

    final void deleteProfile() {
        
        // Removes the stored profile; nothing is written back if it is not found in the stored
        // list.
        CorrectionProfileSharedPreferencesManager.deleteProfile(mCorrectionProfile);

        // Now refresh the list
        CorrectionProfileFragment fragment  = (CorrectionProfileFragment) getFragmentManager()
                .findFragmentByTag(CorrectionProfileFragment.TAG);
        // The list fragment is looked up by its TAG, so it is expected to be in the same fragment
        // manager. It is refreshed before the pop so the list is current when this fragment
        // leaves.
        fragment.refresh();
        getFragmentManager().popBackStack();
    }
}
