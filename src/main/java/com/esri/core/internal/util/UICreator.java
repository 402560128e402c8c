/*
 * Holds one process-wide UIFactory that turns a CallbackListener into a TaskListener;
 * createTaskListener returns null until setUIFactory has been called.
 */
package com.esri.core.internal.util;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;

public final class UICreator {
	private static UIFactory thisTaskListenerFactory = null;

	public static void setUIFactory(UIFactory factory) {
		thisTaskListenerFactory = factory;
	}

	public static TaskListener createTaskListener(CallbackListener cb) {
		if (thisTaskListenerFactory == null) {
			return null;
		}

		return thisTaskListenerFactory.getListener(cb);
	}
}
