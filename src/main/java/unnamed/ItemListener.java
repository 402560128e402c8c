package unnamed;

import android.os.Bundle;

import java.util.List;

/**
 * Hands the items an item source found to the manager and finishes the set's loading.
 */
class ItemListener implements QueryListener {

    private final BaseItemManager manager;
    private final ItemSet itemSet;

    ItemListener(BaseItemManager manager, ItemSet itemSet) {
        this.manager = manager;
        this.itemSet = itemSet;
    }

    @Override
    public void onQuerySuccess(Bundle result) {
        List items = result.getParcelableArrayList(PortalItemSource.KEY_ITEMS);
        manager.setItems(itemSet, items);
        manager.finishLoading(itemSet);
    }

    @Override
    public void onQueryError(Bundle error) {
        // The cached items stay; the set stops loading.
        TaskScheduler.getInstance().setState(itemSet.getPortalId(), DownloadState.FINISHED);
        EventBus.getInstance().post(new UserContentFetchErrorEvent(itemSet));
    }

    @Override
    public void onQueryProgress(Bundle progress) {
    }
}
