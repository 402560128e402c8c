/*
 * Builds an attachments view for a popup on a point feature that has an object id, turns on edit
 * mode, adds a temporary JPEG, and reaches the rename dialog through the caption's popup menu. The
 * two tests then drive the dialog's ClearableEditText, one by taps and one by a pasted
 * replacement. The helper idles the main looper after adding the attachment and again after
 * choosing the menu item, because the caption and the dialog appear only through posted work.
 */
package com.esri.arcgis.app.views.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.Popup;
import com.esri.arcgis.app.views.ClearableEditText;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geometry.Point;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Renaming a feature's new attachment in its popup, as the attachment's menu offers it. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentRenameTest {
    @Test
    public void theRenameDialogsClearControlEmptiesTheNameAndTheRestOfTheFieldDoesNot() throws Exception {
        ClearableEditText name = renameDialog();
        // A tap 20 pixels from the left edge lands on the text itself and must leave the name as
        // it was.
        tap(name, 20);
        assertEquals("attachment1", name.getText().toString());
        // A tap 5 pixels inside the right edge lands on the clear control, which must empty the
        // name.
        tap(name, name.getWidth() - 5);
        assertEquals("", name.getText().toString());
    }

    @Test
    public void aPastedNameLosesEachForbiddenCharacter() throws Exception {
        ClearableEditText name = renameDialog();
        // Editable.replace runs the field's input filters, so the slash and the question mark are
        // dropped just as a paste would drop them.
        name.getText().replace(0, name.length(), "north/gate?2");
        assertEquals("northgate2", name.getText().toString());
    }

    /** Adds a new attachment in edit mode and opens its rename dialog from the attachment's menu. */
    private static ClearableEditText renameDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layer needs an object id field and attachments enabled; the graphic's OBJECTID of 7
        // gives the feature its id.
        LayerServiceInfo layer = LayerServiceInfo.fromJson(JsonUtil.getJsonParser("{\"objectIdField\":\"OBJECTID\",\"hasAttachments\":true}"));
        layer.setURL("https://localhost:1/arcgis/rest/services/Parks/FeatureServer/0");
        ArcGISPopupInfo info = new ArcGISPopupInfo(new PopupInfo());
        info.setLayer(layer);
        CollectorAttachmentsView attachments = new CollectorAttachmentsView(activity,
                new Popup(activity, info, new Graphic(new Point(1, 2), null, Collections.<String, Object>singletonMap("OBJECTID", 7))));
        activity.setContentView(attachments);
        attachments.setEditMode(true);
        attachments.addAttachment(Uri.fromFile(File.createTempFile("site", ".jpg")));
        // Runs the work posted while adding, so the attachment's caption exists before the search
        // for it.
        shadowOf(Looper.getMainLooper()).idle();

        clickable(attachments).performClick();
        ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Checks that the second menu entry is RENAME before clicking it, so a reordered menu
        // fails here instead of opening another action.
        assertEquals("RENAME", String.valueOf(menu.getAdapter().getItem(1)));
        menu.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ClearableEditText name = (ClearableEditText) shadowOf(dialog).getView();
        assertEquals("attachment1", name.getText().toString());
        return name;
    }

    /**
     * Searches depth-first for a view whose simple class name is AttachmentCaption and that has a
     * click listener. Children are searched before the view itself; null means no match.
     */
    private static View clickable(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view.hasOnClickListeners() && view.getClass().getSimpleName().equals("AttachmentCaption") ? view : null;
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and one point at half the view's height, so the pair
        // reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }
}
