/*
 * Registers an anonymous subscriber on the bus, triggers a nav menu item's action and checks that
 * the click event carries that same item.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import com.esri.arcgis.app.views.navmenu.NavMenuItem;
import com.esri.arcgis.app.views.navmenu.events.NavMenuItemClickedEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    /**
     * Records the item of the last click event received.
     */
    private final Object subscriber = new Object() {
        @Subscribe
        public void onNavMenuItemClicked(NavMenuItemClickedEvent event) {
            clicked = event.navMenuItem;
        }
    };
    private NavMenuItem clicked;

    @After
    public void unregister() {
        // Unregistering after each test keeps this subscriber from receiving the events of later
        // tests.
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void menuItemClickReachesTheBusSubscriber() {
        EventBus.getInstance().register(subscriber);
        NavMenuItem item = new NavMenuItem("Profile");
        item.doAction();
        assertSame(item, clicked);
    }
}
