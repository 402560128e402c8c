package com.esri.arcgis.app.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterableListViewTest {
    @Test
    public void textTypedInTheFilterViewFiltersTheListAndClearingShowsAll() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterableListView listView = new FilterableListView(activity);
        activity.setContentView(listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("WGS 1984", "NAD 1983", "WGS 1972"));
        listView.setAdapter(adapter);

        listView.mFilterView.setQuery("WGS", false);
        awaitCount(adapter, 2);
        assertEquals("WGS 1972", adapter.getItem(1));
        listView.clearFilter();
        awaitCount(adapter, 3);
    }

    /** The adapter filters on a worker thread and publishes on the main one. */
    private static void awaitCount(ArrayAdapter<String> adapter, int count) throws InterruptedException {
        for (int i = 0; i < 200 && adapter.getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, adapter.getCount());
    }
}
