/*
 * Holds one feature with its popup info and credentials, and a layout whose title, attributes,
 * media and attachments views are shown by a lazily built PopupView. Every public constructor
 * funnels into the four-argument one, which only stores context, info, feature and layout; the
 * longer chains then set credentials and, when asked, create the default views. Attribute and
 * attachment calls go through the layout's views, cast to AttributeView or AttachmentView. Edit
 * mode is pushed to the PopupView only once it exists; the editable, deletable and geometry-update
 * flags are only stored and returned here.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.esri.android.map.MapView;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

import java.util.List;
import java.util.Map;

public class Popup {

  /**
   * Read directly by ArcGISValueFormat's Popup constructor; never assigned in this class, so it
   * stays null unless a subclass or same-package code sets it.
   */
  protected FeatureType mFeatureType;
	private Context mContext;
	PopupInfo mPopupInfo;
	/**
	 * The feature shown; it may be any Feature, and getGraphic returns it only when it is a
	 * Graphic.
	 */
	Feature mGraphic;
	UserCredentials mCredentials;

	private PopupLayout mLayout;

	/**
	 * Created on the first getPopupView call and dropped by releasePopupView; refresh and
	 * setEditMode leave it alone while it is null.
	 */
	private PopupView mPopupView = null;
	private InternalPopupListener mInternalPopupListener;

	private boolean mEditMode = false;
  private boolean mEditable = false;
  private boolean mDeletable = false;
  private boolean mAllowGeometryUpdate = false;
  private PopupListener mPopupListener;
	
	public Popup(Context context, Feature graphic) {
		this(context, null, graphic);
	}

	public Popup(Context context, PopupInfo popupInfo, Feature graphic) {
		this(context, popupInfo, graphic, createDefaultLayout(context), true);
	}
	
	public Popup(Context context, PopupInfo popupInfo, Feature graphic, PopupLayout layout, boolean createViews) {
	  this(context, popupInfo, graphic, layout, createViews, null);
	}

	public Popup(Context context, PopupInfo popupInfo, Feature graphic, PopupLayout layout, boolean createViews, UserCredentials credentials) {
		// A null layout is replaced with the default one, and views are created only after the
		// layout is stored because createDefaultViews installs them into mLayout.
		this(context, popupInfo, graphic, layout == null ? createDefaultLayout(context) : layout);
		mCredentials = credentials;
		if (createViews) {
			createDefaultViews(context);
		}
	}

  /**
   * Builds the four default views bound to this popup and installs each into the current layout;
   * it reads mContext, so it must run after the fields are set.
   */
  private void createDefaultViews(Context context) {
    ArcGISTitleView titleView = new ArcGISTitleView(mContext,
        this);
    mLayout.setTitleView(titleView);
    
    ArcGISAttributeView attributesView = new ArcGISAttributeView(mContext,
        this);
    mLayout.setAttributesView(attributesView);

    ArcGISMediaView mediaView = new ArcGISMediaView(mContext, this);
    mLayout.setMediaView(mediaView);

    ArcGISAttachmentsView attachmentsView = new ArcGISAttachmentsView(
        mContext, this);
    mLayout.setAttachmentsView(attachmentsView);
  }
	
  @Deprecated
	public Popup(Context context, PopupInfo popupInfo, Feature graphic, PopupLayout layout){
		mContext = context;
		mPopupInfo = popupInfo;
		mGraphic = graphic;
		mLayout = layout;
	}

	public void setCredentials(UserCredentials credentials){
		mCredentials = credentials;
	}

	public PopupInfo getPopupInfo() {
		return mPopupInfo;
	}

	public PopupLayout getLayout() {
		return mLayout;
	}

	public void setLayout(PopupLayout layout) {
		mLayout = layout;
	}

   @Deprecated
   public Graphic getGraphic() {
     return mGraphic != null && mGraphic instanceof Graphic ? (Graphic) mGraphic : null;
   }

   public Feature getFeature() {
    return mGraphic;
  }
	
  public void setAttributes(Map attributes) {
    // Casts the attributes view without a check, so it must exist and implement AttributeView;
    // getUpdatedAttributes instead returns null in that case.
    AttributeView attributeView = (AttributeView) mLayout.getAttributesView();
    attributeView.updateAttributes(attributes);
  }

  /**
   * Sets the attributes as setAttributes does, then shows them: the popup's views are refreshed.
   */
  public void updateAndLoadAttributes(Map attributes) {
    setAttributes(attributes);
    // Only reaches the views once getPopupView has built the PopupView; before that the attributes
    // are set but nothing is redrawn.
    refresh();
  }

	public boolean isEditable() {
    return mEditable;
  }

  public boolean isDeletable() {
    return mDeletable;
  }

  public boolean isAllowGeometryUpdate() {
    return mAllowGeometryUpdate;
  }

  public void setEditable(boolean editable) {
    mEditable = editable;
  }
  
  public void setDeletable(boolean deletable) {
    mDeletable = deletable;
  }

  public void setAllowGeometryUpdate(boolean allowGeometryUpdate) {
    mAllowGeometryUpdate = allowGeometryUpdate;
  }

  public static String getPopupString(String popupStringName, String def, Context context) {
	  // Looks the name up as a string resource in the application package; returns null for a null
	  // name or context, and def when getIdentifier finds no such resource and gives 0.
	  if (popupStringName == null || context == null) {
		  return null;
	  } else {
		  Resources res = context.getApplicationContext().getResources();
		  int resId = res.getIdentifier(popupStringName, "string", context.getApplicationContext().getPackageName());
		  return resId == 0? def : res.getString(resId);
	  }
   }

	public static String getPopupString(String popupStringName, Context context) {
		return getPopupString(popupStringName, null, context);
	}

  public Popup(MapView mapView, Feature graphic) {
    this(mapView, null, graphic);
  }

  public Popup(MapView mapView, PopupInfo popupInfo, Feature graphic) {
    this(mapView, popupInfo, graphic, createDefaultLayout(mapView.getContext()), true);
  }
  
  public Popup(MapView mapView, PopupInfo popupInfo, Feature graphic, PopupLayout layout) {
    this(mapView, popupInfo, graphic, layout == null ? createDefaultLayout(mapView.getContext()) : layout, true);
  }
  
  public Popup(MapView mapView, PopupInfo popupInfo, Feature graphic, PopupLayout layout, boolean createViews) {
    this(mapView, popupInfo, graphic, layout, createViews, null);
  }
  
  public Popup(MapView mapView, PopupInfo popupInfo, Feature graphic, PopupLayout layout, boolean createViews, UserCredentials credentials) {
    // Uses the map's context with the same null-layout fallback as the Context chain; the MapView
    // itself is kept for the title view.
    this(mapView.getContext(), popupInfo, graphic, layout == null ? createDefaultLayout(mapView.getContext()) : layout);
    mCredentials = credentials;
    if (createViews) {
      createDefaultViews(mapView);
    }
  }  
  
  // Creates the default layout used by the popups.
  private static PopupLayoutInfo createDefaultLayout(Context context) {
    PopupLayoutInfo layoutInfo = new PopupLayoutInfo();
    // The default layout's placeholders are copied into the layout info, one for each of the four
    // view kinds.
    PopupDefaultLayout layout = new PopupDefaultLayout(context);
    layoutInfo.setLayout(layout);

    layoutInfo.setAttachmentsViewPlaceHolder(layout.mAttachmentsPlaceHolder);
    layoutInfo.setAttributesViewPlaceHolder(layout.mAttributesPlaceHolder);
    layoutInfo.setMediaViewPlaceHolder(layout.mMediaPlaceHolder);
    layoutInfo.setTitleViewPlaceHolder(layout.mTitlePlaceHolder);

    return layoutInfo;
  }
  
  private void createDefaultViews(MapView mapView) {
    // Differs from the Context variant only in handing the MapView to the title view.
    ArcGISTitleView titleView = new ArcGISTitleView(mContext, this, mapView);
    mLayout.setTitleView(titleView);
    
    ArcGISAttributeView attributesView = new ArcGISAttributeView(mContext, this);
    mLayout.setAttributesView(attributesView);
    
    ArcGISMediaView mediaView = new ArcGISMediaView(mContext, this);
    mLayout.setMediaView(mediaView);
    
    ArcGISAttachmentsView attachmentsView = new ArcGISAttachmentsView(mContext, this);
    mLayout.setAttachmentsView(attachmentsView);
  }
	
	
	// package scope
  PopupView getPopupView() {
		if (mPopupView == null) {
			mPopupView = new PopupView(mContext, mLayout);
			// The current edit mode is applied before the first refresh, so a newly built view
			// starts in the popup's state.
			mPopupView.setEditMode(mEditMode);
			mPopupView.refresh();
		}
		return mPopupView;
	}

  public void refresh() {
    if (mPopupView != null) {
      mPopupView.refresh();
    }
  }
	
	// package scoped
  void releasePopupView() {
		if (mPopupView != null) {
			// Children are removed before the reference is dropped, so a later getPopupView builds
			// a fresh PopupView.
			mPopupView.removeAllViews();
			mPopupView = null;
		}
	}
	
	public boolean isEditMode() {
		return mEditMode;
	}
	
	public Map getUpdatedAttributes() {
	  return (mLayout.getAttributesView() == null || !(mLayout.getAttributesView() instanceof AttributeView)) ? null : ((AttributeView) mLayout
	      .getAttributesView()).getUpdatedAttributes();
	}

  public void addAttachment(Uri uri) {
    // Does nothing when the attachments view is missing or not an AttachmentView; the getters
    // below return null in that case.
    if (mLayout.getAttachmentsView() != null && mLayout.getAttachmentsView() instanceof AttachmentView) {
      AttachmentView attachmentView = (AttachmentView) mLayout.getAttachmentsView();
      attachmentView.addAttachment(uri);
    }
  }

  public List getAddedAttachments() {
    return (mLayout.getAttachmentsView() == null || !(mLayout.getAttachmentsView() instanceof AttachmentView)) ? null : ((AttachmentView) mLayout
        .getAttachmentsView()).getAddedAttachments();
  }

  public List getDeletedAttachmentIDs() {
    return (mLayout.getAttachmentsView() == null || !(mLayout.getAttachmentsView() instanceof AttachmentView)) ? null : ((AttachmentView) mLayout
        .getAttachmentsView()).getDeletedAttachmentIDs();
  }
  
  public Map getUpdatedAttachments() {
    return (mLayout.getAttachmentsView() == null || !(mLayout.getAttachmentsView() instanceof AttachmentView)) ? null : ((AttachmentView) mLayout
        .getAttachmentsView()).getRenamedAttachments();
  }
  
  public boolean isPopupValid() {
    // Checks the title, attributes, media and attachments views in that order and stops at the
    // first PopupValid view that reports invalid; missing views and views not implementing
    // PopupValid count as valid.
    if (mLayout.getTitleView() instanceof PopupValid) {
      if (! ((PopupValid) mLayout.getTitleView()).isValid()){
        return false;
      }
    }
	  
    if (mLayout.getAttributesView() instanceof PopupValid) {
      if (! ((PopupValid) mLayout.getAttributesView()).isValid()){
        return false;
      }
    }
	  
    if (mLayout.getMediaView() instanceof PopupValid) {
      if (! ((PopupValid) mLayout.getMediaView()).isValid()){
        return false;
      }
    }

    if (mLayout.getAttachmentsView() instanceof PopupValid) {
      if (! ((PopupValid) mLayout.getAttachmentsView()).isValid()){
        return false;
      }
    }
    
    return true;
  }

  public void setEditMode(boolean editMode) {
    // Only an actual change notifies the internal listener, so repeated calls with the same value
    // fire nothing.
    if (mEditMode != editMode) {
      mEditMode = editMode;
      if (mInternalPopupListener != null) {
        mInternalPopupListener.onChangedEditMode(editMode);
      }
      if (mPopupView != null) {
      // The flag and listener change even when the popup is not editable; only the PopupView stays
      // out of edit mode, so isEditMode can be true while the view is read-only.
      if (!editMode || isEditable()) { // Ensure element is editable when entering edit mode
        mPopupView.setEditMode(editMode);
      }
    }
  }
  }
  
  // package private
  void setInternalPopupListener(InternalPopupListener internalPopupListener) {
    mInternalPopupListener = internalPopupListener;
  }
  
  public PopupListener getPopupListener() {
    return mPopupListener;
  }
  
  /**
   * Only stored and returned here; nothing in this class calls its methods.
   */
  public void setPopupListener(PopupListener poppupListener) {
    mPopupListener = poppupListener;
  }

  /**
   * Package-private hook that setEditMode notifies on each actual change of edit mode; a second
   * setter call replaces the earlier listener.
   */
  interface InternalPopupListener {
    
    void onChangedEditMode(boolean editMode);
  }

  public interface PopupListener {

    void onPopupValidityChanged(boolean valid);
    
    void onPopupModified();
  }
}
