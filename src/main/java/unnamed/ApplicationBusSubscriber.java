package unnamed;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;

/**
 * The application's own subscriber on the bus: it takes the events nobody else subscribed to,
 * which are ignored.
 */
public class ApplicationBusSubscriber {
    private final ArcGISApp app;

    public ApplicationBusSubscriber(ArcGISApp app) {
        this.app = app;
    }

    @Subscribe
    public void onDeadEvent(DeadEvent event) {
        // dead events are ignored
    }
}
