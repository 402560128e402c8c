package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The maps of the signed-in session, by item set (group, folder, offline maps). Each set's item
 * ids are kept in memory, loaded from the database for a set not loaded yet, and refreshed from
 * the portal by the set's item source; the items themselves are kept once, by id.
 */
public class BaseItemManager {

    /**
     * Item ids per set id, in insertion order. Guarded by itself.
     */
    protected final Map itemIdsBySet = new HashMap();
    private final Map<String, HybridMapItem> items = new ConcurrentHashMap<String, HybridMapItem>();
    private final Map<String, ItemSet> itemSets = new ConcurrentHashMap<String, ItemSet>();
    private final Map<String, BackgroundQueryTask> sources = new ConcurrentHashMap<String, BackgroundQueryTask>();
    private volatile ItemSet selectedSet;

    /**
     * Deletes the cached portal items, groups, folders and their relations.
     */
    public static void clearAll() {
        PortalItemRelationships.deleteAll();
        CachedPortalItem.deleteAll();
        CachedGroup.deleteAll();
        FolderRecord.deleteAll();
    }

    public boolean addItemSet(ItemSet itemSet) {
        return itemSets.put(itemSet.getPortalId(), itemSet) == null;
    }

    /**
     * A set added before, or a cached group or folder with this id; null if none.
     */
    public ItemSet findItemSet(String setId) {
        ItemSet itemSet = itemSets.get(setId);
        if (itemSet == null) {
            itemSet = CachedGroup.findByGroupId(setId);
            if (itemSet == null) {
                itemSet = FolderRecord.findByFolderId(setId);
            }
            if (itemSet != null) {
                addItemSet(itemSet);
            }
        }
        return itemSet;
    }

    /**
     * Makes the set the selected one and loads its maps.
     */
    public void selectGroup(ItemSet itemSet) {
        ItemSet previous = selectedSet;
        if (previous != null && previous != itemSet) {
            previous.setSelected(false);
        }
        selectedSet = itemSet;
        addItemSet(itemSet);
        itemSet.setSelected(true);
        startLoading(itemSet);
    }

    public ItemSet getSelectedGroup() {
        return selectedSet;
    }

    /**
     * Starts the set's item source unless it is already running or the set has finished loading.
     */
    public void startLoading(ItemSet itemSet) {
        String setId = itemSet.getPortalId();
        BackgroundQueryTask running = sources.get(setId);
        if ((running != null && !running.isDone())
                || TaskScheduler.getInstance().getState(setId) == DownloadState.FINISHED) {
            return;
        }
        TaskScheduler.getInstance().setState(setId, DownloadState.IN_PROGRESS);
        BackgroundQueryTask source = createItemSource(itemSet);
        sources.put(setId, source);
        TaskScheduler.getInstance().schedule(source);
    }

    /**
     * The task that loads the set's maps from the portal; by default those shared to the group.
     */
    protected BackgroundQueryTask createItemSource(ItemSet itemSet) {
        GroupItemSource source = new GroupItemSource();
        source.setGroupId(itemSet.getPortalId());
        source.setListener(new ItemListener(this, itemSet));
        return source;
    }

    public void finishLoading(ItemSet itemSet) {
        itemSet.fetched = true;
        TaskScheduler.getInstance().setState(itemSet.getPortalId(), DownloadState.FINISHED);
        EventBus.getInstance().post(new UserContentFetchFinishedEvent(itemSet));
    }

    /**
     * A composite set only gathers the items of other sets, so its items are not stored for it.
     */
    protected boolean isCompositeSet(ItemSet itemSet) {
        return false;
    }

    /**
     * Replaces the items of the set.
     */
    public void setItems(ItemSet itemSet, List list) {
        Set ids = new LinkedHashSet();
        List<HybridMapItem> added = new ArrayList<HybridMapItem>();
        if (list != null) {
            for (Object o : list) {
                HybridMapItem item = (HybridMapItem) o;
                items.put(item.getItemId(), item);
                ids.add(item.getItemId());
                added.add(item);
            }
        }
        synchronized (itemIdsBySet) {
            itemIdsBySet.put(itemSet.getPortalId(), ids);
        }
        if (!isCompositeSet(itemSet)) {
            PortalItemRelationships.removeSet(itemSet.getPortalId());
            for (HybridMapItem item : added) {
                itemSet.addItem(item);
            }
        }
        EventBus.getInstance().post(new UserContentUpdatedEvent(itemSet));
    }

    public void addItem(ItemSet itemSet, HybridMapItem item) {
        items.put(item.getItemId(), item);
        synchronized (itemIdsBySet) {
            idsOf(itemSet.getPortalId()).add(item.getItemId());
        }
        if (!isCompositeSet(itemSet)) {
            itemSet.addItem(item);
        }
        onSetUpdated(itemSet, item.getItemId(), 1);
    }

    public void removeItem(ItemSet itemSet, String itemId) {
        synchronized (itemIdsBySet) {
            idsOf(itemSet.getPortalId()).remove(itemId);
        }
        if (!isCompositeSet(itemSet)) {
            itemSet.removeItem(itemId);
        }
        onSetUpdated(itemSet, itemId, -1);
    }

    /**
     * Removes the item from every set it is in.
     */
    public void removeItem(String itemId) {
        List<String> setIds = new ArrayList<String>();
        synchronized (itemIdsBySet) {
            for (Object o : itemIdsBySet.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (((Set) entry.getValue()).contains(itemId)) {
                    setIds.add((String) entry.getKey());
                }
            }
        }
        for (String setId : setIds) {
            ItemSet itemSet = findItemSet(setId);
            if (itemSet != null) {
                removeItem(itemSet, itemId);
            }
        }
        items.remove(itemId);
    }

    /**
     * Called after an item was added (1) to or removed (-1) from a set.
     */
    protected void onSetUpdated(ItemSet itemSet, String itemId, int change) {
    }

    /**
     * Replaces the kept item with this one, e.g. after it went offline or got its thumbnail.
     */
    public void updateItem(HybridMapItem item) {
        items.put(item.getItemId(), item);
    }

    /**
     * The item with this id; read from the database or the offline folder if not kept yet, null
     * if there is none.
     */
    public HybridMapItem getMapItem(String itemId) {
        if (itemId == null) {
            return null;
        }
        HybridMapItem item = items.get(itemId);
        if (item == null) {
            item = HybridMapItem.fromPath(itemId);
            if (item != null) {
                items.put(itemId, item);
            }
        }
        return item;
    }

    /**
     * The item ids of the set, in the order they were added.
     */
    public List<String> getMaps(String setId) {
        synchronized (itemIdsBySet) {
            return new ArrayList<String>(idsOf(setId));
        }
    }

    public int countMaps(String setId) {
        return getMaps(setId).size();
    }

    /**
     * The set's ids, read from the database the first time.
     */
    private Set idsOf(String setId) {
        Set ids = (Set) itemIdsBySet.get(setId);
        if (ids == null) {
            ids = new LinkedHashSet(PortalItemRelationships.listItemIds(setId));
            itemIdsBySet.put(setId, ids);
        }
        return ids;
    }

    /**
     * Asks the screens showing the maps to show them again.
     */
    public void refresh() {
        EventBus.getInstance().post(new UserContentRefreshedEvent());
    }

    public void clear() {
        // a cancelled set loads again when it is next selected
        for (Iterator<Map.Entry<String, BackgroundQueryTask>> it = sources.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, BackgroundQueryTask> source = it.next();
            source.getValue().cancel(true);
            TaskScheduler.getInstance().setState(source.getKey(), DownloadState.UNKNOWN);
            it.remove();
        }
        synchronized (itemIdsBySet) {
            itemIdsBySet.clear();
        }
        items.clear();
        itemSets.clear();
        selectedSet = null;
    }

    /**
     * Ends the session's loading and forgets its items, and deletes the signed-in user's groups
     * (flag 8) and My maps group (flag 32) from the database; the offline maps group stays.
     */
    public void close() {
        clear();
        CachedGroup.deleteByFlag(8);
        CachedGroup.deleteByFlag(32);
    }
}
