/*
 * Shows a popup's attachments in the inherited titled grid, filled by an attachments adapter, and
 * swaps the grid for a single text message while attachments are being fetched or when none exist.
 * The constructor hides the whole view when popup info is absent or says attachments are not
 * shown, and otherwise connects the adapter and its listener to the grid. Message changes run
 * directly on the main thread and are posted to this view's queue from any other thread. Edit
 * queries and additions are forwarded to the adapter.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.map.AttachmentInfo;

import java.util.List;
import java.util.Map;

public class ArcGISAttachmentsView extends ArcGISAbstractMediaView implements
		AttachmentView, PopupEditable, PopupRefreshable {

	public ArcGISReadOnlyAttributesAdapter.FieldValueView mSpecialMessage;

	protected ArcGISAttachmentsAdapter mAttachmentsAdapter;

	// create PopupAttachmentView and add to view
	public ArcGISAttachmentsView(Context context, Popup popup) {
		super(context, popup, "Attachments");
		
		// With null popup info no adapter is created, so mAttachmentsAdapter stays null and every
		// forwarding method below returns null or does nothing.
		if (mPopup.mPopupInfo == null)
			this.setVisibility(View.GONE);
		else {
			if (mPopup.mPopupInfo instanceof ArcGISPopupInfo) {
				// For ArcGISPopupInfo the layer must have attachments and the show flag must be
				// set; other PopupInfo types depend on the show flag alone. A hidden view still
				// gets its adapter set up below.
				if (!((ArcGISPopupInfo) mPopup.mPopupInfo).isHasAttachments()
						|| !mPopup.mPopupInfo.isShowAttachments()) {
					// hide attachment view
					this.setVisibility(View.GONE);
				}
			} else {
				if (!mPopup.mPopupInfo.isShowAttachments()) {
					// hide attachment view
					this.setVisibility(View.GONE);
				}
			}
			
			// add to grid view
			mAttachmentsAdapter = createAttachmentAdapter(context, popup);
			mAttachmentsAdapter
					.setAttachmentAdapterListener(createAttachmentAdapterListener());
			mGrid.setAdapter(mAttachmentsAdapter);
			
			refresh();
		}
	}

	/**
	 * Subclasses can override this to supply another adapter; the constructor calls it before
	 * attaching the listener.
	 */
	public ArcGISAttachmentsAdapter createAttachmentAdapter(Context context,
			Popup popup) {
		return new ArcGISAttachmentsAdapter(context, popup, null);
	}

	protected ArcGISAttachmentsAdapter.InternalAttachmentAdapterListener createAttachmentAdapterListener() {
		return new ArcGISAttachmentsAdapter.InternalAttachmentAdapterListener() {

			@Override
			public void onAttachmentRetrieving() {
				String retrievingAttachmentsMessage = Popup.getPopupString("ags_retrieving_attachments", "Searching...", getContext()); //$NON-NLS-1$
				displayMessage(retrievingAttachmentsMessage, true); 
			}

			@Override
			public void onAttachmentsRetrieved(List attachments) {
				// A null or empty list shows the no-attachments message with the grid hidden,
				// while one or more attachments removes the message and reveals the grid.
				if (attachments != null && attachments.size() >= 1) {
					hideMessage(true);
				} else {
					showNoAttachmentsMessage();
				}
			}

			@Override
			public void onAttachmentAdded(AttachmentInfo attachmentInfo) {
				// The grid is restored only when a message had hidden it, e.g. the first
				// attachment added after "No attachments found" was shown.
				if (mPopup.mPopupInfo.isShowAttachments())
					if (View.GONE == mGrid.getVisibility()) {
						hideMessage(true);
					}
			}

			@Override
			public void onAttachmentUpdated(AttachmentInfo attachmentInfo) {
				if (mPopup.mPopupInfo.isShowAttachments())
					if (View.GONE == mGrid.getVisibility()) {
						hideMessage(true);
					}
			}

			@Override
			public void onAttachmentRemoved(AttachmentInfo deletedAttachmentInfo) {
				// The adapter's count is read after the removal, so deleting the last attachment
				// brings the no-attachments message back.
				int length = mAttachmentsAdapter.getCount();
				if (length == 0) {
					showNoAttachmentsMessage();
				}
			}
		};
	}

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();

		if (mAttachmentsAdapter != null) {
			if (mAttachmentsAdapter.hasNoAttachments())
				showNoAttachmentsMessage();
		}
	}

	public void displayMessage(final String message, final boolean hideGrid) {
		
		// Compares the current thread with the main looper's thread to decide between running
		// inline and posting.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			displayMessageInner(message, hideGrid);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					displayMessageInner(message, hideGrid);
				}
			});
		}
	}

	final void displayMessageInner(String message, boolean hideGrid) {
		
		// The message view is built once and appended after the header, separator and grid, so it
		// shows below them. Later calls only change its text.
		if (mSpecialMessage == null) {
			mSpecialMessage = new ArcGISReadOnlyAttributesAdapter.FieldValueView(getContext(), message,
					(ArcGISPopupStyle) mPopup.getLayout().getStyle());
			
			this.addView(mSpecialMessage);
		}

		mSpecialMessage.setText(message);
		mSpecialMessage.setVisibility(View.VISIBLE);
		mGrid.setVisibility(hideGrid ? View.GONE : View.VISIBLE);
	}

	void hideMessage(final boolean showGrid) {
		
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			hideMessageInner(showGrid);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					hideMessageInner(showGrid);
				}
			});
		}
	}

	final void hideMessageInner(boolean showGrid) {
		
		// Removing and nulling the message means the next displayMessageInner builds a new one.
		// With showGrid false the grid's visibility is left unchanged.
		if (mSpecialMessage != null) {
			this.removeView(mSpecialMessage);
			mSpecialMessage = null;
		}
		if (showGrid) {
			mGrid.setVisibility(View.VISIBLE);
		}
	}

	public void refresh() {
		if (mPopup.mPopupInfo != null) {
			// postInvalidate may be called from any thread. It only redraws the grid and does not
			// reload adapter data.
			mGrid.postInvalidate();
		}
	}

	/**
	 *  handle hide/show attachment when in edit mode according to ags server popup info
	 */
	public void setEditMode(boolean editMode) {
		// Entering edit mode reveals a view that only the show flag hid, provided the layer has
		// attachments. Otherwise the constructor's hide rules apply. Leaving edit mode while
		// attachments are shown and present leaves visibility unchanged.
		if (mPopup.mPopupInfo != null) {
			if (editMode == true
					&& !mPopup.mPopupInfo.isShowAttachments()
					&& mPopup.mPopupInfo instanceof ArcGISPopupInfo
					&& ((ArcGISPopupInfo) mPopup.mPopupInfo)
							.isHasAttachments()) {
				// show attachment view
				this.setVisibility(View.VISIBLE);
			} else if ((mPopup.mPopupInfo instanceof ArcGISPopupInfo && !((ArcGISPopupInfo) mPopup.mPopupInfo)
					.isHasAttachments()) || !mPopup.mPopupInfo.isShowAttachments()) {
				// hide attachment view
				this.setVisibility(View.GONE);
			}
			
			if (mAttachmentsAdapter != null)
				mAttachmentsAdapter.setEditMode(editMode);
		}
	}

	@Override
	public List getAddedAttachments() {
		// These getters return null rather than an empty collection when no adapter exists.
		return mAttachmentsAdapter != null ? mAttachmentsAdapter
				.getAddedAttachments() : null;
	}

	@Override
	public List getDeletedAttachmentIDs() {
		return mAttachmentsAdapter != null ? mAttachmentsAdapter
				.getDeletedAttachmentIDs() : null;
	}

	@Override
	public Map getRenamedAttachments() {
		return mAttachmentsAdapter != null ? mAttachmentsAdapter
				.getUpdatedAttachments() : null;
	}

	public void addAttachment(Uri uri) {
		if (mAttachmentsAdapter != null)
			mAttachmentsAdapter.addAttachment(uri);
	}

	/**
	 * resize the grid view of attachments
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The parent measure runs the grid's onMeasure, which sets mAdjustedColumnWidth, so a
		// measured grid hands its new width to the adapter in the same pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// pass the column width computed by the grid view to the adapter
		if (mAttachmentsAdapter != null)
			mAttachmentsAdapter.setColumnWidth(mAdjustedColumnWidth);
	}

	final void showNoAttachmentsMessage() {
		// TODO: Could you also get the entire list to verify whether or not it
		// actually doesn't have attachments?
		displayMessage(Popup.getPopupString("ags_no_attachments_found", "No attachments found", getContext()),
				true);
	}
}
