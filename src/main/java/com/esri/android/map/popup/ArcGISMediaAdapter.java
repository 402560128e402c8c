/*
 * Supplies a list or grid with one square tile for each image or chart medium of the graphic that
 * a Popup shows. The constructor collects the media from an ArcGISPopupInfo. getView builds each
 * tile from a MediaView and a title strip, or it reuses a recycled tile and reloads it only when
 * the medium has changed. MediaView.load renders a chart or downloads an image on the download
 * pool. It then posts the bitmap or an error to imageLoadedHandler, which updates the view and
 * drops results from superseded loads. The nested chart classes turn the graphic's field values
 * into styled charts.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.map.popup.PopupChartMediaValue;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupImageMediaValue;
import com.esri.core.map.popup.PopupMediaInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.TaskExecutor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import org.achartengine.internal.chart.AbstractChart;
import org.achartengine.internal.chart.LineChart;
import org.achartengine.internal.chart.PieChart;
import org.achartengine.internal.chart.PointStyle;
import org.achartengine.internal.model.CategorySeries;
import org.achartengine.internal.model.XYMultipleSeriesDataset;
import org.achartengine.internal.model.XYSeries;
import org.achartengine.internal.renderer.DefaultRenderer;
import org.achartengine.internal.renderer.SimpleSeriesRenderer;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;
import org.achartengine.internal.renderer.XYSeriesRenderer;

/**
 * Display the media for a PopupInfo graphic
 * 
 */
public class ArcGISMediaAdapter implements ListAdapter {

	/**
	 * Source of the popup info, the feature type and the graphic that the media, titles and chart
	 * values are read from.
	 */
	Popup mPopup;
	ArcGISValueFormat mValueFormat;
	/** the list of media to display */
	protected ArrayList mMediaInfos = new ArrayList();

	/** the context to display in */
	private Context mContext;
	/** column width, given in dp and converted to pixels */
	private int mColumnWidth = 300;

	/**
	 * Starts as PADDING in dp and is converted to pixels in the constructor.
	 */
	private int mPaddingInPixels = PADDING;
	/**
	 * Holds the views that getView builds, each at the index of its position, with null where no
	 * view is built yet; it is created only when the popup info returns a media array.
	 */
	protected ArrayList<MediaView> mMediaViewCache;
	private final static int PADDING = 1;

	/**
	 * Only an ArcGISPopupInfo supplies media; with any other popup info, or with none, mMediaInfos
	 * stays empty and getCount returns 0.
	 */
	public ArcGISMediaAdapter(Context context, Popup popup) {
		mPopup = popup;

		mValueFormat = new ArcGISValueFormat(mPopup);

		if (mPopup.mPopupInfo != null
				&& mPopup.mPopupInfo instanceof ArcGISPopupInfo) {
			ArcGISPopupInfo esriPopupInfo = (ArcGISPopupInfo) mPopup.mPopupInfo;
			PopupMediaInfo[] allMedia = esriPopupInfo.getMediaInfos();
			if (allMedia != null) {
				for (PopupMediaInfo medium : allMedia) {
					// An image medium is kept only when its source URL, after formatting by
					// mValueFormat, is non-null and non-empty; every other medium is kept
					// unchecked.
					if (medium.getValue() instanceof PopupImageMediaValue) {
						/*
						 * only include images with valid sources
						 */
						PopupImageMediaValue imageValue = (PopupImageMediaValue) medium
								.getValue();
						String url = mValueFormat.formatValue(
								mPopup.mFeatureType,
								imageValue.getSourceURL(), null);
						if (url != null && url.length() > 0) {
							mMediaInfos.add(medium);
						}
					} else {
						mMediaInfos.add(medium);
					}
				}
				mMediaViewCache = new ArrayList(mMediaInfos.size());
			}
		}

		mContext = context;
		// Converts the 300 dp column width and the 1 dp padding to pixels for this context.
		mColumnWidth = PopupUtil.convertDpInPixels(mContext, mColumnWidth);
		mPaddingInPixels = PopupUtil
				.convertDpInPixels(mContext, mPaddingInPixels);
	}

	/**
	 * Indicates whether the item ids are stable across changes to the underlying data.
	 * 
	 * @return True if this adapter uses stable ids, false otherwise.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return mMediaInfos == null ? 0 : mMediaInfos.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public PopupMediaInfo getItem(int i) {
		return mMediaInfos == null ? null : (PopupMediaInfo) mMediaInfos.get(i);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout rl = null;
		PopupMediaInfo mediaInfo = (PopupMediaInfo) mMediaInfos.get(position);
		// A null medium at this position yields a null view.
		if (mediaInfo == null) {
			rl = null;
		} else {
			// Builds a fresh tile: a MediaView with id 1 centered in a RelativeLayout, and a title
			// TextView with id 2 along the MediaView's bottom edge; a recycled tile uses these ids
			// to find both children.
			if (convertView == null) {
				rl = new RelativeLayout(mContext);
				ArcGISMediaAdapter.MediaView iv = new ArcGISMediaAdapter.MediaView(mContext, mPopup, mediaInfo);
				iv.setId(1);
				// Starts the background load at once; the view shows the spinner until a result
				// arrives.
				iv.load();
				// Pads the cache with nulls up to this position, so that inserting at the position
				// puts the new view at that index.
				if (position >= mMediaViewCache.size()
						|| mMediaViewCache.get(position) == null) {
					for (int i = mMediaViewCache.size(); i <= position; i++) {
						mMediaViewCache.add(null);
					}
					mMediaViewCache.add(position, iv);
				}
				RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
						mColumnWidth, mColumnWidth);
				// The value -1 equals RelativeLayout.TRUE, which turns this verb rule on.
				ivParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				iv.setLayoutParams(ivParams);

				rl.addView(iv);

				// add label
				String title = mValueFormat.formatValue(mPopup.mFeatureType,
						mediaInfo.getTitle(), null);
				TextView label = new TextView(mContext);
				label.setId(2);
				label.setSingleLine();
				label.setText(title);
				label.setEllipsize(TextUtils.TruncateAt.END);
				label.setTextColor(Color.WHITE);
				label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				label.setBackgroundColor(Color.argb(180, 100, 100, 100));
				// The title strip is as wide as the tile and one fifth as tall, so with a column
				// width of 600 px it is 120 px high.
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
						mColumnWidth, mColumnWidth / 5);
				tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
				tvParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
				label.setLayoutParams(tvParams);

				rl.addView(label);
			} else {
				// Recycled tile: both layout params are rebuilt from the current mColumnWidth,
				// which setColumnWidth may have changed since the tile was made.
				rl = (RelativeLayout) convertView;
				ArcGISMediaAdapter.MediaView iv = (ArcGISMediaAdapter.MediaView) rl.findViewById(1);
				RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
						mColumnWidth, mColumnWidth);
				ivParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				iv.setLayoutParams(ivParams);
				TextView tv = (TextView) rl.findViewById(2);
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
						mColumnWidth, mColumnWidth / 5);
				tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
				tvParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
				tv.setLayoutParams(tvParams);
				// Reloads and retitles only when the tile now shows a different medium; the same
				// medium keeps its loaded bitmap and title.
				if (!mediaInfo.equals(iv.getMediaInfo())) {
					iv.setMediaInfo(mediaInfo);
					iv.load();
					String title = mValueFormat.formatValue(
							mPopup.mFeatureType, mediaInfo.getTitle(), null);
					tv.setText(title);
				}
			}
			// AbsListView params make the whole tile a square one column wide.
			rl.setLayoutParams(new AbsListView.LayoutParams(mColumnWidth,
					mColumnWidth));
		}
		return rl;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#registerDataSetObserver(android.database.DataSetObserver)
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#unregisterDataSetObserver(android.database .DataSetObserver)
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Get the column width
	 * 
	 * @return the column width
	 */
	public int getColumnWidth() {
		return mColumnWidth;
	}

	/**
	 * Set the column width
	 * 
	 * @param w the column width
	 */
	public void setColumnWidth(int w) {
		mColumnWidth = w;
	}

	/**
	 *	View that loads a media image or chart in the background
	 *	
	 */
	static class MediaView extends RelativeLayout {

		/**
		 * These are the what codes that imageLoadedHandler receives: COMPLETE carries the chart in
		 * obj and the bitmap in the data Bundle, and each other code carries an error text in obj.
		 */
		protected static final int COMPLETE = 0;
		protected static final int FAILED = 1;
		protected static final int FAILED_RETRY = 2;
		protected static final int NO_IMAGE_URL = 3;
		/**
		 * mBitmap and mChart are set only when the handler takes a COMPLETE message from the
		 * latest load.
		 */
		Bitmap mBitmap;
		AbstractChart mChart;
		PopupMediaInfo mMediaInfo;
		ImageView mImageView;
		Popup mPopup;

		ArcGISPopupStyle mStyle;

		ArcGISValueFormat mValueFormat;

		String mErrorMessage;

		/**
		 * Counts the loads, so that the handler drops what an earlier load sends after a later one
		 * began.
		 */
		int mLoads;

		MediaView.STATUS mStatus = MediaView.STATUS.NOT_LOADED;

		protected MediaView.LoadStatusListener loadStatusListener;

		public MediaView(Context context, Popup popup,
				PopupMediaInfo mi) {
			super(context);
			mMediaInfo = mi;
			mPopup = popup;
			mValueFormat = new ArcGISValueFormat(mPopup);
			// The popup layout's style must be an ArcGISPopupStyle, because the charts take their
			// fonts, text colors and color ramps from it.
			mStyle = (ArcGISPopupStyle) mPopup.getLayout().getStyle();

			setBackgroundColor(Color.argb(255, 250, 250, 250));

			// load progress indicator up front
			ProgressBar pBar = new ProgressBar(getContext());

			// load image view
			mImageView = new ImageView(getContext());

			/***start animated***/
			mImageView.setPadding(4,4,4,4);
			// Only the ProgressBar's indeterminate drawable is used. It is started, and its
			// callback is set to mImageView, so each animation frame invalidates the image view,
			// which shows it as a spinner.
			Drawable d = pBar.getIndeterminateDrawable();
		    if (d instanceof Animatable) {
		        ((Animatable) d).start();
		        d.setCallback(mImageView);
		    }
		    mImageView.setImageDrawable(d);
		    /****end animated***/

			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			// mImageView is child 0; load keeps child 0 and removes every later child.
			addView(mImageView, rParams);
		}

		/*
		 * load the chart or the image from the server in the background
		 *  based on media type
		 */
		public void load() {
			// A recycled view drops what its last medium's failed load left: the hidden image view
			// and the error text added after it.
			mErrorMessage = null;
			mImageView.setVisibility(View.VISIBLE);
			// With only the image view present, the count is zero and nothing is removed.
			removeViews(1, getChildCount() - 1);
			// This is incremented on the calling thread before the task is queued, and the task
			// tags every message with it: after loads 1 and 2, messages tagged 1 fail the check
			// against mLoads, which is 2.
			final int load = ++mLoads;
			mStatus = MediaView.STATUS.LOADING;
			if (loadStatusListener != null)
				loadStatusListener.onLoadStatusChanged(mStatus);
			// The work runs off the calling thread; its results reach the view only through
			// messages to imageLoadedHandler.
			TaskExecutor.getDownloadPool().submit(new Runnable() {

				@Override
				public void run() {
					// This task's own chart and bitmap. The handler takes them only from the latest
					// load.
					AbstractChart chart = null;
					Bitmap bitmap = null;
					try {
						// A media type not listed here leaves both chart and bitmap null, and
						// COMPLETE is still sent with them.
						switch (mMediaInfo.getType()) {
						case COLUMNCHART:
							chart = new ArcGISMediaAdapter$MediaView$StyledBarChart(MediaView.this, mStyle,
									true);
							bitmap = createPurgeableBitmap(chart);
							break;
						case BARCHART:
							chart = new ArcGISMediaAdapter$MediaView$StyledBarChart(MediaView.this, mStyle,
									false);
							bitmap = createPurgeableBitmap(chart);
							break;
						case LINECHART:
							chart = new StyledLineChart(MediaView.this,
									mStyle);
							bitmap = createPurgeableBitmap(chart);
							break;
						// StyledPieChart is the only chart whose constructor throws
						// MediumException, for a negative value or when no value is above zero.
						case PIECHART:
							chart = new StyledPieChart(MediaView.this,
									mStyle);
							bitmap = createPurgeableBitmap(chart);
							break;
						case IMAGE:

							PopupImageMediaValue im = (PopupImageMediaValue) mMediaInfo
									.getValue();
							String imedia = mValueFormat.formatValue(
									mPopup.mFeatureType, im.getSourceURL(), null);
							// An empty formatted URL is reported as NO_IMAGE_URL, which shows the
							// text No URL provided.
							if (imedia == null || imedia.length() == 0) {
								manageLoadingError("No URL provided",
										NO_IMAGE_URL, load);
								return;
							}
							bitmap = createPurgeableBitmap(imedia);
							break;
						}

					} catch (MediumException e) {
						// The handler shows this message as red text in place of the image.
						manageLoadingError(e.getMessage(), FAILED, load);
						return;

					}
					catch (OutOfMemoryError oom) {
						// A chart that runs out of memory arrives as FAILED_RETRY, which marks the
						// view loaded without error text; an image that runs out of memory is
						// wrapped as a MediumException by createPurgeableBitmap and so shows text.
						manageLoadingError(
								"Ran out of memory when retrieving this media",
								FAILED_RETRY, load);
						return;
					}

					// What 0 is COMPLETE, arg1 the load and obj the chart. The bitmap travels in the
					// message's data Bundle under the key "bitmap".
					Message msg = imageLoadedHandler.obtainMessage(0, load, 0, chart);

					Bundle b = new Bundle();
					b.putParcelable("bitmap", bitmap);
					msg.setData(b);
					msg.sendToTarget();

				}
			});

		}

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public AbstractChart getChart() {
			return mChart;
		}

		public String getErrorMessage() {
			return mErrorMessage;
		}

		PopupMediaInfo getMediaInfo() {
			return mMediaInfo;

		}

		void setMediaInfo(PopupMediaInfo mi) {
			mMediaInfo = mi;
		}

		/**
		 * The handler is built by a field initializer during construction, so results are applied
		 * on the looper of the thread that constructed the view.
		 */
		final Handler imageLoadedHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// A result of an earlier load, for a medium this view no longer shows.
				if (msg.arg1 != mLoads)
					return true;
				switch (msg.what) {
				case COMPLETE:
					Bundle b = msg.getData();
					Bitmap bitmap = (Bitmap) b.getParcelable("bitmap");
					mChart = (AbstractChart) msg.obj;
					mBitmap = bitmap;
					// The rendered bitmap replaces the spinner drawable, fills the view, and is
					// cropped around its center.
					mImageView.setImageBitmap(bitmap);
					mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mImageView.setFocusable(false);
					mImageView.setFocusableInTouchMode(false);
					mImageView.setOnTouchListener(null);
					mImageView.setBackgroundColor(Color.argb(255, 250, 250, 250));
					LayoutParams lps = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					lps.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					mImageView.setLayoutParams(lps);
					mStatus = MediaView.STATUS.LOADED;
					if (loadStatusListener != null)
						loadStatusListener.onLoadStatusChanged(mStatus);
					requestLayout();
					postInvalidate();
					break;

				case NO_IMAGE_URL:
				case FAILED:
					// Hides the image view and centers a bold red message in its place; the next
					// load restores the image view and removes the message.
					mImageView.setVisibility(View.GONE);
					mErrorMessage = (String) msg.obj;
					if (mErrorMessage != null) {
						TextView errorMessage = new TextView(getContext());
						errorMessage.setText(mErrorMessage);
						errorMessage.setTextColor(Color.RED);
						errorMessage.setTypeface(Typeface.DEFAULT_BOLD);
						LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lp.setMargins(10, 10, 10, 10);
						lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
						addView(errorMessage, lp);

					}
					// fall through: a failed load is also finished
				case FAILED_RETRY:
					// Every failure ends with status LOADED, just like success; getErrorMessage
					// separates them, since it stays null after COMPLETE and FAILED_RETRY.
					mStatus = MediaView.STATUS.LOADED;
					if (loadStatusListener != null)
						loadStatusListener.onLoadStatusChanged(mStatus);
					requestLayout();
					postInvalidate();
					break;

				}

				return true;
			}
		});

		void manageLoadingError(String s, int status, int load) {
			// Sends the status code and the load number to the handler, with the message text in
			// obj.
			Message msgError = imageLoadedHandler.obtainMessage(status, load, 0);
			msgError.obj = s;
			msgError.sendToTarget();
		}

		private Bitmap createPurgeableBitmap(byte[] imageData) {

			// Purgeable, input-shareable decoding lets the system free the pixel memory and decode
			// again from the kept byte array when the pixels are needed.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inInputShareable = true;
			opts.inPurgeable = true;

			Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0,
					imageData.length, opts);
			return bitmap;
		}

		/*
		 * Get bitmap from the given url
		 */
		Bitmap createPurgeableBitmap(String sourceUrl)
				throws MediumException {
			// A null URL returns a null bitmap without making any request; load never passes one,
			// because it checks the URL first.
			Bitmap bitmap = null;
			InputStream in = null;
			if (sourceUrl != null) {

				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				try {

					// Reads the whole response into memory before decoding it.
					byte[] imageData = ByteArrayHandler.request(sourceUrl, null);
					bitmap = createPurgeableBitmap(imageData);

				} catch (OutOfMemoryError e) {
					// Memory failures and request failures both become a MediumException, whose
					// message load shows as error text.
					throw new MediumException(this,
							"cannot load image due to low memory");
				} catch (Exception e) {
					// request rethrows its IOException unchecked; a malformed URL is one of them.
					e.printStackTrace();
					throw new MediumException(this,
							e instanceof MalformedURLException ? "Cannot load image due to an invalid url"
									: "Cannot load image");
				} finally {
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (in != null)
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}
			return bitmap;
		}

		/*
		 * Get a PNG bitmap of the chart
		 * with dimensions of 512 x 512
		 */
		Bitmap createPurgeableBitmap(AbstractChart chart) {
			// draw the chart into a bitmap
			int bitmapWidth = 512;
			int bitmapHeight = 512;
			// Draws into a 512 by 512 ARGB_8888 bitmap, compresses that bitmap to PNG at quality
			// 100, and decodes the bytes again as a purgeable bitmap.
			Bitmap b = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			chart.draw(new Canvas(b), 0, 0, bitmapWidth, bitmapHeight, new Paint());
			byte[] imageData = null;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			if (b.compress(Bitmap.CompressFormat.PNG, 100, outStream)) {
				imageData = outStream.toByteArray();

			}
			try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bitmap = createPurgeableBitmap(imageData);
			// The drawn bitmap is freed here, since only the decoded copy is returned.
			b.recycle();
			return bitmap;
		}

		int[] getMargins() {

			// Chart margins in pixels, in the renderer's order: top, left, bottom, right.
			return new int[] { 10, 20, 10, 20 };
		}

		public MediaView.STATUS getStatus() {
			return mStatus;
		}

		/**
		 * NOT_LOADED until the first load, LOADING while a load runs, and LOADED after any result,
		 * success or failure.
		 */
		public enum STATUS {
			 NOT_LOADED, LOADING, LOADED;
		}

		public interface LoadStatusListener {

			void onLoadStatusChanged(MediaView.STATUS status);
		}

		/**
		 * Carries the view and a message; load catches it and reports the message as FAILED.
		 */
		static class MediumException extends Exception {
			private static final long serialVersionUID = 1L;
			final ArcGISMediaAdapter.MediaView mediaView;

			public MediumException(ArcGISMediaAdapter.MediaView mediaView, String message) {
				super(message);
				this.mediaView = mediaView;
			}
		}

		/**
		 * Pie chart with one slice for each field, labeled the same way as the bar chart; values
		 * are used as parsed, without rounding.
		 */
		static class StyledPieChart extends PieChart implements
				ArcGISPopupStyle.IPopupStylable {

			private static final long serialVersionUID = 1L;

			private int mNumColors;

			private DefaultRenderer mDefaultRenderer;

			/**
			 * Throws MediumException as soon as a value is negative, and later if no value is
			 * above zero: values 3 and -1 give Invalid chart, values 0 and 0 give No values, and
			 * no fields at all also give No values.
			 */
			public StyledPieChart(ArcGISMediaAdapter.MediaView mediaView, ArcGISPopupStyle style)
					throws MediumException {
				super(new CategorySeries(mediaView.mMediaInfo.getTitle()),
						new DefaultRenderer());

				PopupChartMediaValue mediaValue = (PopupChartMediaValue) mediaView.mMediaInfo
						.getValue();
				mNumColors = mediaValue.getFields() == null ? 0 : mediaValue
						.getFields().length;
				// This is the DefaultRenderer passed to super; applyStyle on the next lines
				// configures it, so it must be set first.
				mDefaultRenderer = getRenderer();

				applyStyle(style, ArcGISPopupStyle.STYLE_ELEMENT.MEDIA_VALUES);
				style.registerStylable(this);

				mDefaultRenderer.setMargins(mediaView.getMargins());
				mDefaultRenderer.setShowLegend(false);
				// The CategorySeries passed to super, which receives one labeled value per field.
				CategorySeries dataset = getDataset();

				if (mNumColors > 0) {

					for (String fld : mediaValue.getFields()) {
						PopupFieldInfo fieldInfo = null;
						if (mediaView.mPopup.mPopupInfo == null) {
							fieldInfo = null;
						} else {
							fieldInfo = mediaView.mPopup.mPopupInfo
									.getFieldInfo(fld);
						}
						String fieldName = fieldInfo != null
								&& fieldInfo.getLabel() != null ? fieldInfo
								.getLabel() : fld;

						Object val = mediaView.mPopup.mGraphic
								.getAttributeValue(fld);
						double dVal = 0;
						if (val != null) {
							// A missing attribute counts as 0 and gives an empty slice.
							dVal = Double.parseDouble(val.toString());
						}
						if (dVal < 0) {
							throw new MediumException(mediaView, "Invalid chart");
						}
						dataset.add(fieldName, dVal);
					}

				}
				boolean hasValue = false;
				for (int i = 0; i < dataset.getItemCount(); i++) {
					if (dataset.getValue(i) > 0) {
						hasValue = true;
					}
				}
				if (!hasValue) {
					throw new MediumException(mediaView, "No values");
				}

			}

			@Override
			public Set getRegisteredStyle() {
				return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.MEDIA_VALUES);
			}

			@Override
			public void applyStyle(ArcGISPopupStyle style,
					ArcGISPopupStyle.STYLE_ELEMENT element) {

				mDefaultRenderer.setLabelsTextSize(style
						.getMediaChartValuesFontSize());
				mDefaultRenderer.setTextTypeface(
						style.getMediaChartValuesFontType(),
						style.getMediaChartValuesFontStyle());
				mDefaultRenderer.setLabelsColor(style
						.getMediaChartValuesColor());

				// remove all old renderers and rebuild
				for (int i = mDefaultRenderer.getSeriesRendererCount() - 1; i >= 0; i--)
					mDefaultRenderer.removeSeriesRenderer(mDefaultRenderer
							.getSeriesRendererAt(i));

				// One series renderer per field, colored from ramp i, like the bar chart.
				for (int i = 0; i < mNumColors; ++i) {
					int[] color = style.getColorRamp(i);
					SimpleSeriesRenderer r = new SimpleSeriesRenderer();
					r.setColor(color[0]);
					r.setColor2(color[1]);
					mDefaultRenderer.addSeriesRenderer(r);
				}

			}

		}

		/**
		 * Line chart with one red series marked by filled diamonds; fields sit at x = 1 to n under
		 * their labels, and values are rounded half up to one decimal.
		 */
		static class StyledLineChart extends LineChart implements
				ArcGISPopupStyle.IPopupStylable {

			private static final long serialVersionUID = 1L;
			XYMultipleSeriesRenderer mXYSeriesRenderer;

			@SuppressWarnings({ "unchecked", "rawtypes" })
			StyledLineChart(ArcGISMediaAdapter.MediaView mediaView, ArcGISPopupStyle style) {
				super(new XYMultipleSeriesDataset(), new XYMultipleSeriesRenderer());

				PopupChartMediaValue mediaValue = (PopupChartMediaValue) mediaView.mMediaInfo
						.getValue();

				mXYSeriesRenderer = getRenderer();
				mXYSeriesRenderer.setShowLegend(false);
				mXYSeriesRenderer.setPointSize(5f);
				mXYSeriesRenderer.setMargins(mediaView.getMargins());
				mXYSeriesRenderer.setXLabelsAlign(Paint.Align.RIGHT);
				mXYSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);

				applyStyle(style, ArcGISPopupStyle.STYLE_ELEMENT.MEDIA_VALUES);
				style.registerStylable(this);

				// The single series renderer is added after applyStyle, and applyStyle never
				// touches series renderers, so restyling keeps it.
				int[] colors = new int[] { Color.RED };
				PointStyle[] styles = new PointStyle[] { PointStyle.DIAMOND };
				for (int i = 0; i < colors.length; i++) {
					XYSeriesRenderer r = new XYSeriesRenderer();
					r.setFillPoints(true);
					r.setColor(colors[i]);
					r.setPointStyle(styles[i]);
					mXYSeriesRenderer.addSeriesRenderer(r);
				}

				XYMultipleSeriesDataset dataset = getDataset();

				XYSeries series = new XYSeries(mediaView.mMediaInfo.getTitle());

				// linear x axis, not a category
				String[] fields = mediaValue.getFields() == null ? new String[0] : mediaValue.getFields();
				double[] x = new double[fields.length];
				double[] values = new double[fields.length];

				for (int i = 0; i < fields.length; i++) {
					x[i] = i + 1;
					Object val = mediaView.mPopup.mGraphic
							.getAttributeValue(fields[i]);
					// A missing attribute counts as 0; any other value is parsed from its string
					// form and rounded to one decimal, so 5.96 becomes 6.0.
					values[i] = val == null ? 0 : new BigDecimal(val.toString())
							.setScale(1, RoundingMode.HALF_UP).doubleValue();
				}

				// add y-values and find min, max
				double min = 0;
				double max = Double.MIN_VALUE;
				for (double yVal : values) {
					if (yVal > max) {
						max = yVal;
					}
					if (yVal < min) {
						min = yVal;
					}
				}
				for (int i = 0; i < x.length; i++) {
					series.add(x[i], values[i]);
				}
				dataset.addSeries(series);

				// set the x-values
				double k = 1;
				// Each field's x position gets its label, or the raw field name when the popup
				// info has none.
				for (String fld : fields) {

					PopupFieldInfo fieldInfo = null;
					if (mediaView.mPopup.mPopupInfo == null) {
						fieldInfo = null;
					} else {
						fieldInfo = mediaView.mPopup.mPopupInfo
								.getFieldInfo(fld);
					}
					if (fieldInfo != null && fieldInfo.getLabel() != null) {
						fld = fieldInfo.getLabel();
					}
					mXYSeriesRenderer.addXTextLabel(k, fld);

					k += 1;

				}

				// For values 2.04 and 5.96: they round to 2.0 and 6.0, the x axis spans 0.5 to
				// 2.5, the y axis spans 0 to 7 (max plus one), and three y labels are requested.
				mXYSeriesRenderer.setXAxisMin(0.5);
				mXYSeriesRenderer.setXAxisMax(x.length + 0.5);
				mXYSeriesRenderer.setYAxisMin(min);
				mXYSeriesRenderer.setYAxisMax(max + 1);
				mXYSeriesRenderer.setXLabels(0);
				mXYSeriesRenderer.setYLabels(x.length + 1);
			}

			@Override
			public Set getRegisteredStyle() {
				return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.MEDIA_VALUES);
			}

			@Override
			public void applyStyle(ArcGISPopupStyle style,
					ArcGISPopupStyle.STYLE_ELEMENT element) {

				// This applyStyle sets only fonts and the axis and label colors, with no color
				// ramp, so the series stays red.
				mXYSeriesRenderer.setLabelsTextSize(style
						.getMediaChartValuesFontSize());
				mXYSeriesRenderer.setAxisTitleTextSize(style
						.getMediaChartValuesFontSize());
				mXYSeriesRenderer.setTextTypeface(
						style.getMediaChartValuesFontType(),
						style.getMediaChartValuesFontStyle());
				mXYSeriesRenderer.setAxesColor(style.getMediaChartValuesColor());
				mXYSeriesRenderer.setLabelsColor(style
						.getMediaChartValuesColor());

			}
		}
	}

	/**
	 * A media adapter listener that you can register with the
	 * <code>ArcGISMediaAdapter</code> to listen for events specific to the media.
	 */
	interface MediaAdapterListener {
		/**
		 * Notified when there is no media to be displayed.
		 */
		public void onNoMediaToDisplay();
	}
}
