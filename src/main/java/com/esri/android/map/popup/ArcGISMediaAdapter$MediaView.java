package com.esri.android.map.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.map.popup.PopupImageMediaValue;
import com.esri.core.map.popup.PopupMediaInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.achartengine.internal.chart.AbstractChart;

/**
 *	View that loads a media image or chart in the background
 *	
 */
class ArcGISMediaAdapter$MediaView extends RelativeLayout {

	/**
	 * Message codes for imageLoadedHandler. COMPLETE must stay 0, because load sends
	 * obtainMessage(0) on success.
	 */
	protected static final int COMPLETE = 0;
	protected static final int FAILED = 1;
	protected static final int FAILED_RETRY = 2;
	protected static final int NO_IMAGE_URL = 3;
	Bitmap mBitmap;
	AbstractChart mChart;
	PopupMediaInfo mMediaInfo;
	ImageView mImageView;
	Popup mPopup;

	ArcGISPopupStyle mStyle;

	ArcGISValueFormat mValueFormat;

	String mErrorMessage;

	/**
	 * NOT_LOADED until load runs, LOADING while the background task works, LOADED after success
	 * and after every failure.
	 */
	ArcGISMediaAdapter$MediaView$STATUS mStatus = ArcGISMediaAdapter$MediaView$STATUS.NOT_LOADED;

	protected ArcGISMediaAdapter$MediaView$LoadStatusListener loadStatusListener;

	public ArcGISMediaAdapter$MediaView(Context context, Popup popup,
			PopupMediaInfo mi) {
		super(context);
		mMediaInfo = mi;
		mPopup = popup;
		mValueFormat = new ArcGISValueFormat(mPopup);
		// This cast requires the popup layout's style to be an ArcGISPopupStyle.
		mStyle = (ArcGISPopupStyle) mPopup.getLayout().getStyle();

		setBackgroundColor(Color.argb(255, 250, 250, 250));

		// load progress indicator up front
		ProgressBar pBar = new ProgressBar(getContext());

		// load image view
		mImageView = new ImageView(getContext());

		/***start animated***/
		mImageView.setPadding(4,4,4,4);
		// The progress bar is never added. Only its indeterminate drawable is borrowed, to spin
		// inside the image view until the media arrives.
		Drawable d = pBar.getIndeterminateDrawable();
	    if (d instanceof Animatable) {
	        ((Animatable) d).start();
	        // The callback lets the animating drawable invalidate the image view on each frame.
	        d.setCallback(mImageView);
	    }
	    mImageView.setImageDrawable(d);
	    /****end animated***/

		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		addView(mImageView, rParams);
	}

	/*
	 * load the chart or the image from the server in the background
	 *  based on media type
	 */
	public void load() {
		// The listener hears LOADING on the calling thread, before the task is queued.
		mStatus = ArcGISMediaAdapter$MediaView$STATUS.LOADING;
		if (loadStatusListener != null)
			loadStatusListener.onLoadStatusChanged(mStatus);
		// Chart drawing and image download run off the calling thread. Results come back only
		// through imageLoadedHandler.
		TaskExecutor.getDownloadPool().submit(new Runnable() {

			@Override
			public void run() {

				try {
					switch (mMediaInfo.getType()) {
					case COLUMNCHART:
						mChart = new ArcGISMediaAdapter$MediaView$StyledBarChart(ArcGISMediaAdapter$MediaView.this, mStyle,
								true);
						mBitmap = createPurgeableBitmap(mChart);
						break;
					case BARCHART:
						mChart = new ArcGISMediaAdapter$MediaView$StyledBarChart(ArcGISMediaAdapter$MediaView.this, mStyle,
								false);
						mBitmap = createPurgeableBitmap(mChart);
						break;
					case LINECHART:
						mChart = new ArcGISMediaAdapter$MediaView$StyledLineChart(ArcGISMediaAdapter$MediaView.this,
								mStyle);
						mBitmap = createPurgeableBitmap(mChart);
						break;
					case PIECHART:
						mChart = new ArcGISMediaAdapter$MediaView$StyledPieChart(ArcGISMediaAdapter$MediaView.this,
								mStyle);
						mBitmap = createPurgeableBitmap(mChart);
						break;
					case IMAGE:

						PopupImageMediaValue im = (PopupImageMediaValue) mMediaInfo
								.getValue();
						String imedia = mValueFormat.formatValue(
								mPopup.mFeatureType, im.getSourceURL(), null);
						if (imedia == null || imedia.length() == 0) {
							// NO_IMAGE_URL is handled the same way as FAILED, showing this text.
							manageLoadingError("No URL provided",
									NO_IMAGE_URL);
							return;
						}
						mBitmap = createPurgeableBitmap(imedia);
						break;
					}

				} catch (ArcGISMediaAdapter$MediaView$MediumException e) {
					manageLoadingError(e.getMessage(), FAILED);
					return;

				}
				catch (OutOfMemoryError oom) {
					manageLoadingError(
							"Ran out of memory when retrieving this media",
							FAILED_RETRY);
					return;
				}

				// What 0 is COMPLETE. The bitmap travels in a Bundle under the key "bitmap".
				Message msg = imageLoadedHandler.obtainMessage(0);

				Bundle b = new Bundle();
				b.putParcelable("bitmap", mBitmap);
				msg.obj = b;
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
	 * Created during construction, so it uses the looper of the thread that builds the view, and
	 * all view changes below run there.
	 */
	final Handler imageLoadedHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case COMPLETE:
				Bundle b = (Bundle) msg.obj;
				Bitmap bitmap = (Bitmap) b.getParcelable("bitmap");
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
				mStatus = ArcGISMediaAdapter$MediaView$STATUS.LOADED;
				if (loadStatusListener != null)
					loadStatusListener.onLoadStatusChanged(mStatus);
				requestLayout();
				postInvalidate();
				break;

			case NO_IMAGE_URL:
			case FAILED:
				mImageView.setVisibility(View.GONE);
				// obj holds the text that manageLoadingError passed in.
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
				// FAILED_RETRY leaves the spinner visible and adds no error text.
				mStatus = ArcGISMediaAdapter$MediaView$STATUS.LOADED;
				if (loadStatusListener != null)
					loadStatusListener.onLoadStatusChanged(mStatus);
				requestLayout();
				postInvalidate();
				break;

			}

			return true;
		}
	});

	/**
	 * Posts from the worker thread so that view changes happen on the handler's thread.
	 */
	void manageLoadingError(String s, int status) {
		Message msgError = imageLoadedHandler.obtainMessage(status);
		msgError.obj = s;
		msgError.sendToTarget();
	}

	private Bitmap createPurgeableBitmap(byte[] imageData) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Purgeable decoding lets the system drop the pixels under memory pressure and decode them
		// again from the kept input.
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
			throws ArcGISMediaAdapter$MediaView$MediumException {
		Bitmap bitmap = null;
		InputStream in = null;
		// A null URL returns a null bitmap without making any request.
		if (sourceUrl != null) {

			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			try {

				byte[] imageData = ByteArrayHandler.request(sourceUrl, null);
				bitmap = createPurgeableBitmap(imageData);

			} catch (MalformedURLException e) {
				throw new ArcGISMediaAdapter$MediaView$MediumException(this,
						"Cannot load image due to an invalid url");
			} catch (IOException e) {
				throw new ArcGISMediaAdapter$MediaView$MediumException(this,
						"Cannot load image");
			} catch (OutOfMemoryError e) {
				throw new ArcGISMediaAdapter$MediaView$MediumException(this,
						"cannot load image due to low memory");
			} catch (Exception e) {
				e.printStackTrace();
				throw new ArcGISMediaAdapter$MediaView$MediumException(this,
						"Cannot load image");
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
		// ARGB_8888 at 512 x 512 takes 512*512*4 = 1,048,576 bytes before compression.
		Bitmap b = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(b), 0, 0, bitmapWidth, bitmapHeight, new Paint());
		byte[] imageData = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// The chart is encoded as PNG and decoded again as a purgeable bitmap, after which the
		// ARGB source is recycled. If compress fails, imageData stays null.
		if (b.compress(Bitmap.CompressFormat.PNG, 100, outStream)) {
			imageData = outStream.toByteArray();

		}
		try {
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = createPurgeableBitmap(imageData);
		b.recycle();
		return bitmap;
	}

	int[] getMargins() {

		// Shared by every chart type as the renderer margins.
		return new int[] { 10, 20, 10, 20 };
	}

	public ArcGISMediaAdapter$MediaView$STATUS getStatus() {
		return mStatus;
	}

}
