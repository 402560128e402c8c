package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.arcgis.app.views.navmenu.NavMenuItem;
import com.esri.arcgis.app.views.navmenu.events.NavMenuItemClickedEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    private final Object subscriber = new Object() {
        @Subscribe
        public void onNavMenuItemClicked(NavMenuItemClickedEvent event) {
            clicked = event.navMenuItem;
        }

        @Subscribe
        public void onSettingsChanged(SettingsChangedEvent event) {
            changes = event.changedSettings;
            thread = Thread.currentThread();
        }
    };
    private NavMenuItem clicked;
    private Object changes;
    private Thread thread;

    @After
    public void unregister() {
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void menuItemClickReachesTheBusSubscriber() {
        EventBus.getInstance().register(subscriber);
        NavMenuItem item = new NavMenuItem("Profile");
        item.doAction();
        assertSame(item, clicked);
    }

    @Test
    public void backgroundPostIsDeliveredOnTheMainThread() throws Exception {
        EventBus.getBus().register(subscriber);
        final java.util.Map<String, Object> map = java.util.Collections.<String, Object>singletonMap("unit", "metric");
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new SettingsChangedEvent(map));
            }
        });
        poster.start();
        poster.join();
        assertNull(changes);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(map, changes);
        assertEquals(Looper.getMainLooper().getThread(), thread);
    }
}
