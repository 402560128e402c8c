package unnamed;

import com.esri.core.portal.Portal;

/**
 * Loads the web maps shared to one portal group.
 */
class GroupItemSource extends PortalItemSource {

    private String groupId;

    void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    protected String getQuery(Portal portal) {
        return StringUtils.concat("group:", groupId, " AND type:\"Web Map\"");
    }
}
