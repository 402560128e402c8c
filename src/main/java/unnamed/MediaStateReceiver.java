package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

/**
 * Turns the media broadcasts it was registered for into SD card events on the bus: a mounted card
 * is added, any other of its actions removes it.
 */
public class MediaStateReceiver extends BroadcastReceiver {
    private final Context context;
    private final Set<String> actions;

    public MediaStateReceiver(Context context, Set<String> actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!actions.contains(action)) {
            return;
        }
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            EventBus.getInstance().post(new SdCardAddedEvent());
        } else {
            EventBus.getInstance().post(new SdCardRemovedEvent());
        }
    }
}
