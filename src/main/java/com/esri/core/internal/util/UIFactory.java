/*
 * Builds a TaskListener from a CallbackListener; UICreator holds the registered instance.
 */
package com.esri.core.internal.util;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;

public interface UIFactory {
	public TaskListener getListener(CallbackListener cb);
}
