/*
 * Shows a dialog for editing one location provider's antenna height and, for providers that carry
 * location services settings, whether location services are used. The caller sets the provider
 * with setLocationProvider before the dialog is shown. onCreateView fills the views from that
 * provider. onDismiss writes the edited values back, saves the provider through
 * LocationProviderStore and asks the LocationProviderFragment registered under its tag to refresh.
 */
package com.esri.arcgis.app.views.settings.locationprovider;

import com.esri.arcgis.app.R;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import unnamed.LocationProvider;
import unnamed.LocationProviderStore;
import unnamed.LocationServicesSettings;
import unnamed.LocationServicesUse;

public class LocationProviderDetailFragment  extends DialogFragment {

	public static final String TAG = LocationProviderDetailFragment.class.getSimpleName();
	/**
	 * Provider being edited, shared by view setup and onDismiss; the antenna height setup reads it
	 * without a null check, so it must be set before onCreateView runs.
	 */
	LocationProvider mLocationProviderItem;
	NumberFormat mNumberFormat;
	AntennaHeightEditText mAntennaHeight;
	CheckBox mUseLocationServices;
	private TextView mLearnMoreLink;
	
	public LocationProviderDetailFragment(){
		super();
	}
	    
    public void setLocationProvider(LocationProvider providerItem){
    	mLocationProviderItem = providerItem;
    }


    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
        Bundle savedInstanceState) {  
        // A new instance per view, so the pattern applied in setupAntennaHeightTextView changes
        // only this dialog's format.
        mNumberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        
        String title = mLocationProviderItem == null ? getActivity().getString(R.string.locationprovider_new)
        		: mLocationProviderItem.getDeviceName();
        getDialog().setTitle(title);
        View view = inflater.inflate(R.layout.location_provider_detail,
                container, false);
        
        
        mAntennaHeight = (AntennaHeightEditText) view.findViewById(R.id.text_antenna_height);
        setupAntennaHeightTextView();
        mLearnMoreLink = (TextView) view.findViewById(R.id.text_location_service_learnmore);
        // LinkMovementMethod makes the links in the learn-more text respond to taps.
        mLearnMoreLink.setMovementMethod(LinkMovementMethod.getInstance()); 
        
        mUseLocationServices = (CheckBox) view.findViewById(R.id.checkbox_use_location_service);
        setupUseLocationServiceCheckBox();
        
        return view;  
    }

    /**
     * Shows the checkbox and link only for providers with location services settings and maps the
     * stored setting onto the box: FORCE_USE is checked and disabled so the user cannot clear it,
     * DONT_USE is unchecked and USE is checked, both left enabled. Other providers hide both views
     * with GONE so they take no space.
     */
    private void setupUseLocationServiceCheckBox() {
    	if(mLocationProviderItem instanceof LocationServicesSettings) {
    		mUseLocationServices.setVisibility(View.VISIBLE);
    		mLearnMoreLink.setVisibility(View.VISIBLE);
    		LocationServicesSettings lsProvider = (LocationServicesSettings) mLocationProviderItem;
    		switch(lsProvider.getLocationServicesUse()){
    		case FORCE_USE:
    			mUseLocationServices.setChecked(true);
    			mUseLocationServices.setEnabled(false);
    			break;
    		case DONT_USE:
    			mUseLocationServices.setChecked(false);
    			mUseLocationServices.setEnabled(true);
    			break;
    		case USE:
    			mUseLocationServices.setChecked(true);
    			mUseLocationServices.setEnabled(true);
    			break;
    		}
    		// Registered after the initial setChecked calls, so filling the view does not write
    		// back to the provider; each later user toggle stores USE or DONT_USE at once.
    		mUseLocationServices.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            ((LocationServicesSettings) mLocationProviderItem).setLocationServicesUse(
		            		mUseLocationServices.isChecked() ? LocationServicesUse.USE : LocationServicesUse.DONT_USE );
				}
			});
    	} else {
    		mUseLocationServices.setVisibility(View.GONE);
    		mLearnMoreLink.setVisibility(View.GONE);
    	}
		
	}

	/**
	 * Formats the stored height with the pattern from resources; the cast requires the
	 * default-locale format to be a DecimalFormat and throws ClassCastException otherwise.
	 */
	private void setupAntennaHeightTextView(){
     ((DecimalFormat) mNumberFormat).applyPattern(getActivity().getString(R.string.antenna_height_pattern));
        mAntennaHeight.setText(mNumberFormat.format(mLocationProviderItem.getAntennaHeight()));
       
    }

    @Override
    public void onResume() {
    	          super.onResume();
    	          Dialog dialog = getDialog();

    	        // getDialog returns null when the fragment is not shown as a dialog; otherwise the
    	        // window spans the full height while its width follows the content.
    	        if (dialog != null) {
    	            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    	            int height = ViewGroup.LayoutParams.MATCH_PARENT;
    	            dialog.getWindow().setLayout(width, height);
    	        }
    	}
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        Float antennaHeight = mAntennaHeight.getAntennaHeightValue();
        // An unparsable height is reported and the previous height is kept; the other settings
        // are still saved and super.onDismiss is always called.
        if(Float.isNaN(antennaHeight)){
        	Toast.makeText(getActivity(), R.string.antenna_height_invalid_value, Toast.LENGTH_LONG).show();
        	
        } else {
        	mLocationProviderItem.setAntennaHeight(antennaHeight);
        }
        	LocationProviderStore.saveProvider(mLocationProviderItem);
        	
        	if(mLocationProviderItem instanceof LocationServicesSettings) {
        		// Checked and enabled gives USE, checked but disabled (the FORCE_USE state from
        		// setup) keeps FORCE_USE, and unchecked gives DONT_USE.
        		LocationServicesUse pUseLocationService = mUseLocationServices.isChecked() ?
        					(mUseLocationServices.isEnabled() ? LocationServicesUse.USE : LocationServicesUse.FORCE_USE) : LocationServicesUse.DONT_USE;
        		((LocationServicesSettings) mLocationProviderItem).setLocationServicesUse(pUseLocationService);
        	}
        	// The list fragment is found by its tag and refreshed so that it shows the saved
        	// values.
        	LocationProviderFragment locationProviderFragment = (LocationProviderFragment) getFragmentManager().findFragmentByTag(LocationProviderFragment.TAG);
        	locationProviderFragment.refresh();
        	
			super.onDismiss(dialog);
		
    }

}
