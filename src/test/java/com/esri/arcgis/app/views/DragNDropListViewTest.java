/*
 * Checks DragNDropListView's touch handling with motion events delivered straight to onTouchEvent.
 * list() puts an adapter-backed list in a bare activity and records each drop position, with each
 * row's text view as the drag anchor; touch() aims an event at a row's centre. One test drags a
 * row onto another, and the other holds a drag near the bottom edge and measures how far the list
 * scrolled.
 */
package com.esri.arcgis.app.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dragging a row of the list by its anchor and dropping it over another row. */
@RunWith(RobolectricTestRunner.class)
public class DragNDropListViewTest {

    @Test
    public void aRowDroppedOverAnotherRowIsShownAgainAndTheDropGivesThatRowsPosition() {
        List<Integer> drops = new ArrayList<>();
        DragNDropListView list = list(6, drops);

        View dragged = list.getChildAt(2);
        touch(list, MotionEvent.ACTION_DOWN, dragged);
        // While dragged, the original row is hidden, presumably replaced by a floating copy.
        assertEquals(View.INVISIBLE, dragged.getVisibility());
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(4));
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(4));

        // The listener receives the position of the row under the drop point, row 4, not the
        // dragged row's original position 2.
        assertEquals(List.of(4), drops);
        assertEquals(View.VISIBLE, dragged.getVisibility());
    }

    @Test
    public void draggingNearTheBottomEdgeScrollsTheListByPixelsNotByRows() {
        DragNDropListView list = list(100, new ArrayList<>());
        // Distance in pixels between the tops of consecutive rows.
        int pitch = list.getChildAt(0).getHeight() + list.getDividerHeight();
        touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(3));
        // The move ends on the last visible row, inside the bottom edge zone that triggers
        // scrolling.
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(list.getChildCount() - 1));
        // A second of looper time lets the list's posted scroll steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Pixels scrolled: the rows above the first visible one times the pitch, plus how far that
        // row's top sits above the list; for example with pitch 48 and first visible position 1 at
        // top −2, 48 + 2 = 50.
        assertEquals(50, list.getFirstVisiblePosition() * pitch - list.getChildAt(0).getTop());
    }

    /** A list of the given number of rows, in an activity, that records the positions of drops. */
    private static DragNDropListView list(int count, List<Integer> drops) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragNDropListView list = new DragNDropListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add("Row " + i);
        }
        // With simple_list_item_1 each row is the text1 TextView itself, so the anchor covers the
        // whole row.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnItemDragNDropListener(new DragNDropListView.OnItemDragNDropListener() {
            public void onItemStartDrag(DragNDropListView parent, View view, int position) {
            }

            public void onItemDrag(DragNDropListView parent, View view, int position) {
            }

            public void onItemDrop(DragNDropListView parent, View view, int position) {
                drops.add(position);
            }

            public int getAnchorViewResourceId() {
                // Touches must land on this view within a row for a drag to start.
                return android.R.id.text1;
            }
        });
        activity.setContentView(list);
        // Idling lets layout run, so the rows exist as children with sizes before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Touches the middle of the row, with the raw coordinates on the screen. */
    private static void touch(DragNDropListView list, int action, View row) {
        int[] screen = new int[2];
        list.getLocationOnScreen(screen);
        // getLeft and getTop are relative to the list, since rows are its direct children.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // The event is created at screen coordinates so getRawX and getRawY report screen values.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x + screen[0], y + screen[1], 0);
        // Offsetting moves getX and getY back into the list's frame while the raw values stay on
        // the screen.
        event.offsetLocation(-screen[0], -screen[1]);
        list.onTouchEvent(event);
    }
}
