/*
 * Keeps a most-recent-first list of string ids, capped at the size given to the constructor. push
 * moves an id to the front, dropping the last entry only when the id is new and the list is full.
 * pushAll pushes ids one by one, while loadAll appends them in the given order. Only push, loadAll
 * and pushAll are synchronized.
 */
package com.esri.arcgis.app.views;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class RecentItemStack implements Iterable<String> {

    //region private members

    private final ArrayList<String> mItemIds;

    private int mMaxSize = 1;

    //endregion

    //region Constructor

    public RecentItemStack(int maxSize) {
        mMaxSize = maxSize;
        // Only the initial capacity; the cap itself is enforced by push.
        mItemIds = new ArrayList<String>(mMaxSize);
    }

    //endregion

    //region Public methods

    public synchronized void push(String id) {
        // Example with max 3 and [a,b,c]: push d drops c and gives [d,a,b]; then push b removes b
        // and gives [b,d,a].
        int index = mItemIds.indexOf(id);
        if (index != -1) {
            mItemIds.remove(id);
        } else if (mItemIds.size() == mMaxSize) {
            mItemIds.remove(mMaxSize - 1);
        }
        mItemIds.add(0,id);
    }

    /**
     * Appends after any existing entries; neither the current size nor duplicates are checked
     * here.
     */
    public synchronized void loadAll(Collection<String> ids) {

        if(ids == null || ids.isEmpty())
            return;

        final String[] items = ids.toArray(new String[ids.size()]);
        int offset = 0;
        // Example: 5 ids with max 3 give offset 2 and length 3, so items 2 to 4 (the last three in
        // collection order) are added.
        if (items.length > mMaxSize) {
            offset = items.length - mMaxSize;
        }
        final int length = items.length < mMaxSize ? items.length : mMaxSize;
        for (int i=0; i<length; i++) {
            mItemIds.add(items[offset + i]);
        }

    }

    public synchronized void pushAll(Collection<String> ids) {
        if(ids == null)
            return;

        // Each id goes to the front in turn, so [x,y] ends up as [y,x,...].
        for (String id : ids) {
            push(id);
        }
    }

    public int compare(String id, String toCompareId) {
        final int oldIndex = mItemIds.indexOf(id);
        final int newIndex = mItemIds.indexOf(toCompareId);
        // An absent id has index -1 and so ranks before every present one; with [a,b],
        // compare(b,a) is 1 and compare(z,a) is -1.
        return oldIndex > newIndex ? 1 : (oldIndex == newIndex ? 0 : -1);
    }

    public LinkedHashSet getItemsAsOrderedSet() {
        // A new set is returned, so later pushes do not change it; LinkedHashSet keeps the list's
        // order.
        LinkedHashSet orderedItems = new LinkedHashSet();
        orderedItems.addAll(mItemIds);
        return orderedItems;
    }

    public void clear() {
        mItemIds.clear();
    }

    public int size() {
        return mItemIds.size();
    }

    public boolean contains(String id) {
        return mItemIds.contains(id);
    }

    @Override
    public Iterator<String> iterator() {
        // The iterator runs over the live list, so a push during iteration makes ArrayList throw
        // ConcurrentModificationException.
        return mItemIds.iterator();
    }

    @Override
    public String toString() {
        if (size() == 0) {
            return "[]";
        } else {
            StringBuilder sb = new StringBuilder(size() * 16);
            sb.append('[');
            Iterator<String> it = iterator();
            while (it.hasNext()) {
                String next = it.next();
                sb.append(next);
                if (it.hasNext())
                    sb.append(", ");
            }
            return sb.append(']').toString();
        }
    }

    //endregion
}
