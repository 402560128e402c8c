package com.esri.arcgis.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText that has a keyboard listener.
 */
public class FilterEditText extends EditText {

  View.OnFocusChangeListener mFocusChangeListener;
  SoftKeyboardListener mKeyboardListener;

  public FilterEditText(Context context) {
    super(context);
    init();
  }

  public FilterEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FilterEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  @TargetApi(21)
  public FilterEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    init();
  }

  private void init() {
    // setup our own listener
    super.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          // if the view lost focus, hide the keyboard
          InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

          if (mKeyboardListener != null) {
            mKeyboardListener.onHidden();
          }
        } else {
          if (mKeyboardListener != null) {
            mKeyboardListener.onShown();
          }
        }

        // then notify the external listener
        if (mFocusChangeListener != null) {
          mFocusChangeListener.onFocusChange(v, hasFocus);
        }
      }
    });
  }

  /**
   * Sets the external focus change listener.
   *
   * @param listener the focus change listener
   */
  @Override
  public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
    mFocusChangeListener = listener;
  }

  /**
   * Set the keyboard listener.
   *
   * @param listener the keyboard listener that handles keyboard state changes
   */
  public void setKeyboardListener(SoftKeyboardListener listener) {
    mKeyboardListener = listener;
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Only the key-up of BACK is handled, so one press notifies once. Focus is cleared only when a
    // keyboard listener is set. Clearing focus can run the focus listener, which also calls
    // onHidden.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      // keyboard was likely hidden if the back button was pressed
      if (mKeyboardListener != null) {
        mKeyboardListener.onHidden();
        clearFocus();
      }
    }

    // The event still goes to the default handling.
    return super.onKeyPreIme(keyCode, event);
  }

  /**
   * Listener that handles soft keyboard state changes.
   */
  public interface SoftKeyboardListener {
    /**
     * Notified when the keyboard is hidden.
     */
    void onHidden();

    /**
     * Notified when the keyboard is shown.
     */
    void onShown();
  }
}
