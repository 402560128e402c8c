package com.esri.arcgis.app.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClearableEditTextTest {
    @Test
    public void theClearControlEmptiesTheTextAndTheRestOfTheFieldDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearableEditText text = new ClearableEditText(activity);
        activity.setContentView(text);
        text.append("site photo");
        shadowOf(Looper.getMainLooper()).idle();

        tap(text, 20);
        assertEquals("site photo", text.getText().toString());
        tap(text, text.getWidth() - 5);
        assertEquals("", text.getText().toString());
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }
}
