package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
    public void aMountedCardIsAddedAndAnEjectedOneRemovedWhileOtherMediaActionsAreIgnored() {
        Set<String> actions = new HashSet<String>(Arrays.asList(Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_EJECT));
        MediaStateReceiver receiver = new MediaStateReceiver(RuntimeEnvironment.getApplication(), actions);
        IntentFilter filter = new IntentFilter();
        filter.addDataScheme("file");
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        RuntimeEnvironment.getApplication().registerReceiver(receiver, filter);
        EventBus.getInstance().register(this);
        try {
            Uri card = Uri.parse("file:///storage/card");
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SHARED, card));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, card));
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getInstance().unregister(this);
        }
        assertEquals(2, events.size());
        assertEquals(SdCardAddedEvent.class, events.get(0).getClass());
        assertEquals(SdCardRemovedEvent.class, events.get(1).getClass());
    }
}
