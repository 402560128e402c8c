package com.esri.arcgis.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.esri.arcgis.app.framework.ArcGISApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.NetworkStateListener;
import unnamed.NetworkUtils;

/**
 * Receiver for network connectivity changes.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	static volatile NetworkStateReceiver instance;

	public static final String TAG = NetworkStateReceiver.class.getSimpleName();

	/**
	 * Guards the listener list for add, remove and notify. The receiver stays registered only
	 * while this list is non-empty.
	 */
	private final List listeners = new ArrayList();

	boolean connected;

	Context context = ArcGISApp.getAppContext();

	/**
	 * Private constructor to prevent direct object creation.
	 */
	private NetworkStateReceiver() {
	}

	public static NetworkStateReceiver getInstance() {
		if (instance == null) {
			instance = new NetworkStateReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		// A connecting network counts as connected. No active network means disconnected.
		boolean isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
		// Only changes are forwarded. Repeated broadcasts with the same state notify nobody.
		if (connected != isConnected) {
			connected = isConnected;

			notifyListeners(connected);
		}
	}

	/**
	 * Adds network state listener.
	 * 
	 * @param listener the listener
	 * 
	 * @return the current network state
	 */
	public boolean addListener(NetworkStateListener listener) {
		// A null listener only reports the current state and never registers the receiver.
		if (listener == null)
			return NetworkUtils.isNetworkConnected(instance.context);

		synchronized (listeners) {
			listeners.add(listener);
			// The first listener registers the receiver. Later ones share it.
			if (listeners.size() == 1) {
				registerReceiver();
			}

			return NetworkUtils.isNetworkConnected(instance.context);
		}
	}

	/**
	 * Removes network state listener.
	 * 
	 * @param listener the listener to remove
	 * 
	 * @return true if successful or false otherwise
	 */
	public boolean removeListener(NetworkStateListener listener) {
		if (listener == null) {
			return false;
		}

		synchronized (listeners) {
			boolean success = listeners.remove(listener);
			// This also runs when an unknown listener is removed from an empty list. The catch in
			// unregisterReceiver covers that case.
			if (listeners.size() == 0) {
				unregisterReceiver();
			}
			return success;
		}
	}

	/**
	 * Notifies listeners.
	 * 
	 * @param connected the network state
	 */
	private void notifyListeners(boolean connected) {
		// Listeners are called while the lock is held. The iteration runs over a copy, so a
		// callback may add or remove a listener.
		synchronized (listeners) {
			Iterator iterator = new ArrayList(listeners).iterator();
			while (iterator.hasNext()) {
				NetworkStateListener listener = (NetworkStateListener) iterator.next();
				listener.onNetworkStateChanged(connected);
			}
		}
	}

	/**
	 * Registers this receiver.
	 */
	private void registerReceiver() {
		// The baseline is taken before registering. A broadcast that arrives right after
		// registering notifies only if it differs from the current state.
		instance.connected = NetworkUtils.isNetworkConnected(instance.context);

		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Unregisters this receiver.
	 */
	private void unregisterReceiver() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException.
		// Swallowing it makes repeated removals harmless.
		try {
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
		}
	}

}
