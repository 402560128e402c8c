package com.esri.arcgis.app.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where Back goes once the app's screens are used up: started on a cleared task, it closes at
 * once, so the app leaves the screen and the next launch starts afresh.
 */
public class FirstActivity extends Activity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FirstActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
