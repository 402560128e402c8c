/*
 * Builds a correction profile step by step in the wizard's shared bundle. Two
 * CoordinateSystemController steps store the receiver and map systems under their keys.
 * TransformationController then offers the datum transformations that match that pair, and
 * RecapController takes a name and saves the profile. createNextWizardController picks each next
 * step from the type and bundle key of the current one, and hasNext ends the chain at the recap.
 * The coordinate system lists stay empty until load has filled them from a raw JSON resource.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.settings.BaseWizardController;
import com.esri.arcgis.app.views.settings.WizardFragment;
import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;
import com.esri.arcgis.app.views.settings.correctionprofile.model.Transformation;
import com.esri.core.geometry.CompositeGeographicTransformation;
import com.esri.core.geometry.SpatialReference;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * The wizard that creates a correction profile: the receiver's coordinate system, the map's, a
 * datum transformation between them when one is known, then a name. Done saves the profile.
 */
public class CorrectionProfileWizardFragment extends WizardFragment {

    /**
     * Filled only by load and never cleared, so calling load twice lists every system twice.
     */
    private final List<BaseCoordinateSystemListAdapter.CoordinateSystem> mGeographicCoordinateSystems = new ArrayList<>();
    private final List<BaseCoordinateSystemListAdapter.CoordinateSystem> mProjectedCoordinateSystems = new ArrayList<>();

    /**
     * Reads the coordinate systems the wizard offers, from res/raw/coordinate_systems.json.
     */
    public void load(Activity activity) throws IOException {
        InputStream in = activity.getResources().openRawResource(R.raw.coordinate_systems);
        try {
            JsonParser parser = JsonUtils.createParser(in);
            // Moves onto the outer START_OBJECT, so each turn of the loop below starts on one
            // group's field name.
            parser.nextToken();
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                // Only a group named "projected" goes to the projected list; a group with any
                // other name is added to the geographic list.
                List<BaseCoordinateSystemListAdapter.CoordinateSystem> list = "projected".equals(parser.getCurrentName())
                        ? mProjectedCoordinateSystems : mGeographicCoordinateSystems;
                // Moves onto the group's START_ARRAY, so the inner loop lands on one START_OBJECT
                // per entry and stops at END_ARRAY.
                parser.nextToken();
                while (parser.nextToken() == JsonToken.START_OBJECT) {
                    // The loop relies on fromJson leaving the parser on the entry's END_OBJECT;
                    // otherwise the next token would not be the following START_OBJECT.
                    list.add(BaseCoordinateSystemListAdapter.CoordinateSystem.fromJson(parser));
                }
            }
        } finally {
            // The stream is closed even when parsing throws, and the IOException still reaches the
            // caller.
            in.close();
        }
    }

    public List getGeographicCoordinateSystems() {
        return mGeographicCoordinateSystems;
    }

    public List getProjectedCoordinateSystems() {
        return mProjectedCoordinateSystems;
    }

    @Override
    public BaseWizardController createNextWizardController(BaseWizardController currentController) {
        Activity activity = getActivity();
        // A null controller means the wizard is just starting, so the first step picks the
        // receiver's system.
        if (currentController == null) {
            return new CoordinateSystemController(activity, CorrectionProfile.RECEIVER_COORDINATE_SYSTEM_KEY, R.string.correction_profile_receiver_sr_selection_step_title);
        } else if (currentController instanceof CoordinateSystemController
                && CorrectionProfile.RECEIVER_COORDINATE_SYSTEM_KEY.equals(((CoordinateSystemController) currentController).getBundleKey())) {
            // The map step reuses the same controller class and differs only in its bundle key and
            // title.
            return new CoordinateSystemController(activity, CorrectionProfile.MAP_COORDINATE_SYSTEM_KEY, R.string.correction_profile_wizard_map_sr_selection_title);
        } else if (currentController instanceof CoordinateSystemController) {
            // A coordinate system step whose key is not the receiver's is the map step, so the
            // transformation step comes next.
            return new TransformationController(activity);
        }
        // Any other controller, normally the transformation step, is followed by the recap.
        return new RecapController(activity);
    }

    @Override
    public boolean hasNext(BaseWizardController currentController) {
        // Only the recap is the last step; every other step reports that a next one exists.
        return !(currentController instanceof RecapController);
    }

    /**
     * Picks one coordinate system, kept in the bundle under its key.
     */
    static class CoordinateSystemController extends BaseCoordinateSystemController {
        /**
         * Returned by getBundleKey; createNextWizardController compares it to tell the receiver
         * step from the map step.
         */
        private final String mBundleKey;
        private final int mStepTextResId;

        CoordinateSystemController(Activity activity, String bundleKey, int stepTextResId) {
            super(activity);
            mBundleKey = bundleKey;
            mStepTextResId = stepTextResId;
        }

        @Override
        public String getStepText() {
            return mActivity.getString(mStepTextResId);
        }

        @Override
        protected String getBundleKey() {
            return mBundleKey;
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.base_correction_profile_layout;
        }
    }

    /**
     * Picks the datum transformation from the receiver's system to the map's; shown only when one
     * is known for the two.
     */
    static class TransformationController extends BaseCorrectionProfileController implements AdapterView.OnItemClickListener {
        /**
         * Built anew by shouldBeDisplayed. The same list instance backs the adapter, and
         * onItemClick indexes it by click position, so rows and entries line up.
         */
        private List<Transformation> mTransformations;
        /**
         * The matches as geometry objects, from which mTransformations is built in the same order.
         */
        private List<CompositeGeographicTransformation> mCompositeTransformations;

        TransformationController(Activity activity) {
            super(activity);
        }

        @Override
        public String getStepText() {
            return mActivity.getString(R.string.correction_profile_wizard_transformation_selection_title);
        }

        @Override
        public boolean shouldBeDisplayed() {
            Bundle bundle = getWizard().getBundle();
            // Drops a pick from an earlier visit, so the next button stays blocked until a
            // transformation is chosen again for the current pair of systems.
            bundle.remove(CorrectionProfile.TRANSFORMATION_KEY);
            // Each wkid is read under WKID_PREFIX plus its step's key; Bundle.getInt gives 0 when
            // the key is missing.
            int receiver = bundle.getInt(CorrectionProfile.WKID_PREFIX + CorrectionProfile.RECEIVER_COORDINATE_SYSTEM_KEY);
            int map = bundle.getInt(CorrectionProfile.WKID_PREFIX + CorrectionProfile.MAP_COORDINATE_SYSTEM_KEY);
            mTransformations = new ArrayList<>();
            try {
                // The receiver wkid is used as stored. The map wkid is replaced by the id of its
                // geographic coordinate system, so a projected map system is matched through its
                // underlying datum.
                mCompositeTransformations = TransformationUtils.findTransformations(mActivity, receiver, SpatialReference.create(map).getGCS().getID());
                for (CompositeGeographicTransformation cgt : mCompositeTransformations) {
                    // loadTransformationDescriptions reads and parses the whole file again for
                    // every match.
                    mTransformations.add(new Transformation(TransformationUtils.loadTransformationDescriptions(mActivity), cgt));
                }
            } catch (IOException e) {
                // A read failure is logged and keeps what was built before it; if nothing was
                // built, the step is skipped.
                Log.e(TransformationListAdapter.TAG, "Could not read the transformations", e);
            }
            // The step appears only when at least one transformation matches; otherwise no
            // transformation is stored in the bundle.
            return !mTransformations.isEmpty();
        }

        @Override
        protected View getCustomView(LayoutInflater inflater) {
            ListView listView = new ListView(mActivity);
            // Single-choice mode keeps one row checked, which matches the single transformation
            // stored in the bundle.
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new TransformationListAdapter(mActivity, mTransformations));
            listView.setOnItemClickListener(this);
            return listView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stores the chosen transformation as JSON, replacing any earlier pick, then makes the
            // next action visible.
            getWizard().getBundle().putString(CorrectionProfile.TRANSFORMATION_KEY, mTransformations.get(position).toJson());
            getWizard().enableNextActionVisible();
        }

        @Override
        public boolean onNextScreenClick() {
            // Returns false until a row has been tapped, so the wizard cannot leave this step
            // without a choice.
            return getWizard().getBundle().containsKey(CorrectionProfile.TRANSFORMATION_KEY);
        }
    }

    /**
     * Shows the profile and takes its name; Done saves it unless the name is empty or taken.
     */
    static class RecapController extends BaseCorrectionProfileController {
        /**
         * Created in getCustomView and then used by onDisplayed and onDoneClick, so the view has
         * to exist before either of them runs.
         */
        private CorrectionProfileRecapView mRecapView;

        RecapController(Activity activity) {
            super(activity);
        }

        @Override
        public String getStepText() {
            return mActivity.getString(R.string.correction_profile_settings_correction_profile_name);
        }

        @Override
        public boolean shouldBeDisplayed() {
            // The recap is always shown, even when the transformation step was skipped.
            return true;
        }

        @Override
        protected View getCustomView(LayoutInflater inflater) {
            mRecapView = new CorrectionProfileRecapView(mActivity);
            return mRecapView;
        }

        @Override
        public void onDisplayed() {
            // Builds an unnamed profile from the bundle just for display; the name is taken later
            // from the recap view.
            mRecapView.bind(new CorrectionProfile(null, getWizard().getBundle()));
            getWizard().enableNextActionVisible();
        }

        @Override
        public boolean onDoneClick() {
            // Surrounding spaces are dropped: "  " counts as empty, and " a " is checked and saved
            // as "a".
            String name = mRecapView.getProfileNameEntered().trim();
            if (name.isEmpty()) {
                mRecapView.setErrorMessage(mActivity.getString(R.string.correction_profile_enter_a_name_error_message));
                return false;
            }
            // A name that getProfile already finds is refused with an error, and false is returned
            // just as for an empty name.
            if (CorrectionProfileSharedPreferencesManager.getProfile(name) != null) {
                mRecapView.setErrorMessage(mActivity.getString(R.string.correction_profile_name_already_exists_error_message));
                return false;
            }
            // Saves a profile built from the same bundle the recap showed, now carrying the
            // trimmed name.
            CorrectionProfileSharedPreferencesManager.saveProfile(new CorrectionProfile(name, getWizard().getBundle()));
            // Refreshes the profile list fragment if one is found by its tag, so the new profile
            // appears there; if none is found, nothing else happens.
            CorrectionProfileFragment list = (CorrectionProfileFragment) mActivity.getFragmentManager().findFragmentByTag(CorrectionProfileFragment.TAG);
            if (list != null) {
                list.refresh();
            }
            return true;
        }
    }
}
