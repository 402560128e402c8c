/*
 * Feeds a list view with navigation menu items. It keeps a full ordered list that may hold null
 * gaps and hidden items, and rebuilds a list of only the visible items on every
 * notifyDataSetChanged; all position-based methods read that visible list. Items are added by
 * index, removed by object and looked up by int tag, and one item can be marked selected so its
 * title is drawn bold. getView inflates one layout for all three view types and shows either the
 * header parts or the icon and title parts, depending on the type.
 */
package com.esri.arcgis.app.views.navmenu;

import com.esri.arcgis.app.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.StringUtils;

/**
 * Data binding adapter for the navigation menu view.
 */
public class NavMenuAdapter extends BaseAdapter {

    /**
     * View types returned by getItemViewType. Each lies in 0 to ITEM_TYPE_COUNT - 1, as
     * BaseAdapter requires, and ITEM_TYPE_COUNT is what getViewTypeCount reports.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_GROUP = 1;
    private static final int ITEM_TYPE_STATIC = 2;
    private static final int ITEM_TYPE_COUNT = 3;

    public static final String TAG = NavMenuAdapter.class.getSimpleName();

    private final Activity mActivity;
    /**
     * Full ordered list, which may hold null gaps from addMenuItem as well as hidden items. It is
     * wrapped as a synchronized list, and findMenuItemByTag holds that list's lock while
     * iterating.
     */
    private final List mNavMenuItems = Collections.synchronizedList(new LinkedList());
    /**
     * Holds only the non-null, visible items and is rebuilt by filterViews. getCount, getItem and
     * every other position-based method index this list, not the full one.
     */
    private final List mFilteredNavMenuItems = new LinkedList();
    /**
     * getView compares each item to this with equals to bold the selected title; null selects
     * nothing.
     */
    private NavMenuItem mMenuItemSelected;

    /**
     * Int tags made by hashing fixed strings, for use with findMenuItemByTag. An item whose id is
     * the same string gets the same tag through the default in addMenuItem.
     */
    public static final int ACCOUNT_HEADER_TAG = "account_header_tag".hashCode();
    public static final int LOADING_GROUPS = "loading_groups_tag".hashCode();

    public NavMenuAdapter(Activity activity) {
        mActivity = activity;
    }

    public void addMenuItem(NavMenuItem item) {
        // Appends at the end of the full list, with hidden and null entries counted in the index.
        addMenuItem(mNavMenuItems.size(), item);
    }

    public void addMenuItem(int location, NavMenuItem item) {
        // Pads with nulls so an index past the end is valid. For example, location 5 with size 2
        // adds three nulls, then inserts at 5. The nulls are skipped by filterViews and by the
        // lookups.
        while (location > mNavMenuItems.size()) {
            mNavMenuItems.add(null);
        }
        // A tag still at the unset sentinel is replaced by the hash of the item's id, so every
        // added item can be found by findMenuItemByTag.
        if (item.getTag() == Integer.MIN_VALUE) {
            item.setTag(item.getId().hashCode());
        }
        mNavMenuItems.add(location, item);
        // Rebuilds the visible list and refreshes the list view after each insert.
        notifyDataSetChanged();
    }

    /**
     * Returns an index into the full list, hidden items included, or -1 when title is null, its
     * label is null or empty, or no stop is found. toUpperCase uses the default locale, hence the lint
     * suppression.
     */
    @SuppressLint("DefaultLocale")
    public int findGroupMenuItemLocation(NavMenuItem itemToAdd, NavMenuItem title) {
        if (title == null)
        {
            return -1;
        }

        if (StringUtils.isEmpty(title.getLabel()))
        {
            return -1;
        }

        // Both labels are upper-cased, so the ordering test ignores case.
        String newTitle = title.getLabel().toUpperCase();
        int location = 0;
        for (Object o : mNavMenuItems)
        {
            /**
             * Stops at *itemToAdd* itself, or at the first group item whose portal item set
             * matches and whose label sorts after *title*.
             */
            NavMenuItem itemAtLocation = (NavMenuItem) o;
            if (itemAtLocation != null && itemAtLocation.equals(itemToAdd))
            {
                return location;
            }
            if (itemAtLocation instanceof NavMenuGroupItem
                    && ((NavMenuGroupItem) itemAtLocation).getPortalItemSet().hasExactFlags(8)
                    && itemAtLocation.getLabel() != null
                    && itemAtLocation.getLabel().toUpperCase().compareTo(newTitle) > 0)
            {
                return location;
            }
            location++;
        }

        // Reached when neither stop is found, including when the list is empty.
        return -1;
    }

    public NavMenuItem findMenuItemByTag(int tag) {
        // Iterating a synchronized list requires holding its lock by hand, which this block does.
        // The method returns the first non-null item with the tag, or null.
        synchronized (mNavMenuItems) {
            for (Iterator i = mNavMenuItems.iterator(); i.hasNext(); ) {
                NavMenuItem item = (NavMenuItem) i.next();
                if (item != null && item.getTag() == tag) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Removes the given {@link NavMenuItem} from the data.
     */
    public void removeMenuItem(NavMenuItem item) {
        if (item != null) {
            // Removes the first entry equal to the item. If none matches, the list is unchanged,
            // but the view is still refreshed.
            mNavMenuItems.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Filtering first means observers that call getCount and getItem during the refresh see
        // the new visible list. A change to an item's visibility only shows after this runs.
        filterViews();
        super.notifyDataSetChanged();
    }

    /**
     * Synchronized on the adapter, not on the full list's lock.
     */
    private synchronized void filterViews() {
        mFilteredNavMenuItems.clear();
        for (Object o : mNavMenuItems) {
            NavMenuItem item = (NavMenuItem) o;
            if (item != null && item.isVisible()) {
                mFilteredNavMenuItems.add(o);
            }
        }
    }

    @Override
    public int getCount() {
        return mFilteredNavMenuItems.size();
    }

    @Override
    public NavMenuItem getItem(int position) {
        return (NavMenuItem) mFilteredNavMenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the visible list, so they shift when items are added, removed or
        // hidden.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Subclass checks decide the type; any other NavMenuItem counts as static.
        final NavMenuItem item = getItem(position);
        if (item instanceof NavMenuHeaderItem) {
            return ITEM_TYPE_HEADER;
        } else if (item instanceof NavMenuGroupItem) {
            return ITEM_TYPE_GROUP;
        } else {
            return ITEM_TYPE_STATIC;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        final NavMenuItem item = getItem(position);
        // Header items are made not clickable, so their rows are disabled.
        return item.mClickable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NavMenuItem item = getItem(position);
        final int type = getItemViewType(position);

        ViewHolder holder;
        // Part visibility is set only when a row is inflated. This works because the list view
        // hands back a recycled row only for the same view type.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(mActivity);
            convertView = inflater.inflate(R.layout.list_item_nav_menu_auth, parent, false);

            holder = new ViewHolder(this);
            holder.header = (TextView) convertView.findViewById(R.id.header_text);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);

            // The holder is stored under a keyed tag, beside the item tag set further down.
            convertView.setTag(R.id.key_viewholder, holder);

            switch (type) {
                case ITEM_TYPE_HEADER:
                    holder.header.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                    holder.title.setVisibility(View.GONE);
                    break;
                case ITEM_TYPE_GROUP:
                    holder.animate = true;
                    // fall through: group items use the same layout as static items

                case ITEM_TYPE_STATIC:
                    holder.header.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.key_viewholder);
        }

        // equals is called on the item, so a null selection gives every title normal weight.
        if (item.equals(mMenuItemSelected)) {
            holder.title.setTypeface(holder.title.getTypeface(), Typeface.BOLD);
        } else {
            holder.title.setTypeface(holder.title.getTypeface(), Typeface.NORMAL);
        }
        // Resource dimensions are returned in pixels and truncated to int.
        int paddingTB = (int) mActivity.getResources().getDimension(R.dimen.nav_menu_item_padding);
        int paddingLeft = (int) mActivity.getResources().getDimension(R.dimen.nav_menu_item_padding_left);

        if (type == ITEM_TYPE_GROUP) {
            NavMenuGroupItem groupItem = (NavMenuGroupItem) item;
            // Only group items get the wider left padding, and only when their indent is not
            // decreased.
            if (groupItem.getDecreasedIndent()) {
                convertView.setPadding(paddingTB, paddingTB, paddingTB, paddingTB);
            } else {
                convertView.setPadding(paddingLeft, paddingTB, paddingTB, paddingTB);
            }
        } else {
            convertView.setPadding(paddingTB, paddingTB, paddingTB, paddingTB);
        }

        // Attaches the bound item to the row under its own key; each rebind replaces it.
        convertView.setTag(R.id.key_nav_menu_item, item);

        if (type == ITEM_TYPE_HEADER) {
            holder.header.setText(item.mLabel);
        } else {
            holder.title.setText(item.mLabel);
            // The icon is hidden on every non-header row, whatever drawable the item holds.
            holder.icon.setVisibility(View.GONE);
        }

        if (holder.animate) {
            holder.animate = false;
        }
        return convertView;
    }

    public void select(NavMenuItem menuItemSelected) {
        mMenuItemSelected = menuItemSelected;
        // The refresh makes the old selection lose bold and the new one gain it.
        notifyDataSetChanged();
    }
}
