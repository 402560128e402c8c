/*
 * Shows a feature's attachments in a popup as a grid of tiles, and records the user's pending
 * attachment edits until the host reads them back. The constructor finds the feature's object id
 * and fills `mAttachmentInfos` either from the online service through `AttachmentManager` or from
 * an offline `GeodatabaseFeatureTable`. Each entry carries an `ATTACHMENT_STATUS`, so adds,
 * deletes and renames stay local. `getAddedAttachments`, `getDeletedAttachmentIDs` and
 * `getUpdatedAttachments` then pull those edits out. `getView` builds a fresh `AttachmentView` per
 * row. The tile downloads or opens the file on tap and, in edit mode, offers a caption menu. Data
 * changes reach observers through `attachmentHandler`, which always notifies on the main looper.
 */
package com.esri.android.map.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.AttachmentManager;
import com.esri.android.map.AttachmentManager.AttachmentDownloadListener;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.CallbackListener;
import com.esri.core.table.FeatureTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;

public class ArcGISAttachmentsAdapter implements ListAdapter, PopupEditable {
	/**
	 * The only message code `attachmentHandler` acts on; any other `what` value passes through the
	 * switch untouched.
	 */
	private static final int UPDATE_VIEW_MSG = 0;

	/**
	 * Entries of the caption menu; `AttachmentMenuAdapter` picks DOWNLOAD/DELETE or
	 * OPEN/RENAME/DELETE depending on whether the tile's file is present.
	 */
	static enum MENU_OPTIONS {
		DOWNLOAD, OPEN, DELETE, RENAME
	};

	/**
	 * Per-entry edit state: CURRENT for infos read from the source, NEW for local additions,
	 * DELETED for entries hidden but kept so their ids can be reported, UPDATED for existing
	 * entries renamed through updateAttachment.
	 */
	public static enum ATTACHMENT_STATUS {
		CURRENT, NEW, DELETED, UPDATED
	};

	/**
	 * Holds the observers registered by the hosting list or grid; `notifyDataSetChanged` and
	 * `notifyDataSetInvalidated` fan out through it.
	 */
	private final DataSetObservable mDataSetObservable = new DataSetObservable();
	protected AttachmentManager mAttachmentManager;
	/**
	 * Insertion order gives the position order `getItem` uses. DELETED entries stay in the map, so
	 * `size()` can exceed `getCount()`.
	 */
	protected LinkedHashMap<AttachmentInfo, ATTACHMENT_STATUS> mAttachmentInfos = new LinkedHashMap<AttachmentInfo, ATTACHMENT_STATUS>();
	/**
	 * Tile width in pixels, used both for the row layout params in `getView` and as the target
	 * size when `createBitmap` downsamples thumbnails.
	 */
	int mColumnWidth = 300;
	public Context mContext;
	/**
	 * Absolute path of the manager's download directory; assigned only when the constructor builds
	 * an `AttachmentManager`.
	 */
	String mDownloadDirectory;
	InternalAttachmentAdapterListener mAttachmentAdapterListener;
	private int mPaddingInPixels = 1;
	protected Popup mPopup;
	private boolean mEditMode = false;
	/**
	 * Source of ids for locally added attachments, post-decremented in `updateLocalAttachment`.
	 * The first addition gets -1, the next -2, and so on. `updateAttachment` treats a negative id
	 * as still NEW.
	 */
	private int mLocalAttachmentIdCount = -1;
	private static final int PADDING = 1;
	long mObjectId;
	/**
	 * Bound to the main looper, so `notifyDataSetChanged` runs on the UI thread whichever thread
	 * sends `UPDATE_VIEW_MSG`.
	 */
	Handler attachmentHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VIEW_MSG:
				notifyDataSetChanged();
				break;
			}
			return false;
		}
	});
	/**
	 * Ids collected by `renameAttachment`; created lazily on the first rename.
	 */
	private List mRenamedAttachmentIds;
	/**
	 * Set true as the last step of any retrieval outcome, including an offline query error, so
	 * `hasNoAttachments` can tell "not loaded yet" from "loaded and empty".
	 */
	boolean mAttachmentRetrieved = false;

	/**
	 * Only a popup with a layer URL or a `FeatureTablePopupInfo` gets an `AttachmentManager`.
	 * Without one, and without an object id, the map stays empty and nothing is retrieved.
	 */
	public ArcGISAttachmentsAdapter(Context context, Popup popup, File file) {
		super();
		mPopup = popup;
		mContext = context;
		ArcGISPopupInfo agsPopupInfo = null;
		// A plain popup info is wrapped so the layer URL, object id field and attachment flag can
		// be read uniformly.
		if (!(mPopup.mPopupInfo instanceof ArcGISPopupInfo)) {
			agsPopupInfo = new ArcGISPopupInfo(mPopup.mPopupInfo);
		} else {
			agsPopupInfo = (ArcGISPopupInfo) mPopup.mPopupInfo;
		}
		String serviceUrl = agsPopupInfo.getLayerUrl();
		if (serviceUrl != null || mPopup.mPopupInfo instanceof FeatureTablePopupInfo) {
			// serviceUrl is null in case of offline maps.
			String attachmentServiceUrl = serviceUrl;
			// For a feature-table popup the manager is given the geodatabase's service URL instead
			// of the layer URL.
			if (agsPopupInfo instanceof FeatureTablePopupInfo) {
				attachmentServiceUrl = ((GeodatabaseFeatureTable) ((FeatureTablePopupInfo) agsPopupInfo).getTable())
						.getGeodatabase().getServiceURL();
			}
			mAttachmentManager = new AttachmentManager(context, attachmentServiceUrl, mPopup.mCredentials, file);
			mDownloadDirectory = mAttachmentManager.getAttachmentDownloadDir().getAbsolutePath();
			mObjectId = -1;
			// Lookup order for the id value: the configured object id field, then "objectid", then
			// "OBJECTID".
			String oid = agsPopupInfo.getObjectIdField();
			if (null == oid) {
				oid = "objectid";
			}
			Object object = mPopup.mGraphic.getAttributeValue(oid);
			if (null == object) {
				object = mPopup.mGraphic.getAttributeValue("OBJECTID");
			}
			// Only Integer and Long values are accepted; a value of any other type, such as a
			// String or Double, leaves `mObjectId` at -1 and ends the constructor below.
			if (object != null) {
				if (object instanceof Integer) {
					mObjectId = Integer.parseInt(object.toString());
				} else if (object instanceof Long) {
					mObjectId = Long.parseLong(object.toString());
				}
			}

			if (mObjectId == -1) {
				// If object id is not provided in the FieldInfos then return.
				return;
			}
			// The online path runs only when there is a layer URL and the popup info reports
			// attachments. Otherwise a feature-table popup falls through to the offline query.
			if(serviceUrl != null && agsPopupInfo.isHasAttachments()) {
				mAttachmentManager.retrieveAttachmentInfos(mObjectId,
						new AttachmentManager.AttachmentRetrievalListener() {

							@Override
							public void onAttachmentRetrieved(List attachments) {
								// Each retrieved info enters as CURRENT. The refresh is posted
								// before the listener hears about the raw list.
								Iterator<AttachmentInfo> iterator = attachments.iterator();
								while (iterator.hasNext()) {
									mAttachmentInfos.put(iterator.next(), ATTACHMENT_STATUS.CURRENT);
								}
								attachmentHandler.sendEmptyMessage(UPDATE_VIEW_MSG);
								if (mAttachmentAdapterListener != null) {
									mAttachmentAdapterListener.onAttachmentsRetrieved(attachments);
								}
								// Set it at the very end
								mAttachmentRetrieved = true;
							}

							@Override
							public void onAttachmentRetrieving() {
								if (mAttachmentAdapterListener != null) {
									mAttachmentAdapterListener.onAttachmentRetrieving();
								}
							}
						});

			} else if (agsPopupInfo instanceof FeatureTablePopupInfo) {
				FeatureTable table = ((FeatureTablePopupInfo) agsPopupInfo).getTable();
				if (table instanceof GeodatabaseFeatureTable) {
					GeodatabaseFeatureTable offlineTable = (GeodatabaseFeatureTable) table;
					// The offline query reads infos straight from the local geodatabase for this
					// object id.
					offlineTable.queryAttachmentInfos(mObjectId, new CallbackListener<List<AttachmentInfo>>() {

						@Override
						public void onError(Throwable e) {
							// A query error is logged and retrieval is reported as finished
							// with no attachments.
							Log.e("ArcGIS", "Error querying the attachment infos", e);
							attachmentHandler.sendEmptyMessage(UPDATE_VIEW_MSG);
							if (mAttachmentAdapterListener != null) {
								mAttachmentAdapterListener.onAttachmentsRetrieved(new ArrayList<AttachmentInfo>());
							}
							mAttachmentRetrieved = true;

						}

						@Override
						public void onCallback(List<AttachmentInfo> attachments) {
							// A null result adds nothing to the map, but that null is still passed
							// on to the listener.
							if (attachments != null) {
								Iterator<AttachmentInfo> iterator = attachments.iterator();
								while (iterator.hasNext()) {
									mAttachmentInfos.put(iterator.next(), ATTACHMENT_STATUS.CURRENT);
								}
							}
							attachmentHandler.sendEmptyMessage(UPDATE_VIEW_MSG);
							if (mAttachmentAdapterListener != null) {
								mAttachmentAdapterListener.onAttachmentsRetrieved(attachments);
							}
							// Set it at the very end
							mAttachmentRetrieved = true;
						}
					});
				}
			}
		}
		// Converts the one-dp padding to device pixels for this context.
		mPaddingInPixels = PopupUtil.convertDpInPixels(context, PADDING);
	}

	/**
	 * Counts only entries whose status is not DELETED; for example {a:CURRENT, b:DELETED, c:NEW}
	 * gives 2.
	 */
	@Override
	public int getCount() {
		if (mAttachmentInfos != null && !mAttachmentInfos.isEmpty()) {
			int count = 0;
			for (ATTACHMENT_STATUS stat : mAttachmentInfos.values()) {
				if (!ATTACHMENT_STATUS.DELETED.equals(stat)) {
					count++;
				}
			}
			return count;
		}
		return 0;
	}

	/**
	 * Reads true only after retrieval finished and the map holds nothing at all. A map holding
	 * only DELETED entries is not empty, so it reads false even though `getCount` is 0.
	 */
	boolean hasNoAttachments() {
		return mAttachmentRetrieved && mAttachmentInfos != null && mAttachmentInfos.isEmpty();
	}

	/**
	 * Rebuilds the visible list on every call, skipping DELETED entries, so positions line up with
	 * `getCount`. With {a:CURRENT, b:DELETED, c:NEW}, position 1 is c. Positions past the end
	 * return null.
	 */
	@Override
	public AttachmentInfo getItem(int position) {
		ArrayList<AttachmentInfo> info = new ArrayList<AttachmentInfo>();
		if (mAttachmentInfos != null && !mAttachmentInfos.isEmpty()) {
			for (AttachmentInfo i : mAttachmentInfos.keySet()) {
				if (!mAttachmentInfos.get(i).equals(ATTACHMENT_STATUS.DELETED)) {
					info.add(i);
				}
			}
			if (info.size() > position) {
				return info.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One grid tile: a full-size `ImageView` (thumbnail or coloured block), a centred extension
	 * label, and a caption bar at the bottom. Taps download the file or open it.
	 */
	static class AttachmentView extends RelativeLayout implements PopupEditable {
		/**
		 * Message codes for `downloadHandler`; download callbacks post these instead of touching
		 * views directly.
		 */
		private static final int ATTACHMENT_DOWNLOADED = 1;
		private static final int ATTACHMENT_DOWNLOADING = 0;
		private static final int ATTACHMENT_DOWNLOADING_FAILED = 2;
		/**
		 * Only `TYPE_IMAGE` tiles get a decoded thumbnail after download; every other type keeps
		 * its colour block and label.
		 */
		private static final int TYPE_IMAGE = 1;
		private static final int TYPE_OTHER = 2;
		public static final String UNKNOWN = "Unknown";
		AttachmentInfo mAttachmentInfo;
		AttachmentCaption mAttachmentCaption;
		private final int WORD_BACKGROUND_COLOR = Color.parseColor("#FF0099CC");
		private final int EXCEL_BACKGROUND_COLOR = Color.parseColor("#FF669900");
		private final int PDF_BACKGROUND_COLOR = Color.parseColor("#FFCC0000");
		private final int IMAGE_BACKGROUND_COLOR = Color.parseColor("#FFA6ACA9");
		private final int VIDEO_BACKGROUND_COLOR = Color.parseColor("#FF9933CC");
		private final int AUDIO_BACKGROUND_COLOR = Color.parseColor("#FFAA66CC");
		private final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFA6ACA9");
		ImageView mProgressView;
		final ArcGISAttachmentsAdapter adapter;
		ImageView mImageView;
		TextView mExtension;
		/**
		 * True once the attachment file is on disk. It switches a tap from download to open and
		 * selects the loaded menu.
		 */
		boolean mAttachmentLoaded;
		int mAttachmentType = TYPE_OTHER;

		/**
		 * The content type is split at "/": "image/jpeg" gives main type "image" and subtype
		 * "jpeg". A null, empty or slash-less type makes both "Unknown", which lands in the
		 * default colour branch.
		 */
		public AttachmentView(final ArcGISAttachmentsAdapter adapter, Context context, final AttachmentInfo info) {
			super(context);
			this.adapter = adapter;
			mAttachmentInfo = info;
			String type = mAttachmentInfo.getContentType();
			String intialContentType;
			String contentSubType;
			if (type != null && !type.isEmpty() && type.contains("/")) {
				String[] typeWithSubtype = type.split("/");
				intialContentType = typeWithSubtype[0];
				contentSubType = typeWithSubtype[1];
			} else {
				intialContentType = UNKNOWN;
				contentSubType = UNKNOWN;
			}
			mExtension = new TextView(context);
			mImageView = new ImageView(context);
			mImageView.setScaleType(ScaleType.FIT_XY);
			// The on-disk check happens before picking visuals, so an image fetched earlier shows
			// its thumbnail at once and the info records its file path.
			File downloadedAttachment = getExistingFile();
			if (downloadedAttachment.exists()) {
				this.mAttachmentInfo.setFilePath(downloadedAttachment.getAbsolutePath());
				mAttachmentLoaded = true;
			}
			// The main type is matched ignoring case; the application subtypes below are matched
			// case-sensitively.
			if ("video".equalsIgnoreCase(intialContentType)) {
				// Set the icon for video.
				mImageView.setBackgroundColor(VIDEO_BACKGROUND_COLOR);
			} else if ("image".equalsIgnoreCase(intialContentType)) {
				mAttachmentType = TYPE_IMAGE;
				if (downloadedAttachment.exists()) {
					Bitmap bitmap = createBitmap(downloadedAttachment);
					mImageView.setImageBitmap(bitmap);
					mImageView.setScaleType(ScaleType.CENTER_CROP);
					mExtension.setVisibility(GONE);
				} else {
					mImageView.setBackgroundColor(IMAGE_BACKGROUND_COLOR);
				}
			} else if ("audio".equalsIgnoreCase(intialContentType)) {
				// Set the icon for audio.
				mImageView.setBackgroundColor(AUDIO_BACKGROUND_COLOR);
			} else if ("application".equalsIgnoreCase(intialContentType)) {
				if ("msword".equals(contentSubType)
						|| "vnd.openxmlformats-officedocument.wordprocessingml.document".equals(contentSubType)) {
					mImageView.setBackgroundColor(WORD_BACKGROUND_COLOR);
				} else if ("excel".equals(contentSubType)
						|| "vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(contentSubType)) {
					mImageView.setBackgroundColor(EXCEL_BACKGROUND_COLOR);
				} else if ("pdf".equals(contentSubType)) {
					// Set the icon for stream.
					mImageView.setBackgroundColor(PDF_BACKGROUND_COLOR);
				} else {
					mImageView.setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
				}
			} else {
				mImageView.setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
			}
			// Tap handling: if the file is not loaded, start a download (online or offline); if it
			// is loaded, open it in an external viewer.
			mImageView.setOnClickListener(new OnClickListener() {

				public boolean mLoading;

				@Override
				public void onClick(View v) {
					// mLoading stops a second tap from starting another online download while one
					// is pending. It is cleared only when a download finishes or fails.
					if (!mLoading) {
						if (!mAttachmentLoaded) {
							// The offline branch calls `retrieveOfflineAttachment` without setting
							// `mLoading`, so only online downloads are guarded against repeated
							// taps.
							if (adapter.mPopup.mPopupInfo instanceof FeatureTablePopupInfo) {
								retrieveOfflineAttachment();
							} else {
								mLoading = true;
								// Download progress, success and failure are routed through
								// `downloadHandler`, which updates the spinner, thumbnail and
								// caption.
								adapter.mAttachmentManager.downloadAttachment(adapter.mObjectId, mAttachmentInfo,
										new AttachmentDownloadListener() {

											@Override
											public void onAttachmentDownloading() {
												downloadHandler.sendEmptyMessage(ATTACHMENT_DOWNLOADING);
											}

											@Override
											public void onAttachmentDownloaded(File attachment) {
												mLoading = false;
												Message message = downloadHandler.obtainMessage(ATTACHMENT_DOWNLOADED);
												message.obj = attachment;
												message.sendToTarget();
											}

											@Override
											public void onAttachmentDownloadFailed(Exception e) {
												mLoading = false;
												Message message = downloadHandler
														.obtainMessage(ATTACHMENT_DOWNLOADING_FAILED);
												message.obj = e;
												message.sendToTarget();
											}
										});
							}
						} else {
							// The file exists, open a new activity based on the
							// content type.
							File mAttachment = getExistingFile();
							if (mAttachment.exists()) {
								// Open a new activity based on the content
								// type.
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(mAttachment), mAttachmentInfo.getContentType());
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// Starting the viewer casts the view's context to `Activity`; if
								// no installed app handles the content type, a short toast is
								// shown instead.
								try {
									((Activity) getContext()).startActivity(intent);
								} catch (ActivityNotFoundException anfe) {
									Toast.makeText(
											getContext(),
											Popup.getPopupString("ags_no_application_available_to_view_this_file_type",
													"No application available to view this file type", getContext()),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			});
			// The image is added first, so the label, caption, spinner and error text added later
			// draw on top of it.
			addView(mImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// A fixed id lets `displayErrorMessage` place its text BELOW this label.
			mExtension.setId(1);
			// Get the extension of the file.
			String[] fileNameParts = mAttachmentInfo.getName().split("[.]");
			String extension = intialContentType;
			if (fileNameParts.length >= 2) {
				extension = fileNameParts[fileNameParts.length - 1];
			}
			mExtension.setText(extension.toUpperCase(Locale.getDefault()));
			mExtension.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			mExtension.setTypeface(Typeface.DEFAULT_BOLD);
			mExtension.setTextColor(Color.WHITE);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// `MATCH_PARENT` is -1, the same value as `RelativeLayout.TRUE`, so this switches the
			// centring rule on.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, LayoutParams.MATCH_PARENT);
			addView(mExtension, layoutParams);

			// The caption starts showing the size; `setDownloaded` swaps that for the downloaded
			// label when the file is already present.
			mAttachmentCaption = new AttachmentCaption(adapter.mContext, this);
			if (mAttachmentLoaded) {
				mAttachmentCaption.setDownloaded();
			}

			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Same -1 trick as above, turning on bottom alignment for the caption.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.MATCH_PARENT);
			addView(mAttachmentCaption, layoutParams);
		}

		/**
		 * A file path already recorded on the info wins. Otherwise the name the manager generates
		 * for this object id and info is resolved inside its download directory. The returned file
		 * may not exist; callers check.
		 */
		final File getExistingFile() {
			File downloadedAttachment = null;
			String downloadedAttachmentPath = adapter.mAttachmentManager.generateDownloadedAttachmentName(
					adapter.mObjectId, mAttachmentInfo);
			if (mAttachmentInfo.getFilePath() == null) {
				downloadedAttachment = new File(adapter.mAttachmentManager.getAttachmentDownloadDir(),
						downloadedAttachmentPath);
			} else {
				downloadedAttachment = new File(mAttachmentInfo.getFilePath());
			}
			return downloadedAttachment;
		}

		/**
		 * Each call adds another red `TextView` below the extension label; earlier error texts are
		 * not removed.
		 */
		final void displayErrorMessage(final String message) {
			TextView errorView = new TextView(getContext());
			errorView.setTextColor(Color.RED);
			errorView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			errorView.setPadding(5, 3, 5, 3);
			errorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			errorView
					.setText(Popup.getPopupString("ags_error", "Error: ", adapter.mContext) + ":" + "\n" + message);
			errorView.setGravity(Gravity.CENTER_HORIZONTAL);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, mExtension.getId());
			addView(errorView, params);

		}

		/**
		 * Builds a thumbnail in two passes. A bounds-only decode reads the size, then a real
		 * decode uses a sample size that brings the longer side down to at most `mColumnWidth`. If
		 * the file cannot be read, an error text is added and the zero-filled buffer fails to
		 * decode, so null comes back.
		 */
		Bitmap createBitmap(File downloadedAttachment) {
			Bitmap bmp = null;
			if (downloadedAttachment != null) {
				// Now load the downloaded file into the bitmap.
				byte[] buffer = new byte[(int) (downloadedAttachment.length())];
				FileInputStream fileInputStream = null;
				try {
					// load the file into a bitmap.
					fileInputStream = new FileInputStream(downloadedAttachment);
					fileInputStream.read(buffer);
				} catch (FileNotFoundException e) {
					displayErrorMessage(Popup.getPopupString("ags_attachment_does_not_exist_on_disk",
							"The Attachment does not exist on disk", adapter.mContext));
					e.printStackTrace();
				} catch (IOException e) {
					displayErrorMessage(Popup.getPopupString("ags_attachment_could_not_be_read_from_disk",
							"The Attachment could not be read from disk", adapter.mContext));
					e.printStackTrace();
				} finally {
					try {
						if (fileInputStream != null) {
							fileInputStream.close();
						}
					} catch (IOException e) {
					}
				}

				// Get the bitmap from the file.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

				// BitmapFactory reports -1 dimensions when the bytes are not a decodable image.
				if ((options.outWidth == -1) || (options.outHeight == -1))
					return bmp;

				int originalSize = (options.outHeight > options.outWidth) ? options.outHeight : options.outWidth;

				// Smallest integer ratio with longer side / ratio <= `mColumnWidth`. For example,
				// 4000x3000 at width 300 stops at 14, because 4000/13 = 307 and 4000/14 = 285. The
				// decoder rounds `inSampleSize` down to a power of two, so 14 decodes at 1/8.
				int ratio = 1;
				while (originalSize / ratio > adapter.mColumnWidth)
					ratio++;

				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inSampleSize = ratio;
				decodeOptions.inPurgeable = true;

				bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, decodeOptions);
			}
			return bmp;
		}

		/**
		 * Created without an explicit looper, so it runs on the thread that constructed the view,
		 * which is the one calling `getView`.
		 */
		Handler downloadHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Only image attachments get a thumbnail. A null file makes createBitmap return
				// null.
				case ArcGISAttachmentsAdapter.AttachmentView.ATTACHMENT_DOWNLOADED:
					// Download finished: re-enable the caption, drop the spinner, show the
					// thumbnail for images, and flip the tile into the loaded state.
					mAttachmentCaption.setEnabled(true);
					if (mProgressView != null) {
						removeView(mProgressView);
						mProgressView = null;
					}
					if (TYPE_IMAGE == mAttachmentType) {
						File downloadedAttachment = (File) msg.obj;
						Bitmap bitmap = createBitmap(downloadedAttachment);
						mImageView.setImageBitmap(bitmap);
						mImageView.setScaleType(ScaleType.CENTER_CROP);
						mImageView.postInvalidate();
						mExtension.setVisibility(GONE);
					}
					mAttachmentCaption.setDownloaded();
					mAttachmentLoaded = true;
					break;
				case ArcGISAttachmentsAdapter.AttachmentView.ATTACHMENT_DOWNLOADING_FAILED:
					// On failure the tile stays unloaded, so another tap retries; the exception
					// message is shown under the label.
					mAttachmentCaption.setEnabled(true);
					if (mProgressView != null) {
						removeView(mProgressView);
						mProgressView = null;
					}
					Exception exception = (Exception) msg.obj;
					displayErrorMessage(exception.getMessage());
					break;
				case ArcGISAttachmentsAdapter.AttachmentView.ATTACHMENT_DOWNLOADING:
					// The caption is disabled while downloading. The spinner reuses a
					// `ProgressBar`'s indeterminate drawable, and its callback is set to
					// `mImageView` so animation frames trigger redraws.
					mAttachmentCaption.setEnabled(false);
					ProgressBar bar = new ProgressBar(adapter.mContext);
					mProgressView = new ImageView(adapter.mContext);
					Drawable drawable = bar.getIndeterminateDrawable();
					if (drawable instanceof Animatable) {
						((Animatable) drawable).start();
						drawable.setCallback(mImageView);
					}
					mProgressView.setBackgroundDrawable(drawable);
					LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, LayoutParams.MATCH_PARENT);
					addView(mProgressView, params);
					break;
				}
				return false;
			}
		}

		);

		@Override
		public void setEditMode(boolean editMode) {
			mAttachmentCaption.setEditMode(editMode);

		}

		/**
		 * Offline download: reads the attachment stream from the geodatabase and copies it into
		 * the manager's attachment file. Only a `GeodatabaseFeatureTable` table does anything, and
		 * it posts DOWNLOADING first.
		 */
		final void retrieveOfflineAttachment() {
			FeatureTable table = ((FeatureTablePopupInfo) adapter.mPopup.mPopupInfo).getTable();
			if (table instanceof GeodatabaseFeatureTable) {
				downloadHandler.sendEmptyMessage(ATTACHMENT_DOWNLOADING);
				final GeodatabaseFeatureTable offlineTable = (GeodatabaseFeatureTable) table;
				offlineTable.retrieveAttachment(adapter.mObjectId, mAttachmentInfo.getId(),
						new CallbackListener<InputStream>() {

							@Override
							public void onCallback(InputStream stream) {
								Message message = downloadHandler.obtainMessage(ATTACHMENT_DOWNLOADED);
								// The file name comes from the geodatabase's service URL, object
								// id and info, matching the URL the constructor gave the manager.
								File attachmentFile = adapter.mAttachmentManager.getAttachmentFile(AttachmentManager
										.generateDownloadedAttachmentName(offlineTable.getGeodatabase()
												.getServiceURL(), adapter.mObjectId, mAttachmentInfo));
								// Copies in 1 KB chunks until `read` returns -1 at end of stream.
								byte[] buffer = new byte[1024];
								FileOutputStream outputStream = null;
								try {
									outputStream = new FileOutputStream(attachmentFile);
									int read;
									while ((read = stream.read(buffer)) != -1) {
										outputStream.write(buffer, 0, read);
									}
									// The file is handed over only after a full copy. On an
									// IOException a failure message goes out instead.
									message.obj = attachmentFile;
									mAttachmentInfo.setFilePath(attachmentFile.getAbsolutePath());
								} catch (IOException e) {
									e.printStackTrace();
									message = downloadHandler.obtainMessage(ATTACHMENT_DOWNLOADING_FAILED);
									message.obj = e;
								} finally {
									try {
										if (stream != null) {
											stream.close();
										}
										if (outputStream != null) {
											outputStream.close();
										}
									} catch (Exception e) {
									}
								}
								// Exactly one message is sent: DOWNLOADED with the file on
								// success, or DOWNLOADING_FAILED with the `IOException`.
								message.sendToTarget();
							}

							@Override
							public void onError(Throwable e) {
								Message message = downloadHandler.obtainMessage(ATTACHMENT_DOWNLOADING_FAILED);
								message.obj = e;
								message.sendToTarget();
							}
						});
			}
		}

		/**
		 * Bottom bar of a tile showing name and size. In edit mode it becomes clickable, and a
		 * click opens the attachment menu.
		 */
		static class AttachmentCaption extends LinearLayout implements PopupEditable {
			final AttachmentView attachmentView;
			private boolean mEditMode = false;
			AttachmentMenuBackgroundDrawable mBackground;
			private TextView mAttachmentSizeView;
			private android.view.View.OnClickListener mOnClickListener;

			public AttachmentCaption(Context context, final AttachmentView attachmentView) {
				super(context);
				this.attachmentView = attachmentView;
				setOrientation(LinearLayout.VERTICAL);
				setPadding(0, 0, 0, 0);
				mBackground = new AttachmentMenuBackgroundDrawable(attachmentView);
				setBackgroundDrawable(mBackground);

				// The menu is built once per caption and reused. Its adapter and item listener are
				// replaced on every click, so the entries reflect whether the file is loaded at
				// that moment.
				mOnClickListener = new OnClickListener() {
					AttachmentMenu attachmentMenu;

					@Override
					public void onClick(View v) {
						// Initialize the menu object.
						if (attachmentMenu == null) {
							attachmentMenu = new AttachmentMenu(attachmentView, attachmentView.mAttachmentCaption);
						}
						// Set the list adapter for the popup window.
						attachmentMenu.setAdapter(new AttachmentMenuAdapter(attachmentView));

						attachmentMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

								// Check the options selected and perform
								// appropriate actions.
								MENU_OPTIONS item = ((AttachmentMenuAdapter) attachmentMenu.getAdapter())
										.getItem(position);

								switch (item) {
								// Deletion notifies observers directly instead of through
								// `attachmentHandler`, so the grid rebuilds at once without the
								// removed tile.
								case DELETE:

									// Mark the attachment as deleted and
									// refresh the views.
									attachmentView.adapter.deleteAttachment(attachmentView.mAttachmentInfo);
									attachmentView.adapter.notifyDataSetChanged();
									attachmentView.postInvalidate();
									break;
								case DOWNLOAD:
									// Same download paths as a tile tap, but the online branch
									// here has no in-progress guard.
									if (attachmentView.adapter.mPopup.mPopupInfo instanceof FeatureTablePopupInfo) {
										attachmentView.retrieveOfflineAttachment();
									} else {
										attachmentView.adapter.mAttachmentManager.downloadAttachment(
												attachmentView.adapter.mObjectId, attachmentView.mAttachmentInfo,
												new AttachmentDownloadListener() {

													@Override
													public void onAttachmentDownloading() {
														attachmentView.downloadHandler
																.sendEmptyMessage(ATTACHMENT_DOWNLOADING);
													}

													@Override
													public void onAttachmentDownloaded(File attachment) {
														Message message = attachmentView.downloadHandler
																.obtainMessage(ATTACHMENT_DOWNLOADED);
														message.obj = attachment;
														message.sendToTarget();
													}

													@Override
													public void onAttachmentDownloadFailed(Exception e) {
														Message message = attachmentView.downloadHandler
																.obtainMessage(ATTACHMENT_DOWNLOADING_FAILED);
														message.obj = e;
														message.sendToTarget();
													}
												});
									}
									break;
								case OPEN: {
									// Open a new activity based on the content
									// type.
									File mAttachment = new File(attachmentView.mAttachmentInfo.getFilePath());
									if (mAttachment.exists()) {
										Intent intent = new Intent();
										intent.setAction(android.content.Intent.ACTION_VIEW);
										intent.setDataAndType(Uri.fromFile(mAttachment),
												attachmentView.mAttachmentInfo.getContentType());
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										try {
											((Activity) getContext()).startActivity(intent);
										} catch (ActivityNotFoundException anfe) {
											Toast.makeText(
													getContext(),
													Popup.getPopupString(
															"ags_no_application_available_to_view_this_file_type",
															"No application available to view this file type",
															getContext()), Toast.LENGTH_SHORT).show();
										}
									}
									break;
								}

								case RENAME:
									// Mark for renaming.
									attachmentView.adapter.renameAttachment(attachmentView.mAttachmentInfo);
									break;
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
								// Do nothing.
							}
						});

						// Show the popup.
						attachmentMenu.show();

					}
				};

				// Ellipsizing at the start keeps the end of long names, including the extension,
				// visible.
				TextView attachmentNameView = new TextView(attachmentView.adapter.mContext);
				attachmentNameView.setTextColor(Color.WHITE);
				attachmentNameView.setSingleLine();
				attachmentNameView.setEllipsize(TextUtils.TruncateAt.START);
				attachmentNameView.setSelected(true);
				attachmentNameView.setPadding(5, 0, 5, 0);
				attachmentNameView.setGravity(Gravity.LEFT);
				attachmentNameView.setText(attachmentView.mAttachmentInfo.getName());
				addView(attachmentNameView);

				mAttachmentSizeView = new TextView(attachmentView.adapter.mContext);
				mAttachmentSizeView.setTextColor(Color.WHITE);
				mAttachmentSizeView.setSingleLine();

				mAttachmentSizeView.setPadding(5, 0, 5, 0);
				mAttachmentSizeView.setGravity(Gravity.LEFT);

				// Sizes use integer division. 500000 bytes is 488 KB. 5242880 bytes is 5120 KB,
				// which is not under 1000, so it shows as "5 MB". A missing localized unit falls
				// back to "KB" or "MB".
				String unit;
				String sizeString;
				if ((attachmentView.mAttachmentInfo.getSize() / 1024) < 1000) {
					unit = Popup.getPopupString("ags_kilobyte_abbreviation", attachmentView.adapter.mContext);
					if (unit == null) {
						unit = "KB";
					}
					sizeString = attachmentView.mAttachmentInfo.getSize() / 1024 + " " + unit;
				} else {
					unit = Popup.getPopupString("ags_megabyte_abbreviation", attachmentView.adapter.mContext);
					if (unit == null) {
						unit = "MB";
					}
					sizeString = (attachmentView.mAttachmentInfo.getSize() / 1024) / 1024 + " " + unit;
				}
				mAttachmentSizeView.setText(sizeString);

				addView(mAttachmentSizeView);

			}

			/**
			 * Replaces the size text with the "Downloaded" label; the name line is untouched.
			 */
			public void setDownloaded() {
				mAttachmentSizeView.setText(Popup.getPopupString("ags_attachment_downloaded", "Downloaded", getContext()));

			}

			@Override
			public void setEditMode(boolean isEditMode) {
				// Acts only on a change. In edit mode the click listener is attached and the
				// corner marker is enabled; leaving edit mode removes the listener.
				if (isEditMode != mEditMode) {
					mBackground.setEditMode(isEditMode);
					setOnClickListener(isEditMode ? mOnClickListener : null);
					mEditMode = isEditMode;
				}
			}

		}

		/**
		 * Caption background: a translucent grey fill, plus a light triangle in the bottom-right
		 * corner while clickable, marking the caption as tappable in edit mode.
		 */
		public static class AttachmentMenuBackgroundDrawable extends ShapeDrawable implements PopupEditable {
			final AttachmentView attachmentView;
			boolean mClickable;

			public AttachmentMenuBackgroundDrawable(AttachmentView attachmentView) {
				super(new RectShape());
				mClickable = false;
				this.attachmentView = attachmentView;
			}

			@Override
			public void draw(Canvas canvas) {
				Paint paint = new Paint();
				Rect bound = this.getBounds();
				RectF rect = new RectF(bound.left, bound.top, bound.right, bound.bottom);
				paint.setAntiAlias(true);
				paint.setColor(Color.argb(180, 100, 100, 100));
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(rect, paint);

				paint.setStrokeWidth(2);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.LTGRAY);

				// draw corner indicator.
				if (mClickable) {
					Path path = new Path();
					// The triangle's legs run from a point 2 px inside the corner. For a 60 px
					// high caption, size is 60/3 - 2 = 18, so each leg spans 16 px.
					int size = ((bound.bottom - bound.top) / 3) - 2;
					path.moveTo(bound.right - 2, bound.bottom - 2);
					path.lineTo(bound.right - 2, bound.bottom - size);
					path.lineTo(bound.right - size, bound.bottom - 2);
					path.close();
					canvas.drawPath(path, paint);
				}

			}

			/**
			 * Only changes the flag; the caption does not force a redraw here.
			 */
			@Override
			public void setEditMode(boolean clickable) {
				mClickable = clickable;

			}

		}

		/**
		 * Dropdown menu: a `ListView` inside a `PopupWindow` anchored under the caption.
		 */
		static class AttachmentMenu {
			final AttachmentView attachmentView;
			ListView mListView;
			private View mAnchor;
			PopupWindow mPopupWindow;

			public AttachmentMenu(final AttachmentView attachmentView, View view) {
				this.attachmentView = attachmentView;
				mListView = new ListView(view.getContext());

				mListView.setBackgroundColor(Color.DKGRAY);
				mListView.setPadding(2, 2, 2, 2);
				mListView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				// The popup is driven by item clicks. A click forwards to the item-selected
				// listener set through `setOnItemSelectedListener`, then dismisses the window.
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (mListView.getOnItemSelectedListener() != null) {
							mListView.getOnItemSelectedListener().onItemSelected(parent, view, position, id);
						}
						mPopupWindow.dismiss();
					}
				});
				mAnchor = view;
				mPopupWindow = new PopupWindow(mListView);
			}

			/**
			 * The window is shown first, then resized. The list is measured with the anchor width
			 * and 0 passed as raw measure specs. The height is the measured height times the item
			 * count; for example, a measured 50 px with 3 items gives 150 px.
			 */
			public void show() {
				mPopupWindow.setWidth(mAnchor.getWidth());
				mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
				// A background drawable is set alongside focusable and outside-touchable, the
				// combination `PopupWindow` needs for outside touches to close it.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setTouchable(true);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.setClippingEnabled(false);
				mPopupWindow.showAsDropDown(mAnchor);
				mListView.measure(mAnchor.getWidth(), 0);
				int width = mListView.getMeasuredWidth();
				int height = Math.round((mListView.getMeasuredHeight()) * (getAdapter().getCount()));
				mPopupWindow.update(mAnchor, 0, 0, width, height);
			}

			/**
			 * Sets the listener that will be called when an item in the list
			 * has
			 * been selected.
			 * 
			 * @param listener
			 *            The listener to be called when an item is selected.
			 */
			public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
				mListView.setOnItemSelectedListener(listener);
			}

			/**
			 * Sets the adapter to be used by the ListView.
			 * 
			 * @param adapter
			 *            the adapter providing the menu entries.
			 */
			public void setAdapter(ListAdapter adapter) {
				mListView.setAdapter(adapter);
			}

			public ListAdapter getAdapter() {
				return mListView.getAdapter();
			}
		}

		/**
		 * Menu entries for one tile. The set shown depends on the tile's `mAttachmentLoaded` at
		 * the moment each method is called.
		 */
		static class AttachmentMenuAdapter implements ListAdapter {
			final AttachmentView attachmentView;
			/* The menu items before and after the attachment is downloaded. */
			private MENU_OPTIONS[] mMenuNotLoaded = new MENU_OPTIONS[] { MENU_OPTIONS.DOWNLOAD, MENU_OPTIONS.DELETE };
			private MENU_OPTIONS[] mMenuLoaded = new MENU_OPTIONS[] { MENU_OPTIONS.OPEN, MENU_OPTIONS.RENAME,
					MENU_OPTIONS.DELETE };

			/* All the table list items are of same type */
			private static final int VIEW_TYPE = 1;

			/** There is only one type of view. */
			private static final int VIEW_TYPE_COUNT = 1;

			public AttachmentMenuAdapter(AttachmentView attachmentView) {
				super();
				this.attachmentView = attachmentView;
			}

			@Override
			public boolean areAllItemsEnabled() {
				return true;
			}

			@Override
			public boolean isEnabled(int position) {
				return true;
			}

			@Override
			public int getViewTypeCount() {
				return VIEW_TYPE_COUNT;
			}

			@Override
			public boolean isEmpty() {
				return false;
			}

			/**
			 * Observer registration is a no-op; the menu never signals changes because a new
			 * adapter is installed on every click.
			 */
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {

			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {

			}

			@Override
			public int getCount() {
				return attachmentView.mAttachmentLoaded ? mMenuLoaded.length : mMenuNotLoaded.length;
			}

			/**
			 * Positions past the active array return null.
			 */
			@Override
			public MENU_OPTIONS getItem(int position) {
				MENU_OPTIONS selItem = null;
				if (attachmentView.mAttachmentLoaded) {
					if (position < mMenuLoaded.length) {
						selItem = mMenuLoaded[position];
					}
				} else {
					if (position < mMenuNotLoaded.length) {
						selItem = mMenuNotLoaded[position];
					}
				}
				return selItem;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public boolean hasStableIds() {
				return false;
			}

			/**
			 * Reuses a recycled `TextView` when one is given; otherwise builds a 48 dp high, 196
			 * dp wide row. The text comes from the localized string, falling back to English.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView entry = null;
				if (null != convertView) {
					entry = (TextView) convertView;

				} else {
					entry = new TextView(attachmentView.adapter.mContext);
					entry.setMinHeight(PopupUtil.convertDpInPixels(attachmentView.adapter.mContext, 48));
					entry.setMinWidth(PopupUtil.convertDpInPixels(attachmentView.adapter.mContext, 196));
					entry.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					entry.setPadding(PopupUtil.convertDpInPixels(attachmentView.adapter.mContext, 16), 0,
							PopupUtil.convertDpInPixels(attachmentView.adapter.mContext, 16), 0);
					entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					entry.setBackgroundColor(Color.WHITE);
					// Associate the layout flags.
					entry.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));

				}

				// set menu option text
				String menuText = null;
				MENU_OPTIONS optionsItem = getItem(position);

				switch (optionsItem) {
				case DOWNLOAD:
					menuText = Popup.getPopupString("ags_download", attachmentView.adapter.mContext);
					if (menuText == null) {
						menuText = "Download";
					}
					break;
				case OPEN:
					menuText = Popup.getPopupString("ags_open", attachmentView.adapter.mContext);
					if (menuText == null) {
						menuText = "Open";
					}
					break;
				case RENAME:
					menuText = Popup.getPopupString("ags_rename", attachmentView.adapter.mContext);
					if (menuText == null) {
						menuText = "Rename";
					}
					break;
				case DELETE:
					menuText = Popup.getPopupString("ags_delete", attachmentView.adapter.mContext);
					if (menuText == null) {
						menuText = "Delete";
					}
					break;
				}

				entry.setText(menuText);
				return entry;
			}

			@Override
			public int getItemViewType(int position) {
				return VIEW_TYPE;
			}
		}

	}

	/**
	 * Notifications to the popup host about retrieval progress and about local add, remove and
	 * update edits.
	 */
	interface InternalAttachmentAdapterListener {
		void onAttachmentsRetrieved(List attachments);

		void onAttachmentRetrieving();

		void onAttachmentAdded(AttachmentInfo attachment);

		void onAttachmentRemoved(AttachmentInfo attachment);

		void onAttachmentUpdated(AttachmentInfo attachment);
	}

	/**
	 * `convertView` is ignored and a new tile is built on every call. Download state therefore
	 * survives only through the info's file path and the file on disk. An out-of-range position
	 * returns null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AttachmentView view = null;
		AttachmentInfo attachmentInfo = getItem(position);
		if (attachmentInfo != null) {
			view = new AttachmentView(this, mContext, attachmentInfo);
			// Tiles are `mColumnWidth` pixels wide and a fixed 133 dp high.
			view.setLayoutParams(new AbsListView.LayoutParams(mColumnWidth, PopupUtil.convertDpInPixels(mContext, 133)));
			view.setEditMode(mEditMode);

		}
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Always false, even when `getCount` is 0.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	public int getColumnWidth() {
		return mColumnWidth;
	}

	/**
	 * Affects only tiles built, and thumbnails decoded, after the call.
	 */
	public void setColumnWidth(int columnWidth) {
		this.mColumnWidth = columnWidth;
	}

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	InternalAttachmentAdapterListener getAttachmentAdapterListener() {
		return mAttachmentAdapterListener;
	}

	void setAttachmentAdapterListener(InternalAttachmentAdapterListener attachmentDownloadListener) {
		this.mAttachmentAdapterListener = attachmentDownloadListener;
	}

	/**
	 * Notifies on the caller's thread; code off the main thread posts `UPDATE_VIEW_MSG` instead.
	 */
	public void notifyDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}

	public void notifyDataSetInvalidated() {
		mDataSetObservable.notifyInvalidated();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Adds a picked file as a NEW attachment. A content URI is resolved to a path via the
	 * MediaStore DATA column; a file URI converts directly. `updateLocalAttachment` then copies
	 * the file and builds its info. Host listener, refresh and popup-modified notice follow only
	 * when an info was built.
	 */
	protected void addAttachment(Uri uri) {
		File localAttachment = null;
		if ("content".equals(uri.getScheme())) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = mContext.getContentResolver().query(uri, filePathColumn, null, null, null);
			String imageFilePath = null;
			if (cursor != null) {
				try {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imageFilePath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
			}
			if (imageFilePath != null) {
				// Convert the file extension to lower case.
				String fileExtension = getFileExtension(new File(imageFilePath));
				imageFilePath = imageFilePath.replace(fileExtension, fileExtension.toLowerCase());
				localAttachment = new File(imageFilePath);
			}
		} else if ("file".equals(uri.getScheme())) {
			// A malformed file URI leaves `localAttachment` null, so nothing is added.
			try {
				localAttachment = new File(new URI(uri.toString()));
			} catch (URISyntaxException e) {
			}
		}

		if (localAttachment != null) {
			AttachmentInfo info = updateLocalAttachment(null, localAttachment);
			if (info != null) {
				mAttachmentInfos.put(info, ATTACHMENT_STATUS.NEW);
				if (mAttachmentAdapterListener != null) {
					mAttachmentAdapterListener.onAttachmentAdded(info);
				}
				attachmentHandler.sendEmptyMessage(UPDATE_VIEW_MSG);
				if (mPopup.getPopupListener() != null) {
					mPopup.getPopupListener().onPopupModified();
				}
			}
		}
	}

	/**
	 * Returns the lower-cased extension including its dot, taken after the last dot: "Photo.JPG"
	 * gives ".jpg", "a.tar.gz" gives ".gz", and a name with no dot gives "".
	 */
	public String getFileExtension(File source) {
		String name = source.getName();
		int dotPos = name.lastIndexOf(".");
		if (dotPos == -1) {
			return "";
		} else {
			return name.substring(dotPos).toLowerCase();
		}
	}

	/**
	 * Name passed to the manager when deleting the local copy; overridable.
	 */
	protected String getAttachmentFileName(AttachmentInfo info) {
		return info.getName();
	}

	/**
	 * Whole-file copy through NIO channels. It creates the target if needed, does nothing when the
	 * source is missing, and logs any I/O failure. Both channels are closed in all cases.
	 */
	private void copyFile(File source, File target) {
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		if (source.exists()) {
			try {
				if (!target.exists()) {
					target.createNewFile();
				}
				inChannel = new FileInputStream(source).getChannel();
				outChannel = new FileOutputStream(target).getChannel();

				if (outChannel != null && inChannel != null) {
					outChannel.transferFrom(inChannel, 0, inChannel.size());
				}
			} catch (FileNotFoundException e) {
				Log.e("ArcGIS", "Error copying the file", e);
			} catch (IOException e) {
				Log.e("ArcGIS", "Error copying the file", e);
			} finally {
				if (inChannel != null) {
					try {
						inChannel.close();
					} catch (IOException e) {

					}
				}
				if (outChannel != null) {
					try {
						outChannel.close();
					} catch (IOException e) {

					}
				}
			}
		}
	}

	/**
	 * Renames the info whose id matches. It stays NEW if its id is negative (a local addition,
	 * e.g. -2), otherwise it becomes UPDATED (e.g. id 7). The listener, refresh and popup-modified
	 * notice run even when no id matched.
	 */
	public void updateAttachment(AttachmentInfo info, String name) {
		// Update the attachment name.
		Iterator iterator = mAttachmentInfos.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<AttachmentInfo, ATTACHMENT_STATUS> entry = (Map.Entry<AttachmentInfo, ATTACHMENT_STATUS>) iterator
					.next();
			if (entry.getKey().getId() == info.getId()) {
				info.setName(name);
				// The stored status is replaced under the key the passed info matches, while the
				// map is being iterated.
				mAttachmentInfos.put(info, info.getId() < 0 ? ATTACHMENT_STATUS.NEW : ATTACHMENT_STATUS.UPDATED);
			}
		}
		if (mAttachmentAdapterListener != null) {
			mAttachmentAdapterListener.onAttachmentUpdated(info);
		}
		attachmentHandler.sendEmptyMessage(UPDATE_VIEW_MSG);

		if (mPopup.getPopupListener() != null) {
			mPopup.getPopupListener().onPopupModified();
		}
	}

	// Update the local.
	AttachmentInfo updateLocalAttachment(AttachmentInfo info, File newAttachment) {
		AttachmentInfo attachmentInfo = null;
		if (newAttachment != null && newAttachment.exists()) {
			String extension = getFileExtension(newAttachment);
			String nameDefaultIdentifier = "attachment";
			// The name counts every map entry, DELETED ones included. With 3 entries and ".jpg"
			// the new name is "attachment4.jpg".
			String newName = nameDefaultIdentifier + (mAttachmentInfos.size() + 1) + extension;
			String downloadFilePath = mAttachmentManager.generateAttachmentPath(extension);

			// Build a JSON description of the attachment.
			String contentDetails = null;
			try {
				JsonFactory f = new JsonFactory();
				StringWriter writer = new StringWriter();
				JsonGenerator generator = f.createJsonGenerator(writer);
				generator.writeStartObject();
				// A new addition (null info) takes the next negative local id; otherwise the
				// passed info's id is kept.
				generator.writeNumberField("id", info == null ? mLocalAttachmentIdCount-- : info.getId());
				generator.writeNumberField("size", newAttachment.length());
				generator.writeStringField("name", newName);
				generator.writeStringField("filepath", downloadFilePath);
				// The dot is stripped before the MIME lookup (".pdf" becomes "pdf"). An empty
				// extension or an unknown type falls back to application/octet-stream.
				String type = "application/octet-stream";
				if (extension != null && !extension.isEmpty()) {
					type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
				}
				if (type == null) {
					type = "application/octet-stream";
				}
				generator.writeStringField("contentType", type);

				generator.writeEndObject();
				generator.close();
				contentDetails = writer.toString();
				writer.close();
			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			JsonParser parser;
			try {
				parser = contentDetails != null ? new JsonFactory().createJsonParser(contentDetails) : null;
				if (parser != null) {
					parser.nextToken();
					attachmentInfo = AttachmentInfo.fromJson(parser);
				}
			} catch (Exception e) {
				// A parsing failure leaves the attachment info null.
			}

			// The file is copied to the generated path only for a new addition, and only after its
			// info was built.
			if (info == null && attachmentInfo != null) {
				copyFile(newAttachment, new File(downloadFilePath));
			}
		}
		return attachmentInfo;
	}

	/**
	 * Deletes the local copy through the manager, then updates the map. A NEW entry has never been
	 * saved, so it is dropped entirely without notifications. Any other entry is marked DELETED so
	 * its id is reported, and the host and popup are notified.
	 */
	protected void deleteAttachment(AttachmentInfo info) {
		String fileName = getAttachmentFileName(info);
		if (fileName != null) {
			mAttachmentManager.deleteAttachment(fileName);
		}
		if (ATTACHMENT_STATUS.NEW == mAttachmentInfos.get(info)) {
			mAttachmentInfos.remove(info);
		} else {
			mAttachmentInfos.put(info, ATTACHMENT_STATUS.DELETED);
			if (mAttachmentAdapterListener != null) {
				mAttachmentAdapterListener.onAttachmentRemoved(info);
			}
			if (mPopup.getPopupListener() != null) {
				mPopup.getPopupListener().onPopupModified();
			}
		}
	}

	/**
	 * Only records the id as an int in `mRenamedAttachmentIds`; repeated renames of one attachment
	 * add duplicates.
	 */
	public void renameAttachment(AttachmentInfo attachment) {
		if (mRenamedAttachmentIds == null) {
			mRenamedAttachmentIds = new CopyOnWriteArrayList<Integer>();
		}
		mRenamedAttachmentIds.add((int) attachment.getId());
	}

	@Override
	public void setEditMode(boolean editMode) {
		// On a real change the refresh makes the grid rebuild its tiles, and `getView` applies the
		// new mode to each.
		if (editMode != this.mEditMode) {
			this.mEditMode = editMode;
			attachmentHandler.sendEmptyMessage(UPDATE_VIEW_MSG);
		}
	}

	/**
	 * Local additions not yet saved, in insertion order.
	 */
	List getAddedAttachments() {
		List list = new ArrayList();
		Iterator<AttachmentInfo> i = mAttachmentInfos.keySet().iterator();
		while (i.hasNext()) {
			AttachmentInfo info = i.next();
			if (ATTACHMENT_STATUS.NEW == mAttachmentInfos.get(info)) {
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * Ids of entries marked DELETED, narrowed to int.
	 */
	List getDeletedAttachmentIDs() {
		List list = new ArrayList();
		Iterator<AttachmentInfo> i = mAttachmentInfos.keySet().iterator();
		while (i.hasNext()) {
			AttachmentInfo info = i.next();
			if (ATTACHMENT_STATUS.DELETED == mAttachmentInfos.get(info)) {
				list.add((int) info.getId());
			}
		}
		return list;
	}

	/**
	 * Renamed existing attachments, keyed by the value of `getId`; local additions never appear
	 * here because they keep status NEW.
	 */
	public Map getUpdatedAttachments() {
		Map map = new HashMap();
		Iterator<AttachmentInfo> i = mAttachmentInfos.keySet().iterator();
		while (i.hasNext()) {
			AttachmentInfo info = i.next();
			if (ATTACHMENT_STATUS.UPDATED == mAttachmentInfos.get(info)) {
				map.put(info.getId(), info);
			}
		}
		return map;
	}
}
