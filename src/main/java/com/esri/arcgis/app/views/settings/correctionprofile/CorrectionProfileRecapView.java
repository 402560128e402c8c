/*
 * Shows a collapsible summary of a correction profile (receiver datum, map datum and
 * transformation) beside a field for the profile's name. Each constructor inflates the same layout
 * and looks up its child views through init, with the details hidden behind a toggle text. bind
 * fills the summary from a profile. The owner reads the typed name back with getProfileNameEntered
 * and reports a problem with setErrorMessage.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;
import com.esri.arcgis.app.views.settings.correctionprofile.model.Transformation;
import com.esri.arcgis.app.views.settings.correctionprofile.model.TransformationDescription;

import java.util.HashMap;

/**
 * View summarizing a {@link CorrectionProfile} and letting the user enter its name.
 */
public class CorrectionProfileRecapView extends LinearLayout {

    /**
     * Holds the datum and transformation views; it starts hidden and is toggled by
     * mShowProfileDetailsTextView.
     */
    View mCorrectionProfileDetails;
    TextView mShowProfileDetailsTextView;
    private EditText mProfileName;

    private CorrectionProfile mCorrectionProfile;
    private TextView mGpsDatumTextView;
    private TextView mMapDatumTextView;
    private ListView mTransformationsListView;
    private TextView mNoTransformationsTextView;

    public CorrectionProfileRecapView(final Context context) {

        super(context);
        init();
    }

    public CorrectionProfileRecapView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public CorrectionProfileRecapView(final Context context, final AttributeSet attrs,
            final int defStyle) {

        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // Inflates into this LinearLayout itself, so the layout's views become its children and
        // the findViewById calls below find them.
        inflate(getContext(), R.layout.fragment_correction_profile_wizard_recap, this);

        mCorrectionProfileDetails = findViewById(R.id.correctionProfileDetails);
        mCorrectionProfileDetails.setVisibility(View.GONE);

        mShowProfileDetailsTextView = (TextView) findViewById(R.id.secondaryTextView);
        setupShowProfileDetailsTextView();

        mProfileName = (EditText) findViewById(R.id.profileNameEditText);
        mGpsDatumTextView = (TextView) findViewById(R.id.gps_datum_text_view);
        mMapDatumTextView = (TextView) findViewById(R.id.map_datum_text_view);
        mTransformationsListView = (ListView) findViewById(R.id.transformation_list);
        mNoTransformationsTextView = (TextView) findViewById(R.id.no_transformations_text_view);
    }

    private void setupShowProfileDetailsTextView() {

        mShowProfileDetailsTextView.setText(R.string.show_profile_details);

        mShowProfileDetailsTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Each click flips the details between VISIBLE and GONE and swaps the label to
                // match: collapsed shows the "show" text and expanded shows the "hide" text.
                boolean expanded = mCorrectionProfileDetails.getVisibility() == View.VISIBLE;
                mCorrectionProfileDetails.setVisibility(expanded ? View.GONE : View.VISIBLE);
                mShowProfileDetailsTextView.setText(expanded ? R.string.show_profile_details
                        : R.string.hide_profile_details);
            }
        });
    }

    /**
     * Expects a non-null profile, since each setup method below reads it without a null check;
     * calling it again shows another profile.
     */
    public void bind(final CorrectionProfile correctionProfile) {

        mCorrectionProfile = correctionProfile;

        // Setup the profile parts
        setupGpsDatumTextView();
        setupMapDatumTextView();
        setupTransformationsListView();
    }

    private void setupTransformationsListView() {

        // The list holds one row, the composite transformation's name. Without a transformation,
        // the "no transformations" view is shown with whatever text the layout gives it.
        if (mCorrectionProfile.getCompositeGeographicTransformation() != null) {
            mTransformationsListView.setVisibility(View.VISIBLE);
            mNoTransformationsTextView.setVisibility(View.GONE);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                    R.layout.list_item_transformation);
            HashMap<Integer, TransformationDescription> transformationsMap = TransformationUtils
                    .loadTransformationDescriptions((Activity) getContext());
            Transformation transformation = new Transformation(transformationsMap,
                    mCorrectionProfile.getCompositeGeographicTransformation());
            adapter.add(transformation.getName());
            mTransformationsListView.setAdapter(adapter);
        } else {
            mTransformationsListView.setVisibility(View.GONE);
            mNoTransformationsTextView.setVisibility(View.VISIBLE);
        }
    }

    private void setupMapDatumTextView() {
        mMapDatumTextView.setText(mCorrectionProfile.getMapSRName());
    }

    private void setupGpsDatumTextView() {
        mGpsDatumTextView.setText(mCorrectionProfile.getReceiverSRName());
    }

    public String getProfileNameEntered() {

        // Returned as typed, without trimming; an empty field gives an empty string.
        return mProfileName.getText().toString();
    }

    public void setErrorMessage(final String error) {

        // Shows the message as the field's error marker; passing null clears it.
        mProfileName.setError(error);
    }
}
