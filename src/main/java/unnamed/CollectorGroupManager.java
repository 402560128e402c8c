/*
 * Keeps the item sets of a map list plus one composite all-maps set whose id list is the union of
 * every other set's item ids. setItems, addItem and removeItem maintain that union while holding
 * the inherited itemIdsBySet map's monitor. The all-maps set, the offline group and the user-maps
 * group are built on first use, each behind its own read/write lock, and clear discards all three.
 * Loading any set also starts the all-maps set, and finishing a member set can finish it through
 * the TaskScheduler state kept under ALL_MAPS_SET_ID.
 */
package unnamed;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorApp;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CollectorGroupManager extends BaseItemManager {
    private static final String TAG = CollectorGroupManager.class.getSimpleName();
    /**
     * Each of these is null until its getter first runs and again after clear, and is read or
     * written only while holding the matching lock below.
     */
    private AllMapsSet allMapsSet;
    private CachedGroup offlineGroup;
    private CachedGroup userMapsGroup;
    private ReentrantReadWriteLock allMapsSetLock;
    private ReentrantReadWriteLock offlineGroupLock;
    private ReentrantReadWriteLock userMapsGroupLock;

    @Override
    public boolean addItemSet(ItemSet itemset) {
        // Sets whose flags are exactly 1, the flag the offline group is created with, are finished
        // right after being added. Because they are not composite, this also lets finishLoading
        // finish the all-maps set.
        boolean result = super.addItemSet(itemset);
        if (itemset.hasExactFlags(1)) {
            finishLoading(itemset);
        }
        return result;
    }

    @Override
    protected BackgroundQueryTask createItemSource(ItemSet itemset) {
        BackgroundQueryTask task;
        // The checks run in this order, so a set with exact flag 32 gets a PortalItemSource before
        // its id is examined. Each custom source reports back through an ItemListener bound to
        // this manager and the set.
        if (itemset.hasExactFlags(32)) {
            task = new PortalItemSource();
            task.setListener(new ItemListener(this, itemset));
        } else if (itemset.getPortalId() == "ALL_MAPS_SET_ID") {
            task = new AllMapsSetSource();
            task.setListener(new ItemListener(this, itemset));
        } else if (itemset.hasExactFlags(1)) {
            task = new GroupItemSource();
            ((GroupItemSource) task).setGroupId(itemset.getPortalId());
            task.setListener(new ItemListener(this, itemset));
        } else {
            task = super.createItemSource(itemset);
        }

        if (task instanceof ConfigurableSource) {
            // filter the results to only include Collector maps.
            ((ConfigurableSource) task).setQueryFilter("typekeywords:Collector");
            ((ConfigurableSource) task).setFiltered(true);
        }
        return task;
    }

    @Override
    public void setItems(ItemSet itemset, List list) {
        super.setItems(itemset, list);
        if (itemset != null) {
            boolean isAllMapsSet = itemset.hasExactFlags(16);
            if (!isAllMapsSet) {
                ItemSet allMapsItemSet = getAllMapsSet();
                synchronized (itemIdsBySet) {
                    Set set1 = (Set) itemIdsBySet.get(itemset.getPortalId());
                    Set set2 = (Set) itemIdsBySet.get(allMapsItemSet.getPortalId());
                    if (set2 == null) {
                        // The first merge copies the ids into a new LinkedHashSet, so the all-maps
                        // entry does not share this set's Set object and later additions to the
                        // union cannot change this set's ids. The copy keeps the source order.
                        itemIdsBySet.put(allMapsItemSet.getPortalId(), new LinkedHashSet(set1));
                    } else {
                        set2.addAll(set1);
                    }
                }
            }
        }
    }

    @Override
    public void addItem(ItemSet itemset, HybridMapItem hybridmapitem) {
        super.addItem(itemset, hybridmapitem);
        boolean isAllMapsSet = itemset.hasExactFlags(16);
        if (!isAllMapsSet) {
            ItemSet allMapsItemSet = getAllMapsSet();
            String itemId = hybridmapitem.getItemId();
            synchronized (itemIdsBySet) {
                // Single-id form of the merge in setItems. Because the union is a Set, adding the
                // same item twice leaves one entry.
                Set set = (Set) itemIdsBySet.get(allMapsItemSet.getPortalId());
                if (set == null) {
                    set = new LinkedHashSet();
                    set.add(itemId);
                    itemIdsBySet.put(allMapsItemSet.getPortalId(), set);
                } else {
                    set.add(itemId);
                }
            }
        }
    }

    @Override
    public void removeItem(ItemSet itemset, String itemId) {
        super.removeItem(itemset, itemId);
        AppEvents.getInstance().post(new ItemChangedEvent(itemset, itemId));
        if (itemIdsBySet != null) {
            ItemSet allMapsItemSet = getAllMapsSet();
            String mapsPortalId = allMapsItemSet.getPortalId();
            synchronized (itemIdsBySet) {
                Set entries = itemIdsBySet.entrySet();
                Iterator iterator = entries.iterator();
                Map.Entry entry;
                // the item leaves the all-maps set only when no other set still holds it
                do {
                    if (!iterator.hasNext()) {
                        // Reached only after every entry has been checked. The superclass method
                        // is called rather than this one, so the all-maps removal neither
                        // re-enters this override nor posts another event from here.
                        super.removeItem(allMapsItemSet, itemId);
                        return;
                    }
                    entry = (Map.Entry) iterator.next();
                    // The all-maps entry is skipped because it is the set being decided. setItems
                    // and addItem take the same lock, so neither can add the id between this scan
                    // and the removal.
                    if (!mapsPortalId.equals(entry.getKey())) {
                        Set entrySet = (Set) entry.getValue();
                        if (entrySet != null && entrySet.contains(itemId)) {
                            return;
                        }
                    }
                } while (true);
            }
        }
    }

    @Override
    public void clear() {
        // Each cached set is dropped under its own write lock. A getter running at the same time
        // either returns the old instance or builds a fresh one after the field is cleared.
        super.clear();
        ReentrantReadWriteLock asl = allMapsSetLock();
        asl.writeLock().lock();
        try {
            allMapsSet = null;
        } finally {
            asl.writeLock().unlock();
        }
        ReentrantReadWriteLock ogl = offlineGroupLock();
        ogl.writeLock().lock();
        try {
            offlineGroup = null;
        } finally {
            ogl.writeLock().unlock();
        }
        ReentrantReadWriteLock ugl = userMapsGroupLock();
        ugl.writeLock().lock();
        try {
            userMapsGroup = null;
        } finally {
            ugl.writeLock().unlock();
        }
    }

    /**
     * Synchronized on the manager, so two first callers cannot create two different locks for the
     * same field. The other two lock getters follow the same rule.
     */
    private synchronized ReentrantReadWriteLock allMapsSetLock() {
        if (allMapsSetLock == null) {
            allMapsSetLock = new ReentrantReadWriteLock();
        }
        return allMapsSetLock;
    }

    private synchronized ReentrantReadWriteLock offlineGroupLock() {
        if (offlineGroupLock == null) {
            offlineGroupLock = new ReentrantReadWriteLock();
        }
        return offlineGroupLock;
    }

    private synchronized ReentrantReadWriteLock userMapsGroupLock() {
        if (userMapsGroupLock == null) {
            userMapsGroupLock = new ReentrantReadWriteLock();
        }
        return userMapsGroupLock;
    }

    public CachedGroup getOfflineGroup() {
        // Fast path under the read lock. The read lock must be released before the write lock is
        // taken, because a ReentrantReadWriteLock cannot upgrade a held read lock and would block.
        ReentrantReadWriteLock ogl = offlineGroupLock();
        ogl.readLock().lock();
        try {
            if (offlineGroup != null) {
                return offlineGroup;
            }
        } finally {
            ogl.readLock().unlock();
        }
        ogl.writeLock().lock();
        try {
            // Checked again because another thread may have filled the field between the two
            // locks.
            if (offlineGroup != null) {
                return offlineGroup;
            }
            // A stored group with this id is reused. Only when none exists is a new one made with
            // flag 1 and the localized title, and then announced through notifyChanged.
            offlineGroup = CachedGroup.findByGroupId("OFFLINE_GROUP_ID");
            String name = ArcGISApp.getInstance().getString(R.string.offline_group_title);
            if (offlineGroup == null) {
                offlineGroup = new CachedGroup("OFFLINE_GROUP_ID", name, 1);
                offlineGroup.notifyChanged();
            }
            return offlineGroup;
        } finally {
            ogl.writeLock().unlock();
        }
    }

    public CachedGroup getUserMapsGroup() {
        ReentrantReadWriteLock ugl = userMapsGroupLock();
        ugl.readLock().lock();
        try {
            if (userMapsGroup != null) {
                return userMapsGroup;
            }
        } finally {
            ugl.readLock().unlock();
        }
        ugl.writeLock().lock();
        try {
            if (userMapsGroup != null) {
                return userMapsGroup;
            }
            // A stored group carrying flag 32 is reused. A new one is either marked persisted or
            // only announced, depending on the app's shouldPersistGroups setting.
            userMapsGroup = CachedGroup.findByFlag(32);
            if (userMapsGroup == null) {
                userMapsGroup = new CachedGroup("USER_MAPS_GROUP_ID", 32);
                if (CollectorApp.getCollectorInstance().shouldPersistGroups()) {
                    userMapsGroup.setPersisted(true);
                } else {
                    userMapsGroup.notifyChanged();
                }
            }
            return userMapsGroup;
        } finally {
            ugl.writeLock().unlock();
        }
    }

    /**
     * The group selected last, or the all-maps set when no group is.
     */
    public CachedGroup getLastSelectedGroup() {
        ItemSet selected = getSelectedGroup();
        return selected instanceof CachedGroup ? (CachedGroup) selected : getAllMapsSet();
    }

    public AllMapsSet getAllMapsSet() {
        ReentrantReadWriteLock asl = allMapsSetLock();
        asl.readLock().lock();
        try {
            if (allMapsSet != null) {
                return allMapsSet;
            }
        } finally {
            asl.readLock().unlock();
        }
        asl.writeLock().lock();
        try {
            if (allMapsSet == null) {
                allMapsSet = new AllMapsSet();
                allMapsSet.notifyChanged();
            }
            return allMapsSet;
        } finally {
            asl.writeLock().unlock();
        }
    }

    @Override
    public void startLoading(ItemSet itemset) {
        // Starting any set also starts the all-maps set and marks its scheduler state IN_PROGRESS,
        // so the union shows as loading while a member loads. The state is written only if it is
        // not IN_PROGRESS already.
        super.startLoading(itemset);
        TaskScheduler scheduler = TaskScheduler.getInstance();
        if (scheduler.getState("ALL_MAPS_SET_ID") != DownloadState.IN_PROGRESS) {
            scheduler.setState("ALL_MAPS_SET_ID", DownloadState.IN_PROGRESS);
        }
        itemset = getAllMapsSet();
        super.startLoading(itemset);
    }

    @Override
    protected boolean isCompositeSet(ItemSet itemset) {
        // Tests a single bit, so any set carrying flag 16 counts as composite whatever its other
        // flags are.
        return itemset.hasFlag(16);
    }

    @Override
    public void finishLoading(ItemSet itemSet) {
        super.finishLoading(itemSet);
        // Only a member set can finish the composite set, and only once per scheduler state. For
        // example, when a group finishes while the all-maps set is selected and its state is
        // IN_PROGRESS, the list is refreshed, the state becomes FINISHED and the all-maps set is
        // finished; the next group to finish sees FINISHED and does nothing. If the all-maps set
        // is not selected, its state stays as it was.
        boolean isAllMapsSet = itemSet.hasFlag(16);
        if (!isAllMapsSet) {
            AllMapsSet allMapsSet = getAllMapsSet();
            TaskScheduler scheduler = TaskScheduler.getInstance();
            if (scheduler.getState("ALL_MAPS_SET_ID") != DownloadState.FINISHED) {
                if (allMapsSet.isSelected()) {
                    refresh();
                    scheduler.setState("ALL_MAPS_SET_ID", DownloadState.FINISHED);
                    super.finishLoading(allMapsSet);
                }
            }
        }
    }

    @Override
    protected void onSetUpdated(ItemSet itemset, String s, int i) {
        ItemSet allMapsSet = getAllMapsSet();
        // Identity comparison works because getAllMapsSet hands out the same instance until clear.
        // Updates to any other set are ignored here, and so are the string and int arguments.
        if (itemset == allMapsSet) {
            refresh();
        }
    }

    @Override
    public ItemSet findItemSet(String s) {
        // Null or empty ids give null. The two built-in ids resolve to their lazily built sets
        // without asking the superclass, which handles every other id.
        if (StringUtils.isEmpty(s)) {
            return null;
        } else if (s.equals("ALL_MAPS_SET_ID")) {
            return getAllMapsSet();
        } else if (s.equals("USER_MAPS_GROUP_ID")) {
            return getUserMapsGroup();
        }
        return super.findItemSet(s);
    }
}
