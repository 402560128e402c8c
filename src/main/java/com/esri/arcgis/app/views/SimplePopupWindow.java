package com.esri.arcgis.app.views;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/**
 * A popup menu opened from an anchor view that lists the given items by their text. A click on
 * an item goes to the listener with the item and its position; with no listener, a clicked
 * {@link BaseMenuAction} runs. The tag travels with the popup to the listener.
 */
public class SimplePopupWindow implements PopupMenu.OnMenuItemClickListener {
    private final PopupMenu mPopupMenu;
    private final List mItems;
    private final OnPopupWindowItemClickListener mListener;
    private Object mTag;
    private boolean mShowing;

    public SimplePopupWindow(View anchor, List items) {
        this(anchor, items, null);
    }

    public SimplePopupWindow(View anchor, List items, OnPopupWindowItemClickListener listener) {
        mItems = items;
        mListener = listener;
        mPopupMenu = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < items.size(); i++) {
            mPopupMenu.getMenu().add(Menu.NONE, i, i, String.valueOf(items.get(i)));
        }
        mPopupMenu.setOnMenuItemClickListener(this);
        mPopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                mShowing = false;
            }
        });
    }

    public void show() {
        mPopupMenu.show();
        mShowing = true;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void dismiss() {
        mPopupMenu.dismiss();
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int position = menuItem.getItemId();
        Object item = mItems.get(position);
        if (mListener != null) {
            mListener.onPopupItemClick(this, item, position);
        } else if (item instanceof BaseMenuAction) {
            ((BaseMenuAction) item).doAction();
        }
        return true;
    }

    /**
     * Receives the clicked item of a popup and its position in the item list.
     */
    public interface OnPopupWindowItemClickListener {
        void onPopupItemClick(SimplePopupWindow popupWindow, Object item, int position);
    }

    /**
     * A popup item shown by its caption that runs itself when clicked.
     */
    public static abstract class BaseMenuAction {
        private final String mCaption;

        public BaseMenuAction(String caption) {
            mCaption = caption;
        }

        public abstract void doAction();

        @Override
        public String toString() {
            return mCaption;
        }
    }
}
