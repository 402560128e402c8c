/*
 * Event that NavMenuItem.doAction posts on the EventBus, carrying the item that was invoked.
 */
package com.esri.arcgis.app.views.navmenu.events;

import com.esri.arcgis.app.views.navmenu.NavMenuItem;

public class NavMenuItemClickedEvent {

    public final NavMenuItem navMenuItem;

    public NavMenuItemClickedEvent(NavMenuItem item) {
        navMenuItem = item;
    }
}
