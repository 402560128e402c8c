/*
 * Package-private contract with two methods: one takes a task, a layer and a popup resource and
 * returns an InteractiveTask result, the other passes the same kind of popup resource and layer
 * along with user credentials.
 */
package com.esri.android.map;

import com.esri.core.internal.tasks.Task;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMapPopupResource;

interface WebMapLayerLoader {
    InteractiveTask.InteractiveTaskResult loadServiceInfo(Task task, Layer layer, WebMapPopupResource popupResource);
    void invokeOnWebMapLoadListener(final WebMapPopupResource mapPopupResource, final Layer layer, UserCredentials credentials);
}
