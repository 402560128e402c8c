/*
 * Registers the test itself on the bus, broadcasts media mounted, shared and eject for one card,
 * and expects exactly an added event and then a removed event, the shared action producing none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaStateReceiverTest {
    private final List<Object> events = new ArrayList<Object>();

    @Subscribe
    public void onAdded(SdCardAddedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onRemoved(SdCardRemovedEvent event) {
        events.add(event);
    }

    @Test
    public void theAppsReceiverAddsAMountedCardAndRemovesAnEjectedOneWhileOtherMediaActionsAreIgnored() {
        EventBus.getInstance().register(this);
        try {
            Uri card = Uri.parse("file:///storage/card");
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SHARED, card));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, card));
            // Broadcasts are delivered on the main looper, so it is run until idle before leaving
            // the bus and counting events.
            ShadowLooper.idleMainLooper();
        } finally {
            // Unregistering in finally keeps the test off the bus even if sending fails.
            EventBus.getInstance().unregister(this);
        }
        assertEquals(2, events.size());
        assertEquals(SdCardAddedEvent.class, events.get(0).getClass());
        assertEquals(SdCardRemovedEvent.class, events.get(1).getClass());
    }
}
