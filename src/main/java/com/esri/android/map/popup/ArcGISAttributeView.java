/*
 * Renders a popup's attributes as a vertical stack of views built from one of two adapters, a
 * read-only one or an edit one, chosen by mEditMode. The read-only adapter shows the description
 * when popup info has one that is non-null and not the text "null". It falls back to plain
 * attributes if building the description adapter throws. One shared observer watches both
 * adapters, so a change in either triggers refresh, which clears all children and rebuilds them
 * from the active adapter.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;

import com.esri.core.map.popup.PopupInfo;

import java.util.Map;

public class ArcGISAttributeView extends LinearLayout implements AttributeView, PopupEditable, PopupRefreshable, PopupValid {	
	private ArcGISAttributesAdapter mReadOnlyAdapter;
	private ArcGISAttributesAdapter mEditAdapter;
	/**
	 * Starts false, so in the constructor setReadOnlyAdapter renders and setEditAdapter does not.
	 */
	public boolean mEditMode = false;
	
	Popup mPopup;
	
	public ArcGISAttributeView(Context context, Popup popup) {
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		LayoutParams lp = this.generateDefaultLayoutParams();
		// adjust the layout for attributes view
		lp.setMargins(0, 10, 0, 10);
		this.setLayoutParams(lp);
		
		mPopup = popup;		
		PopupInfo info = mPopup.mPopupInfo;
		
		// call different attribute adapter for description or attributes
		if (info == null || info.getDescription() == null
		|| info.getDescription().equalsIgnoreCase("null")) { //$NON-NLS-1$
			setReadOnlyAdapter(new ArcGISReadOnlyAttributesAdapter(context, mPopup));
		} else {
			try {
				// Any exception from the description adapter is printed, and the plain attribute
				// adapter is used instead.
				setReadOnlyAdapter(new ArcGISDescriptionAdapter(context, mPopup));
			} catch (Exception e) {
				e.printStackTrace();
				setReadOnlyAdapter(new ArcGISReadOnlyAttributesAdapter(context, mPopup));
			}
		}
		
		// call for edit adapter
		setEditAdapter(new ArcGISEditAttributesAdapter(context, mPopup));
	}
	
	// Data observer for Adapter
	private DataSetObserver mObserver = new DataSetObserver() {
         // Field initializers run before the constructor body, so this observer exists when the
         // constructor registers it with both adapters.
         @Override 
         public void onChanged() {
        	 refresh();
         } 
	};
	
	public ArcGISAttributesAdapter getReadOnlyAdapter() {
		return mReadOnlyAdapter;
	}

	public void setReadOnlyAdapter(ArcGISAttributesAdapter adapter) {
		// Check for existing adapter
		if (mReadOnlyAdapter != null) {
			// Unregistering the replaced adapter stops its later changes from triggering rebuilds.
			mReadOnlyAdapter.unregisterDataSetObserver(mObserver);
		}
		
		mReadOnlyAdapter = adapter;
		mReadOnlyAdapter.registerDataSetObserver(mObserver);
		
		// Render the view if needed
		if (!mEditMode) {
			refresh();
		}
	}

	public ArcGISAttributesAdapter getEditAdapter() {
		return mEditAdapter;
	}

	public void setEditAdapter(ArcGISAttributesAdapter adapter) {
		// Check for existing adapter
		if (mEditAdapter != null) {
			mEditAdapter.unregisterDataSetObserver(mObserver);
		}
		
		mEditAdapter = adapter;
		mEditAdapter.registerDataSetObserver(mObserver);
		
		// Render the view if needed
		if (mEditMode) {
			refresh();
		}
	}
	
	public void refresh() {
		// Remove all of the old views
		removeAllViews();
		
		// Render the adapter
		ArcGISAttributesAdapter adapter = mEditMode ? mEditAdapter : mReadOnlyAdapter;
		// The adapter is refreshed before its count is read. Each row is requested with no view to
		// reuse, and null rows are skipped.
		adapter.refresh();
		for (int i = 0; i< adapter.getCount(); i++) {
			View view = adapter.getView(i, null, this);
			if (view != null) {
				addView(view);
			}
		}
	}
	
	public void setEditMode(boolean value) {
		// Setting the current mode again does nothing and avoids a rebuild.
		if (mEditMode != value) {
			mEditMode = value;
			refresh();
		}
	}

	public Map getUpdatedAttributes() {
		return mEditAdapter != null ? mEditAdapter.getUpdatedAttributes() : null;
	}
	
	public void updateAttributes(Map value) {
		if (mEditAdapter != null)
			mEditAdapter.updateAttributes(value);
	}

	public boolean isAttributesUpdated() {
		return mEditAdapter != null ? mEditAdapter.isAttributesUpdated() : false;
	}

	public boolean isValid() {
		// Validity is checked only in edit mode, through the edit adapter cast to PopupValid.
		// Read-only mode is always valid.
		return (mEditMode && mEditAdapter != null) ? ((PopupValid) mEditAdapter).isValid() : true;
	}
}
