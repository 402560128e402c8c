/*
 * Builds a title bar from the widget_bar layout and relays its done, back, fullscreen-toggle and
 * overflow-menu events to one WidgetBarOnClickListener. Both constructors store their inputs and
 * then call init(). init() inflates the layout, makes this view the click and checked-change
 * handler, and builds the overflow popup from the feature actions. Clicks arrive in onClick,
 * onCheckedChanged or onPopupItemClick and are forwarded only when a listener was supplied, so a
 * bar built through the XML constructor, which sets none, forwards nothing. The show/hide methods
 * toggle single buttons at any time after construction.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.SimplePopupWindow.OnPopupWindowItemClickListener;

import java.util.Collections;
import java.util.List;

import unnamed.FeatureAction;

public class WidgetBarView extends RelativeLayout implements View.OnClickListener,
    OnPopupWindowItemClickListener, CompoundButton.OnCheckedChangeListener {

  public interface WidgetBarOnClickListener {
    void onFullScreenClicked(boolean isFullscreen);
    void onBackButtonClicked();
    void onDoneButtonClicked();
    void onFeatureActionClicked(FeatureAction featureAction);
  }

  private String mTitle;
  /**
   * Raw list of overflow actions; init() replaces null with an immutable empty list, so later code
   * can call isEmpty() without a null check.
   */
  protected List mFeatureActions;

  private WidgetBarOnClickListener mWidgetBarItemClickListener;
  /**
   * Stays null when there are no feature actions, which is why showListPopupWindow checks it
   * before showing.
   */
  private SimplePopupWindow mOverflowMenu;

  private Context mContext;

  /**
   * Last checked state reported by the toggle; performFullscreenChange leaves it unchanged because
   * the listener is detached while that method changes the button.
   */
  private boolean mIsFullscreen;

  public WidgetBarView(final Context context, final String title,
      final List<FeatureAction> actions,
      final WidgetBarOnClickListener listener) {
    super(context);
    mContext = context;
    mTitle = title;
    mFeatureActions = actions;
    mWidgetBarItemClickListener = listener;

    init();
  }

  /**
   * This path sets no title, actions or listener, so init() keeps the layout's own title text,
   * hides the overflow button and no events are forwarded.
   */
  public WidgetBarView(final Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;

    init();
  }

  /**
   * Must run after the fields are assigned, since it reads mTitle and mFeatureActions;
   * attachToRoot true makes the inflated views children of this RelativeLayout, so the
   * findViewById calls below find them.
   */
  @SuppressWarnings("unchecked")
  private void init() {
    LayoutInflater.from(mContext).inflate(R.layout.widget_bar, this, true);

    if (mFeatureActions == null) {
      mFeatureActions = Collections.emptyList();
    }

    if (mTitle != null) {
      TextView titleText = (TextView) findViewById(R.id.widget_bar_title_textview);
      titleText.setText(mTitle);
    }

    View mDoneButton = findViewById(R.id.widget_bar_done_button);
    mDoneButton.setOnClickListener(this);

    View mBackButton = findViewById(R.id.widget_bar_back_up_button);
    mBackButton.setOnClickListener(this);

    ToggleButton mFullscreenButton = (ToggleButton) findViewById(R.id.widget_bar_fullscreen_togglebutton);
    mFullscreenButton.setOnCheckedChangeListener(this);

    View mOverFlowMenu = findViewById(R.id.widget_bar_overflow_button);
    mOverFlowMenu.setOnClickListener(this);

    // With no actions the overflow button is removed from layout and no popup is built; a later
    // showOverflowButton makes it visible, but its clicks then do nothing.
    if (mFeatureActions.isEmpty()) {
      mOverFlowMenu.setVisibility(View.GONE);
    } else {
      // Create PopUpWindow
      mOverflowMenu = new SimplePopupWindow(mOverFlowMenu, mFeatureActions,
          this);
    }

  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();

    if (viewId == R.id.widget_bar_overflow_button) {
      showListPopupWindow();

    } else if (viewId == R.id.widget_bar_done_button) {
      if (mWidgetBarItemClickListener != null) {
        mWidgetBarItemClickListener.onDoneButtonClicked();
      }

    } else if (viewId == R.id.widget_bar_back_up_button) {
      if (mWidgetBarItemClickListener != null) {
        mWidgetBarItemClickListener.onBackButtonClicked();
      }
    }
  }

  @Override
  public void onPopupItemClick(SimplePopupWindow popupwindow, Object itemObj,
      int position) {

    // The popup is dismissed before the listener runs; the cast assumes every popup item is a
    // FeatureAction and throws ClassCastException otherwise.
    popupwindow.dismiss();

    if (mWidgetBarItemClickListener != null) {
      mWidgetBarItemClickListener
          .onFeatureActionClicked((FeatureAction) itemObj);
    }

  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    int viewId = buttonView.getId();

    // The id check keeps any other compound button routed here from being treated as the
    // fullscreen toggle.
    if (viewId == R.id.widget_bar_fullscreen_togglebutton) {
      mIsFullscreen = isChecked;
      if (mWidgetBarItemClickListener != null) {
        mWidgetBarItemClickListener.onFullScreenClicked(mIsFullscreen);
      }
    }
  }

  /**
   * Sets the fullscreen toggle button state without triggering
   * {@link WidgetBarOnClickListener#onFullScreenClicked(boolean)}.
   * @param isFullscreen the new checked state
   */
  public void performFullscreenChange(boolean isFullscreen) {
    ToggleButton mFullscreenButton = (ToggleButton) findViewById(R.id.widget_bar_fullscreen_togglebutton);
    // Removing the listener first keeps setChecked from calling onCheckedChanged, so a state
    // pushed in from outside is not echoed back through onFullScreenClicked; the listener is
    // restored right after.
    mFullscreenButton.setOnCheckedChangeListener(null);
    mFullscreenButton.setChecked(isFullscreen);
    mFullscreenButton.setOnCheckedChangeListener(this);
  }

  private void showListPopupWindow() {

    if (mOverflowMenu != null) {
      mOverflowMenu.show();
    }
  }

  /**
   * Each show/hide method looks its button up by id and changes nothing if the layout has no such
   * view.
   */
  public void showDoneButton() {
    View view = findViewById(R.id.widget_bar_done_button);
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }

  public void hideDoneButton() {
    View view = findViewById(R.id.widget_bar_done_button);
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }

  public void showBackButton() {
    View view = findViewById(R.id.widget_bar_back_up_button);
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }

  public void hideBackButton() {
    View view = findViewById(R.id.widget_bar_back_up_button);
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }

  public void showFullscreenButton() {
    View view = findViewById(R.id.widget_bar_fullscreen_togglebutton);
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }

  public void hideFullscreenButton() {
    View view = findViewById(R.id.widget_bar_fullscreen_togglebutton);
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }

  public void showOverflowButton() {
    View view = findViewById(R.id.widget_bar_overflow_button);
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }

  public void hideOverflowButton() {
    View view = findViewById(R.id.widget_bar_overflow_button);
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }
}
