package com.esri.arcgis.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Adds drag and drop capability to the list items. It needs a call to setOnItemDragNDropListener in order to work.
 *
 */
public class DragNDropListView extends ListView {

    private static final String TAG = DragNDropListView.class.getSimpleName();

    private static final int VIBRATE_DURATION = 20;
    private static final float DRAGGED_ITEM_OPACITY = 0.75f;
    private static final int AUTOSCROLL_OFFSET = 50;
    private static final int AUTOSCROLL_DURATION = 100;
    private static final int AUTOSCROLL_THRESHOLD = 100;

    /**
     * Adapter positions, not child indexes; both are INVALID_POSITION outside a drag.
     */
    private int mStartPosition = INVALID_POSITION;
    private int mCurrentDragPosition = INVALID_POSITION;
    private boolean mIsDragging;

    /**
     * Added to the list-relative event y to place the floating image (see
     * updateDraggedItemPosition).
     */
    private int mDragAnchorOffset;
    private ImageView mDraggedItemView;
    private View mHiddenItemView;

    private OnItemDragNDropListener mDragNDropListener;
    private int mAnchorViewResourceId;

    public interface OnItemDragNDropListener {
        /**
         * Called when the drag event starts over the item
         *
         * @param parent the parent listview
         * @param view the pointed item view
         * @param position the pointed item position
         */
        public void onItemStartDrag(DragNDropListView parent, View view, int position);

        /**
         * Called when the dragging event happens over the item
         *
         * @param parent the parent listview
         * @param view the pointed item view
         * @param position the pointed item position
         */
        public void onItemDrag(DragNDropListView parent, View view, int position);

        /**
         * Called on the drop event over the item
         *
         * @param parent the parent listview
         * @param view the pointed item view
         * @param position the pointed item position
         */
        public void onItemDrop(DragNDropListView parent, View view, int position);

        /**
         * Obtains the resource id of the child item view that should work as the anchor.
         *
         * When the user presses a touch event on a view inside the anchor element, the drag
         * gesture is then started.
         *
         * @return the icon resource id
         */
        public int getAnchorViewResourceId();
    }

    public DragNDropListView(Context context) {
        super(context);
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragNDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Obtains the position where the anchor view is being dragged currently
     *
     * @return the current drag position or AdapterView.INVALID_POSITION if there is none (note that
     * INVALID_POSITION may relate to being out of the listview bounds)
     */
    public int getCurrentDragPosition() {
        return mCurrentDragPosition;
    }

    /**
     * The listener must not be null. The anchor id is read once here, so later changes in the
     * listener's answer are not seen.
     */
    public void setOnItemDragNDropListener(OnItemDragNDropListener listener) {
        mDragNDropListener = listener;
        mAnchorViewResourceId = listener.getAnchorViewResourceId();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        int action = ev.getAction();
        int eventX = (int)ev.getX();
        int eventY = (int)ev.getY();

        // A drag starts only on ACTION_DOWN inside the anchor view. From then until drop, every
        // event is consumed here and never reaches ListView, so the list does not scroll or click
        // during a drag.
        if (!mIsDragging && action == MotionEvent.ACTION_DOWN &&
            isNewDragEvent(ev)) {
            mIsDragging = true;
        }
        if (mIsDragging) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mStartPosition = pointToPosition(eventX, eventY);
                    mCurrentDragPosition = mStartPosition;
                    if (mStartPosition != AdapterView.INVALID_POSITION) {
                        int childViewIndex = getChildViewIndex(mStartPosition);


                        int[] location = new int[2];
                        getLocationOnScreen(location);
                        int topScreenPosition = location[1];
                        getChildAt(childViewIndex).getLocationOnScreen(location);
                        int childTop = location[1];

                        //Compute the drag anchor offset based on the distance between the actual event and the middle of the
                        //(double) drag handle position in order to make the item always follow the pointer
                        mDragAnchorOffset = topScreenPosition - (((int)ev.getRawY() - childTop) * 2);
                        startDrag(childViewIndex);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    drag(eventX, eventY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                // Any action other than DOWN or MOVE ends the drag, not just UP and CANCEL.
                default:
                    drop();
                    break;
            }
        } else {
            result = super.onTouchEvent(ev);
        }

        return result;
    }


    private void startDrag(int childIndex) {
        final View itemView = getChildAt(childIndex);

        if (itemView == null) {
            Log.w(TAG, "startDrag Item is NULL -> childIndex invalid");
        } else {
            // Vibrating requires the VIBRATE permission.
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(VIBRATE_DURATION);

            //Create draggable ImageView
            itemView.invalidate();
            itemView.setDrawingCacheEnabled(true);
            // Copies the cache so the floating image does not depend on the item's drawing cache,
            // which drop() destroys.
            Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            int xPosition = location[0];
            int yPosition = location[1];

            createDraggingView(bitmap, xPosition, yPosition);

            // Hides the row so only the floating copy is seen; drop() makes it visible again.
            itemView.setVisibility(View.INVISIBLE);
            itemView.invalidate();
            mHiddenItemView = itemView;

            if (mDragNDropListener != null) {
                mDragNDropListener.onItemStartDrag(DragNDropListView.this, itemView, mStartPosition);
            }

            // Places the floating image at once, before the first MOVE event arrives.
            drag(itemView.getLeft(), itemView.getTop());
        }
    }

    private void drag(int eventX, int eventY) {
        if (mDraggedItemView != null) {
            int position = pointToPosition(eventX, eventY);
            // Off the items, the last valid position is kept, but the image still follows the
            // pointer.
            if (position != AdapterView.INVALID_POSITION) {
                mCurrentDragPosition = position;

                //Callback event
                if (mDragNDropListener != null) {
                    int childViewIndex = getChildViewIndex(position);
                    View view = getChildAt(childViewIndex);

                    mDragNDropListener.onItemDrag(DragNDropListView.this, view, mCurrentDragPosition);
                }
            }

            updateDraggedItemPosition(eventY);

            smoothAutoScroll(eventY);

        }
    }


    private void drop() {
        // With no floating view or no valid position, a drop only logs.
        if (mDraggedItemView != null && mCurrentDragPosition != AdapterView.INVALID_POSITION) {

            destroyDraggingView();

            mHiddenItemView.setDrawingCacheEnabled(false);
            mHiddenItemView.destroyDrawingCache();
            mHiddenItemView.setVisibility(View.VISIBLE);

            int childViewIndex = getChildViewIndex(mCurrentDragPosition);
            View view = getChildAt(childViewIndex);
            if (view != null) {
                if (mDragNDropListener != null && mCurrentDragPosition != AdapterView.INVALID_POSITION) {
                    mDragNDropListener.onItemDrop(DragNDropListView.this, view, mCurrentDragPosition);
                }
            }

            reset();
        } else {
            Log.e(TAG, "drop, return mCurrentDragPosition=" + mCurrentDragPosition);
        }
    }


    private boolean isNewDragEvent(MotionEvent ev) {
        boolean result = false;

        int position = pointToPosition((int)ev.getX(), (int)ev.getY());
        if (position != INVALID_POSITION) {
            // getChildAt counts only visible children, so the adapter position is shifted by the
            // first visible position.
            View item = getChildAt(position - getFirstVisiblePosition());
            if (item != null) {
                View anchorView = item.findViewById(mAnchorViewResourceId);
                // Raw coordinates, because isInsideView compares against the anchor's on-screen
                // location.
                result = isInsideView(anchorView, (int)ev.getRawX(), (int)ev.getRawY());
            }
        }


        return result;
    }


    private boolean isInsideView(View view, int eventX, int eventY) {
        boolean result = false;
        if (view != null) {
            int[] itemPosition = new int[2];
            view.getLocationOnScreen(itemPosition);

            int x = itemPosition[0];
            int y = itemPosition[1];
            int width = view.getWidth();
            int height = view.getHeight();
            Rect inRect = new Rect(x, y, x + width, y + height);
            result = inRect.contains(eventX, eventY);

        }
        return result;
    }





    private void createDraggingView(Bitmap bitmap, int x, int y) {
        mDraggedItemView = new ImageView(getContext());
        mDraggedItemView.setImageBitmap(bitmap);
        mDraggedItemView.setAlpha(DRAGGED_ITEM_OPACITY);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = x;
        params.y = y;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The floating window takes neither focus nor touches, so events keep reaching this list.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = 0;

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(mDraggedItemView, params);
    }

    /**
     * Clamps y to 0..list height, then adds the anchor offset. Example: height 800 and y 900 give
     * 800 + offset.
     */
    private void updateDraggedItemPosition(int yPosition) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mDraggedItemView.getLayoutParams();
        int listHeight = getMeasuredHeight();
        if (yPosition < 0) {
            params.y = 0;
        } else if (yPosition > listHeight) {
            params.y = listHeight;
        } else {
            params.y = yPosition;
        }

        //UPDATE position
        params.y += mDragAnchorOffset;

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(mDraggedItemView, params);
    }

    private void destroyDraggingView() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The reference is nulled so that drag() and drop() treat the drag as over.
        windowManager.removeView(mDraggedItemView);
        mDraggedItemView.setVisibility(GONE);
        mDraggedItemView.setImageDrawable(null);
        mDraggedItemView = null;
    }

    /**
     * Example: first visible position 10, position 13 gives child index 3.
     */
    private int getChildViewIndex(int position) {
        return position - getFirstVisiblePosition();
    }

    private void smoothAutoScroll(int y) {
        // Within 100 px of the top or bottom edge, each move event scrolls 50 px further.
        if (y < AUTOSCROLL_THRESHOLD) {
            smoothScrollBy(-AUTOSCROLL_OFFSET, AUTOSCROLL_DURATION);
        } else if (y > getHeight() - AUTOSCROLL_THRESHOLD) {
            smoothScrollBy(AUTOSCROLL_OFFSET, AUTOSCROLL_DURATION);
        }
    }

    /**
     * Leaves the floating view alone; destroyDraggingView handles that.
     */
    private void reset() {
        //Reset positions
        mStartPosition = INVALID_POSITION;
        mCurrentDragPosition = INVALID_POSITION;
        mIsDragging = false;
    }

}
