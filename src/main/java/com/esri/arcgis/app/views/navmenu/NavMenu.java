package com.esri.arcgis.app.views.navmenu;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.core.portal.PortalGroup;
import com.esri.core.portal.PortalUser;

import java.util.List;

import unnamed.CachedGroup;
import unnamed.CollectorGroupManager;
import unnamed.ItemSet;
import unnamed.Organization;
import unnamed.StringUtils;

/**
 * The navigation drawer of the main screen: a panel at the side of the content, opened from the
 * action bar's home button, that lists the organization, the map sets and the user's groups.
 * A click posts the item's NavMenuItemClickedEvent.
 */
public class NavMenu implements AdapterView.OnItemClickListener {

    private static final String PREFS = "NavMenu";
    private static final String KEY_DRAWER_SEEN = "drawer_seen";

    private final Activity mActivity;
    private ListView mDrawer;
    private final NavMenuAdapter mAdapter;
    private boolean mEnabled = true;

    public NavMenu(Activity activity) {
        mActivity = activity;
        mAdapter = new NavMenuAdapter(activity);
        mDrawer = (ListView) activity.findViewById(R.id.collector_left_nav_drawer);
        mDrawer.setAdapter(mAdapter);
        mDrawer.setOnItemClickListener(this);
        syncState();
    }

    /** The organization's name, or the generic label while none is stored. */
    public static String getOrgLabel(Context context, Organization organization) {
        if (organization != null && StringUtils.isNotEmpty(organization.getName())) {
            return organization.getName();
        }
        return context.getString(R.string.menu_organization);
    }

    /** Fills the menu from the maps and groups the portal gave. */
    public void loadMenuFromUserContent() {
        for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
            mAdapter.removeMenuItem(mAdapter.getItem(i));
        }
        mAdapter.addMenuItem(new NavMenuItem(getOrgLabel(mActivity, Organization.findCurrent())));

        CollectorGroupManager manager = CollectorApp.getInstance().getGroupManager();
        addGroup(manager.getAllMapsSet());
        NavMenuGroupItem userMaps = new NavMenuGroupItem(manager.getUserMapsGroup());
        userMaps.setLabel(mActivity.getString(R.string.my_maps));
        mAdapter.addMenuItem(userMaps);
        addGroup(manager.getOfflineGroup());

        // the user's groups are kept as flagged groups, which stay listed while offline
        PortalUser user = CollectorApp.getInstance().getPortalUser();
        if (user != null && user.getGroups() != null) {
            for (Object group : user.getGroups()) {
                CachedGroup.fromPortalGroup((PortalGroup) group);
            }
        }
        List groups = CachedGroup.listFlaggedGroups();
        if (!groups.isEmpty()) {
            mAdapter.addMenuItem(new NavMenuHeaderItem(mActivity.getString(R.string.title_dropdown_pbm_mode)));
            for (Object group : groups) {
                addGroup((ItemSet) group);
            }
        }
    }

    private void addGroup(ItemSet set) {
        if (set != null) {
            mAdapter.addMenuItem(new NavMenuGroupItem(set));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NavMenuItem item = mAdapter.getItem(position);
        if (item != null && item.isClickable()) {
            mAdapter.select(item);
            item.doAction();
        }
    }

    /**
     * True only on the app's first launch, so that the user sees the drawer once.
     */
    public boolean isFirstLaunchDrawerShouldOpen() {
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DRAWER_SEEN, false)) {
            return false;
        }
        prefs.edit().putBoolean(KEY_DRAWER_SEEN, true).apply();
        return true;
    }

    public void openDrawer() {
        if (mDrawer != null && mEnabled) {
            mDrawer.setVisibility(View.VISIBLE);
            mDrawer.bringToFront();
        }
    }

    public void closeDrawer() {
        if (mDrawer != null) {
            mDrawer.setVisibility(View.GONE);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawer != null && mDrawer.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    /** Shows the home button that opens the drawer while the menu is enabled. */
    public void syncState() {
        ActionBar actionBar = mActivity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(mEnabled);
            actionBar.setHomeButtonEnabled(mEnabled);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /** The home button toggles the drawer. */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mEnabled && item.getItemId() == android.R.id.home) {
            toggle();
            return true;
        }
        return false;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            closeDrawer();
        }
        syncState();
    }

    /** Lets go of the views; the menu is not used afterwards. */
    public void cleanup() {
        if (mDrawer != null) {
            mDrawer.setOnItemClickListener(null);
            mDrawer.setAdapter(null);
            mDrawer = null;
        }
    }
}
