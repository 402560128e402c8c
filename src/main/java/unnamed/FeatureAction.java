package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * An action offered on a feature item (in the result list, the callout menu or the action bar),
 * shown by its caption and icon. Its work is a FeatureActionHandler, or a click listener that
 * only needs the action.
 */
public class FeatureAction implements WorkspaceAction<FeatureItem> {

    /**
     * For actions that need no feature item.
     */
    public interface OnFeatureActionClickedListener {
        void onFeatureActionClicked(FeatureAction featureAction);
    }

    private String mCaption;
    private final Drawable mIcon;
    private FeatureActionHandler mHandler;
    private OnFeatureActionClickedListener mClickedListener;
    private boolean mDismissive;
    private boolean mMapAction;
    private int mMenuItemShowAsActionFlags = MenuItem.SHOW_AS_ACTION_IF_ROOM;

    public FeatureAction(String caption, Drawable icon) {
        mCaption = caption;
        mIcon = icon;
    }

    public FeatureAction(String caption, FeatureActionHandler handler) {
        this(caption, null, handler);
    }

    public FeatureAction(String caption, Drawable icon, FeatureActionHandler handler) {
        this(caption, icon);
        mHandler = handler;
    }

    public FeatureAction(String caption, Drawable icon, OnFeatureActionClickedListener listener) {
        this(caption, icon);
        mClickedListener = listener;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setFeatureActionCodeBlock(FeatureActionHandler handler) {
        mHandler = handler;
    }

    /**
     * A dismissive action closes what shows the feature (callout, popup, action mode) before it
     * runs.
     */
    public boolean isDismissive() {
        return mDismissive;
    }

    public void setDismissive(boolean dismissive) {
        mDismissive = dismissive;
    }

    public void setMapAction(boolean mapAction) {
        mMapAction = mapAction;
    }

    public int getMenuItemShowAsActionFlags() {
        return mMenuItemShowAsActionFlags;
    }

    public void setMenuItemShowAsActionFlags(int flags) {
        mMenuItemShowAsActionFlags = flags;
    }

    /**
     * Actions without a handler (a click listener) only act on what their own tool shows.
     */
    boolean hasHandler() {
        return mHandler != null;
    }

    /**
     * Actions with a handler apply where the handler says so; the others apply to every item.
     */
    public boolean canRun(FeatureItem featureItem) {
        return mHandler == null || mHandler.canRun(featureItem);
    }

    @Override
    public void run(FeatureItem featureItem, FeatureActionCallback callback) {
        if (mHandler != null) {
            mHandler.run(featureItem, callback);
        } else if (mClickedListener != null) {
            mClickedListener.onFeatureActionClicked(this);
        }
    }

    /**
     * Popup menus list an item by its text.
     */
    @Override
    public String toString() {
        return mCaption;
    }
}
