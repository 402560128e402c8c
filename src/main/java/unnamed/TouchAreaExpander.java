/*
 * Runnable that enlarges a view's touch area by a fixed number of pixels on the chosen sides.
 * Touches in that enlarged area are passed to the view through a TouchDelegate set on its parent.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchAreaExpander implements Runnable {
    final View view;
    final boolean extendTop;
    final int amount;
    final boolean extendLeft;
    final boolean extendRight;
    final boolean extendBottom;

    TouchAreaExpander(final View view, final boolean top, final int pixels, final boolean left,
                      final boolean right, final boolean bottom) {
        this.view = view;
        this.extendTop = top;
        this.amount = pixels;
        this.extendLeft = left;
        this.extendRight = right;
        this.extendBottom = bottom;
    }

    @Override
    public void run() {
        final Rect bounds = new Rect();
        // The hit rect is in the parent's coordinates. For example, top 100 and bottom 140 with
        // amount 20 and both top and bottom set become 80 and 160.
        view.getHitRect(bounds);
        if (extendTop) {
            bounds.top -= amount;
        }
        if (extendLeft) {
            bounds.left -= amount;
        }
        if (extendRight) {
            bounds.right += amount;
        }
        if (extendBottom) {
            bounds.bottom += amount;
        }

        final TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        // Only a View parent can hold a delegate, and it holds just one, so this replaces any
        // delegate the parent already had.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
