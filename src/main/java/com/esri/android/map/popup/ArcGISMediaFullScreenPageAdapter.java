/*
 * Supplies the pages of a ViewPager that shows popup media one item per page at full screen,
 * reading items, value formatting, the popup style and cached media views from a shared
 * ArcGISMediaAdapter by page position. Each page is a MediaFullScreenView with a title at the top,
 * the media in the middle and a two-line caption at the bottom. The media is a tappable chart, a
 * bitmap that can open a link, or an error text; if it is not loaded yet, a progress drawable is
 * shown and swapped for the media through the MediaView's load status listener. Tapping a long
 * caption opens a scrollable full caption over the bottom of the page.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.achartengine.internal.GraphicalView;
import org.achartengine.internal.chart.AbstractChart;
import org.achartengine.internal.chart.XYChart;
import org.achartengine.internal.model.CategoryValue;
import org.achartengine.internal.model.ValueObject;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView;
import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView.LoadStatusListener;
import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView.STATUS;
import com.esri.core.map.popup.PopupImageMediaValue;
import com.esri.core.map.popup.PopupMediaInfo;

/**
 * This class is an adapter for the ViewPager that is used to display full
 * screen media
 * 
 */
public class ArcGISMediaFullScreenPageAdapter extends PagerAdapter {
	/**
	 * Source of all page data: the popup and its feature type, the value formatter, the items and
	 * the cached MediaView for each position; getCount and every page read from it.
	 */
	ArcGISMediaAdapter mMediaAdapter;
	Context mContext;

	public ArcGISMediaFullScreenPageAdapter(Context context,
			ArcGISMediaAdapter adapter) {
		mMediaAdapter = adapter;
		mContext = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem added to the container, so the pager can drop
		// pages that leave its range.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PopupMediaInfo[] mediaInfos = null;
		MediaFullScreenView layout = null;
		// A page is built only for an ArcGISPopupInfo with at least one media info; in every other
		// case null is returned and nothing is added to the container.
		if (mMediaAdapter.mPopup.mPopupInfo instanceof ArcGISPopupInfo) {
			mediaInfos = mMediaAdapter.mPopup.mPopupInfo == null ? null
					: ((ArcGISPopupInfo) mMediaAdapter.mPopup.mPopupInfo)
							.getMediaInfos();
			if (mediaInfos != null && mediaInfos.length > 0) {
				layout = new MediaFullScreenView(mContext, position);
				container.addView(layout);
			}
		}

		return layout;
	}

	@Override
	public int getCount() {
		return mMediaAdapter.getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the MediaFullScreenView itself, so the page matches when the object
		// and the view are the same instance.
		return ((MediaFullScreenView) object) == view;
	}

	/**
	 * Custom class holding media information for full screen view
	 * 
	 */
	class MediaFullScreenView extends RelativeLayout {
		TextView caption;
		TextView title;
		ScrollView scrollingcaption;

		/**
		 * Creates the view that displays the media in full screen
		 * 
		 * @param style
		 *            The ArcGISPopupStyle object containing all the style
		 *            properties for a popup, the style is modified using this to
		 *            display media
		 * @param mediaView
		 *            A custom media class that holds media information
		 * @param position
		 *            The position of the media from the cached views
		 * @return A view that displays the media as a chart or a bitmap
		 */
		View getMediaView(ArcGISPopupStyle style,
				final MediaView mediaView, final int position) {
			View mediaFullScreenView = null;

			// The kind of view is chosen by what the MediaView holds: a chart first, then a
			// bitmap, and otherwise an error message.
			if (mediaView.getChart() != null) {
				final AbstractChart chart = mediaView.getChart();

				if (chart instanceof XYChart) {
					XYChart xyChart = (XYChart) chart;
					// Gives the chart margins the popup background color so the chart blends into
					// the page.
					xyChart.getRenderer().setMarginsColor(
							style.getPopupBackgroundColor());
				}

				final GraphicalView view2 = new GraphicalView(getContext(), chart);

				mediaFullScreenView = view2;

				// set tap listener for bar/pie chart to
				// show values of sections
				view2.setGestureDetector(new GestureDetector(getContext(),
						new GestureDetector.SimpleOnGestureListener() {

							@Override
							public boolean onSingleTapConfirmed(MotionEvent e) {
								// A tap on a chart section shows that section in the caption; a
								// percentage of 0.25 is shown as "(25.00%)" after the category and
								// value, and a NaN percentage shows no percent part.
								ValueObject value = view2.getTappedValue(e.getX(),
										e.getY());
								if (value instanceof CategoryValue) {
									CategoryValue categoryValue = (CategoryValue) value;
									caption.setText(categoryValue.getCategory()
											+ " "
											+ categoryValue.getValue()
											+ (Double.isNaN(categoryValue
													.getPercentage()) ? ""
													: " ("
															+ new DecimalFormat(
																	"##.00")
																	.format(100 * categoryValue
																			.getPercentage())
															+ "%)"));
								} else {
									// A tap that hits no category value puts back the item's
									// formatted caption.
									caption.setText(mMediaAdapter.mValueFormat
											.formatValue(
													mMediaAdapter.getItem(position)
															.getCaption(), null));
								}
								// Hides the expanded caption so the caption updated by this tap
								// can be seen.
								if (scrollingcaption != null)
									scrollingcaption.setVisibility(View.GONE);
								caption.invalidate();

								return true;
							}

							@Override
							public boolean onDown(MotionEvent e) {
								// Returning true from onDown lets the detector keep receiving the
								// gesture so it can confirm a single tap.
								return true;
							}
						}));

			} else if (mediaView.getBitmap() != null) {
				final ImageView imageView = new ImageView(getContext()) {
					// Handle single tap on fullscreen
					// image, this is to launch a browser
					// if the user has specified a
					// custom image click link
					GestureDetector gestureDetector = new GestureDetector(
							getContext(),
							new GestureDetector.SimpleOnGestureListener() {

								@Override
								public boolean onSingleTapConfirmed(MotionEvent e) {
									// The item's link URL is formatted with the feature type; a
									// null or empty result does nothing on tap.
									PopupImageMediaValue value = (PopupImageMediaValue) mMediaAdapter
											.getItem(position).getValue();
									String url = mMediaAdapter.mValueFormat
											.formatValue(
													mMediaAdapter.mPopup.mFeatureType,
													value.getLinkURL(), null);
									if (url != null && url.length() > 0) {
										Uri uri = Uri.parse(url);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										// The activity is started from the application context,
										// which is not an activity, so a new task flag is
										// required.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getContext().getApplicationContext().startActivity(
												intent);
									}
									return true;
								}

								@Override
								public boolean onDown(MotionEvent e) {
									return true;
								}
							});

					@Override
					public boolean onTouchEvent(MotionEvent event) {
						// All touches go to the detector, so a tap here is only used for the link.
						return gestureDetector.onTouchEvent(event);
					}
				};
				mediaFullScreenView = imageView;
				// Until the bitmap is loaded a progress drawable is shown; the listener replaces
				// it with the bitmap when the status changes, and it takes the place of any
				// listener set before on this MediaView.
				if (!STATUS.LOADED.equals(mediaView.getStatus())) {
					imageView.setImageDrawable(new ProgressBar(getContext())
							.getProgressDrawable());
					mediaView.loadStatusListener = new LoadStatusListener() {
						@Override
						public void onLoadStatusChanged(STATUS newStatus) {
							imageView.setImageBitmap(mediaView.getBitmap());
						}
					};
				} else {
					imageView.setImageBitmap(mediaView.getBitmap());
				}
				imageView.setId(4);
			} else {
				// media is in error state
				TextView errorText = new TextView(getContext());
				mediaFullScreenView = errorText;
				errorText.setGravity(Gravity.CENTER);
				errorText.setText(mediaView.getErrorMessage());
				errorText.setTextColor(Color.RED);
				errorText.setTypeface(Typeface.DEFAULT_BOLD);
				errorText.setTextSize(
						TypedValue.COMPLEX_UNIT_DIP, 30);
			}
			mediaFullScreenView.setId(4);
			return mediaFullScreenView;
		}

		public MediaFullScreenView(Context context, final int position) {
			super(context);

			// The style comes from the popup layout and sets the colors, fonts and sizes of the
			// title, caption and full caption.
			ArcGISPopupStyle style = (ArcGISPopupStyle) mMediaAdapter.mPopup
					.getLayout().getStyle();

			setBackgroundColor(style.getPopupBackgroundColor());
			setGravity(Gravity.CENTER_VERTICAL);
			title = new TextView(getContext());
			// The title and caption need ids before the media is laid out, because the media's
			// layout rules refer to them.
			title.setId(1);
			caption = new TextView(getContext());
			caption.setId(2);
			scrollingcaption = new ScrollView(getContext());

			// set the title
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					style.getMediaFullScreenTitleFontSize());
			title.setTypeface(style.getMediaFullScreenTitleFontType(),
					style.getMediaFullScreenTitleFontStyle());
			title.setTextColor(style.getMediaFullScreenTitleColor());
			String titleAttributes = mMediaAdapter.getItem(position)
					.getTitle();

			title.setText(mMediaAdapter.mValueFormat.formatValue(
					mMediaAdapter.mPopup.mFeatureType, titleAttributes,
					null));
			title.setGravity(Gravity.CENTER);
			title.setLines(2);
			LayoutParams titleLayout = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					PopupUtil.convertDpInPixels(mContext, 80));
			titleLayout.alignWithParent = true;

			addView(title, titleLayout);

			// add the media content
			final MediaView mediaView = mMediaAdapter.mMediaViewCache
					.get(position);

			// Starts loading the media for this position if it has not been started, before
			// choosing what to show.
			if (mediaView.getStatus() == STATUS.NOT_LOADED) {
				mediaView.load();
			}

			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout.alignWithParent = false;
			// Places the media between the title and the caption and centers it, with margins of
			// 20 dp at the sides and 50 dp above and below.
			layout.addRule(RelativeLayout.BELOW, title.getId());
			layout.addRule(RelativeLayout.ABOVE, caption.getId());
			layout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			layout.leftMargin = PopupUtil.convertDpInPixels(mContext, 20);
			layout.rightMargin = PopupUtil.convertDpInPixels(mContext, 20);
			layout.bottomMargin = PopupUtil.convertDpInPixels(mContext, 50);
			layout.topMargin = PopupUtil.convertDpInPixels(mContext, 50);
			View mediaContent;

			synchronized (mediaView.getStatus()) {
				// While the media is not loaded a progress image stands in; once the listener
				// reports LOADED, it is removed and the real media view is added with the same
				// layout rules.
				if (!STATUS.LOADED.equals(mediaView.getStatus())) {
					mediaContent = new ImageView(getContext());
					((ImageView) mediaContent)
							.setImageDrawable(new ProgressBar(getContext())
									.getProgressDrawable());
					mediaView.loadStatusListener = new LoadStatusListener() {
						@Override
						public void onLoadStatusChanged(STATUS newStatus) {
							if (STATUS.LOADED.equals(newStatus)) {
								removeView(mediaContent);
								View mediaContent = getMediaView(style,
										mediaView, position);
								addView(mediaContent, layout);
							}
						}
					};
				} else {
					mediaContent = getMediaView(style, mediaView, position);
				}

			}
			addView(mediaContent, layout);

			// set the caption
			caption.setTypeface(style.getMediaCaptionFontType(),
					style.getMediaCaptionFontStyle());
			caption.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					style.getMediaCaptionFontSize());
			caption.setTextColor(style.getMediaCaptionColor());
			// The caption is limited to two lines and ends with an ellipsis when longer; the click
			// listener below shows the rest.
			caption.setText(mMediaAdapter.mValueFormat.formatValue(
					mMediaAdapter.getItem(position).getCaption(), null));
			caption.setGravity(Gravity.CENTER_HORIZONTAL);
			caption.setLines(2);
			caption.setEllipsize(TextUtils.TruncateAt.END);
			LayoutParams captionlayout = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					PopupUtil.convertDpInPixels(mContext, 80));
			captionlayout.alignWithParent = true;
			captionlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(caption, captionlayout);

			// TODO: Remove the hard-coding
			caption.setOnClickListener(new OnClickListener() {

				private TextView fullcaption;

				@Override
				public void onClick(View v) {
					// The full caption opens only when the text is about two line widths or wider;
					// with a caption 500 px wide, a 900 px text is under 995 px and the tap does
					// nothing.
					final String text = (String) caption.getText();
					float textwidthinpixels = caption.getPaint().measureText(
							text);
					if (textwidthinpixels < v.getWidth() * 1.99) {
						return;
					}
					// show the full caption in a scrollable area sized to the text
					int captionHeightInPixels = PopupUtil.convertDpInPixels(
							mContext, Math.min(
									350,
									(int) ((textwidthinpixels / v.getWidth()) * 55)));

					// After the first tap the scroll view and full caption already exist, so only
					// their text, height and visibility are updated.
					if (scrollingcaption != null && fullcaption != null) {
						fullcaption
								.setText(((TextView) v).getText());
						scrollingcaption.setVisibility(View.VISIBLE);
						LayoutParams fullcaptionlayout = new LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								captionHeightInPixels);
						fullcaptionlayout.alignWithParent = true;
						fullcaptionlayout
								.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						scrollingcaption.setLayoutParams(fullcaptionlayout);
						scrollingcaption.invalidate();
						requestLayout();
						return;
					}
					// On the first tap the full caption is built with the full screen caption
					// style and added over the bottom of the page in a scroll view.
					scrollingcaption.setBackgroundColor(style
							.getPopupBackgroundColor());
					fullcaption = new TextView(getContext());
					fullcaption
							.setTextSize(style.getMediaFullScreenCaptionFontSize());
					fullcaption.setTextColor(style
							.getMediaFullScreenCaptionColor());
					fullcaption.setTypeface(
							style.getMediaFullScreenCaptionFontType(),
							style.getMediaFullScreenCaptionFontStyle());
					fullcaption.setBackgroundColor(style
							.getPopupBackgroundColor());
					fullcaption.setText(((TextView) v).getText());
					fullcaption.setGravity(Gravity.CENTER);
					scrollingcaption.addView(fullcaption, new LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					LayoutParams fullcaptionlayout = new LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							captionHeightInPixels);
					fullcaptionlayout.alignWithParent = true;
					fullcaptionlayout
							.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					addView(scrollingcaption, fullcaptionlayout);
					fullcaption.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping the full caption hides it again and shows the short caption
							// below.
							scrollingcaption.setVisibility(View.GONE);
						}
					});
				}
			});

		}
	}
}
