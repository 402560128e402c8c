package unnamed;

import com.esri.core.portal.Portal;

/**
 * Loads every web map the user can see in the portal.
 */
class AllMapsSetSource extends PortalItemSource {

    @Override
    protected String getQuery(Portal portal) {
        return "type:\"Web Map\"";
    }
}
