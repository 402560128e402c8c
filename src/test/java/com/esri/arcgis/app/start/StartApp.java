/*
 * Runs the app under Robolectric as a scripted walk-through rather than a check: it starts a
 * StubServer, launches the manifest's launcher activity and, after each step, dumps the shown
 * screen as text and a PNG. System properties choose whether it signs in and which map it opens.
 * next() lets background work run and builds any activities the app started; show() records
 * whatever top() finds, a dialog if one is showing, otherwise the current activity. The server is
 * stopped in finally whatever step fails.
 */
package com.esri.arcgis.app.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.core.io.UserCredentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * The README's start: Robolectric is the app's host here. It starts the server stand-in, launches
 * the manifest's launcher activity, prints the texts of the screen's visible views and writes a
 * PNG of it (target/start/N.png), then goes on with what the command line gives: -Dportal (the
 * stand-in's URL by default), -Duser and -Dpassword to sign in with, -Dmap, the title of the map
 * to open. Not part of the normal test run: its name matches no test pattern.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartApp {

    /**
     * Number of the next screen dump, used in the printed header and as the PNG file name.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
            trust.load(in, "changeit".toCharArray());
        }
        UserCredentials.setTrustStore(trust);
        try {
            // Restricting the launcher query to the app's own package means the first match is the
            // app's entry activity.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            current = Robolectric.buildActivity(launcher, launch).setup().get();
            // The first dump shows the launcher screen once its startup work has run.
            show(next());

            String user = System.getProperty("user");
            // Sign-in and everything it needs happen only when -Duser is given.
            if (user != null) {
                Activity signIn = current;
                // The portal URL falls back to the local server's URL when -Dportal is absent.
                type((TextView) signIn.findViewById(R.id.etOrgUrl), System.getProperty("portal", server.url()));
                click(signIn.findViewById(R.id.bSignin));
                show(next());
                // The sign-in form may be a dialog or a new activity, so fields are looked up
                // under whichever is on top.
                View form = top();
                for (EditText field : views(form, EditText.class)) {
                    // Fields whose input type has the password-variation bit set get the password,
                    // which defaults to an empty string; every other shown field gets the user
                    // name.
                    boolean password = (field.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
                    type(field, password ? System.getProperty("password", "") : user);
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                // An AlertDialog that is showing is confirmed with its positive button; otherwise
                // the first shown button of the form is clicked.
                Button ok = dialog instanceof android.app.AlertDialog && dialog.isShowing()
                        ? ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE) : null;
                click(ok != null && ok.isShown() ? ok : views(form, Button.class).get(0));
                show(next());
            }

            String map = System.getProperty("map");
            if (map != null) {
                for (TextView text : views(top(), TextView.class)) {
                    // Matches the whole title exactly; only the first matching text is clicked.
                    if (map.equals(String.valueOf(text.getText()))) {
                        clickItem(text);
                        break;
                    }
                }
                show(next());
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the app's threads and the main looper run, then returns the activity on top. */
    private Activity next() throws InterruptedException {
        // Fifty rounds of idling and 100 ms sleeps give the app's background threads about five
        // seconds to finish and post back.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = current;
        // Each started activity is built in turn until none are queued, so a chain of launches
        // ends on the last one; with none queued, the current activity is kept.
        while (started != null) {
            try {
                activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // One more idle lets the newest activity's posted work run before it is shown.
        ShadowLooper.idleMainLooper();
        return current = activity;
    }

    /**
     * The activity currently on top; set by next() and by show().
     */
    private Activity current;

    private View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog wins over the activity, since it is what the user would see and type
        // into.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private void show(Activity activity) throws Exception {
        current = activity;
        View view = top();
        System.out.println("=== screen " + screen + ": " + activity.getClass().getSimpleName());
        for (TextView text : views(view, TextView.class)) {
            // Only texts actually shown and not empty are printed.
            if (text.isShown() && text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        View root = current.getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, so a view not yet laid out still gets a 1×1
        // picture.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A dialog is drawn over the activity at the bitmap's origin, not at its position on
        // screen.
        if (view != root) {
            view.draw(new Canvas(bitmap));
        }
        // The counter is advanced after use, so the first picture is 0.png.
        File png = new File("target/start/" + screen++ + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: " + png.getPath() + ")");
    }

    /**
     * Collects matching views in depth-first order, skipping any not shown, which leaves out a
     * view whose ancestor is hidden.
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static void type(TextView field, String text) {
        field.setText(text);
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the list or grid entry that holds the view. */
    private static void clickItem(View view) {
        View child = view;
        // Climbs to the ancestor that is a direct child of an AdapterView, stopping at the root if
        // there is none.
        while (child.getParent() instanceof View && !(child.getParent() instanceof AdapterView)) {
            child = (View) child.getParent();
        }
        if (child.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) child.getParent();
            int position = list.getPositionForView(child);
            // The item id comes from the adapter, so listeners that read it get the real id.
            list.performItemClick(child, position, list.getItemIdAtPosition(position));
        } else {
            // Outside any list or grid, a plain click on the view is the fallback.
            view.performClick();
        }
        ShadowLooper.idleMainLooper();
    }
}
