package com.esri.arcgis.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class SimplePopupWindowTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final View anchor = new View(activity);

    @Test
    public void itemsShowFromTheAnchorAndAClickReachesTheListener() {
        activity.setContentView(anchor);
        final List<Object> clicked = new ArrayList<Object>();
        SimplePopupWindow popup = new SimplePopupWindow(anchor, Arrays.asList("Open", "Map details"),
                new SimplePopupWindow.OnPopupWindowItemClickListener() {
                    @Override
                    public void onPopupItemClick(SimplePopupWindow popupWindow, Object item, int position) {
                        clicked.addAll(Arrays.asList(popupWindow.getTag(), item, position));
                    }
                });
        popup.setTag(7);
        popup.show();

        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(2, menu.size());
        assertEquals("Open", menu.getItem(0).getTitle());
        assertEquals("Map details", menu.getItem(1).getTitle());
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        assertEquals(Arrays.<Object>asList(7, "Map details", 1), clicked);
    }

    @Test
    public void withoutAListenerAClickedMenuActionRuns() {
        activity.setContentView(anchor);
        final boolean[] done = {false};
        new SimplePopupWindow(anchor, Arrays.asList(new SimplePopupWindow.BaseMenuAction("Remove") {
            @Override
            public void doAction() {
                done[0] = true;
            }
        })).show();

        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Remove", popupMenu.getMenu().getItem(0).getTitle());
        popupMenu.getMenu().performIdentifierAction(0, 0);
        assertTrue(done[0]);
    }
}
