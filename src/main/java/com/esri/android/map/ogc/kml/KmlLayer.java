package com.esri.android.map.ogc.kml;

import android.util.Log;

import com.esri.android.map.Layer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.internal.map.KmlLayerInternal;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.TimeAwareLayer;
import com.esri.core.map.TimeExtent;
import com.esri.core.map.TimeInfo;
import com.esri.core.map.ogc.kml.KmlNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A layer showing data in a KML dataset.
 */
public class KmlLayer extends Layer implements TimeAwareLayer {
	/**
	 * Upper bound on how many nodes a single getKmlNodes call asks the native core to find.
	 */
	private static int MAX_RETURN = 5;

	private KmlLayerInternal mKmlLayerCore;
	private KmlNodeEventListener mKmlNodeEventListener;
	private TimeExtent mTimeInterval;
	private boolean mIsHttpResource = false;

	/**
	 * Creates a new Kml layer.
	 * 
	 * @param url
	 *            - the url of the KML resource (*.kml, *.kmz or http link)
	 * @param credentials
	 *            - the credentials used to authenticate the KML resource
	 */
	public KmlLayer(String url, UserCredentials credentials) {
		// Credentials and URL must be set before initLayer, because initLayer reads getUrl and
		// passes the credentials to intialize.
		this.credentials = credentials;
		setUrl(url);
		initLayer();

	}

	/**
	 * Creates a new Kml layer.
	 * 
	 * @param url
	 *            - the url of KML resource (*.kml, *.kmz or http link)
	 */
	public KmlLayer(String url) {
		this(url, null);
	}

	/**
	 * Passes true, so nodes found through this overload are highlighted.
	 */
	public KmlNode[] getKmlNodes(double x, double y, int tolerance) {
		return getKmlNodes(x, y, tolerance, true);
	}

	/**
	 * Returns an array of the KmlNodes found within the given tolerance of the
	 * supplied coordinates, at most MAX_RETURN of them. If no KmlNode is found,
	 * an empty array is returned.
	 * 
	 * @param x
	 *            , x pin location of the click
	 * @param y
	 *            , y pin location of the click
	 * @param tolerance
	 *            , tolerance span in pixels
	 * @param removePrevious
	 *            , when true, the found nodes are highlighted
	 * @return An array of KmlNode.
	 */
	public KmlNode[] getKmlNodes(double x, double y, int tolerance,
			boolean removePrevious) {
		try {
			List<KmlNode> kmlNodes = new ArrayList<KmlNode>();

			// Disable highlight of nodes
			mKmlLayerCore.setSelectedNodeHighlight(false);
			// The count returned is capped by MAX_RETURN (5). Nodes are fetched by index, and null
			// entries are skipped, so the array can hold fewer than the count. Highlight is
			// switched off before the search so that it is only on when removePrevious is true.
			int nodes = mKmlLayerCore.findNodes(x, y, tolerance, MAX_RETURN);
			if (nodes > 0) {
				for (int i = 0; i < nodes; i++) {
					KmlNode node = mKmlLayerCore.selectNode(i);
					if (node != null) {
						kmlNodes.add(node);
					}
				}
				// Highlight
				if (removePrevious) {
					mKmlLayerCore.setSelectedNodeHighlight(true);
				}
			}

			return kmlNodes.toArray(new KmlNode[0]);
		} catch (Exception ex) {
			// Checked exceptions from the native core are rethrown as unchecked.
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Sets if a node is selected or not.
	 * 
	 * @param node
	 *            The KmlNode
	 * @param selected
	 *            is or not a node selected
	 */
	public void setSelectedNode(KmlNode node, boolean selected) {
		// A null node, or a layer whose core does not exist yet, is silently ignored.
		if (node != null && mKmlLayerCore != null) {
			mKmlLayerCore.setSelectedNode(node, selected);
		}
	}

	/**
	 * Sets if an array of KmlNode are selected or not.
	 * 
	 * @param nodes
	 *            The array of KmlNode
	 * @param selected
	 *            is or not a node selected
	 */
	public void setSelectedNodes(KmlNode[] nodes, boolean selected) {
		// A null or empty array does nothing. Null entries inside the array are dropped by
		// setSelectedNode.
		if ((nodes == null) || nodes.length <= 0)
			return;

		for (KmlNode node : nodes) {
			this.setSelectedNode(node, selected);
		}
	}

	/**
	 * Recycles the resources used by the Kml layer.
	 * 
	 * @see com.esri.android.map.Layer#recycle()
	 */
	@Override
	public void recycle() {
		super.recycle();
	}

	/**
	 * Clears all currently selected nodes.
	 */
	public void clearHighlightedNodes() {
		if (mKmlLayerCore != null)
			mKmlLayerCore.clearSelectedNodes();
	}

	/**
	 * Returns a list of the root KmlNode objects. This list is empty if the
	 * layer has not been created.
	 * 
	 * @return A list of KmlNodes.
	 */
	public List getRootNodes() {
		List<KmlNode> rootNodes = new ArrayList<KmlNode>();
		try {
			if (mKmlLayerCore != null) {
				int count = mKmlLayerCore.getChildNodeCount();
				for (int i = 0; i < count; i++) {
					rootNodes.add(mKmlLayerCore.getChildNode(i));
				}
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return rootNodes;
	}

	@Override
	protected long create() {
		// Reuses the existing core, so repeated calls return the same handle. Both callbacks hold
		// a reference back to this layer.
		if (mKmlLayerCore == null) {
			mKmlLayerCore = new KmlLayerInternal(new SpatialReferenceCallbackImpl(this));
			mKmlLayerCore.setKmlNodeEventListener(new KmlNodeEventListenerImpl(this));
		}
		
		return mKmlLayerCore.getLayerHandle();
	}

	@Override
	protected void initLayer() {
		// The constructor reaches this point, so the core always exists once the layer is
		// constructed.
		if (mKmlLayerCore == null) {
			nativeHandle = create();
		}
		boolean startInitialization = false;
		String kmlLink = this.getUrl();

		if (kmlLink != null) {
			// Lowercasing with a fixed locale keeps the prefix check independent of the device
			// locale. Any link starting with "http" counts as remote, including "https".
			mIsHttpResource = kmlLink.toLowerCase(Locale.ENGLISH).startsWith(
					"http");
			if (mIsHttpResource) {
				startInitialization = true;
			} else {
				// A local path must name an existing regular file. Missing files and directories
				// fail without calling intialize.
				File kmlFile = new File(kmlLink);
				if (kmlFile.exists() && kmlFile.isFile()) {
					startInitialization = true;
				}
			}
		}

		if (startInitialization) {
			try {
				if (mKmlLayerCore.intialize(kmlLink, credentials)) {
					// The handle is read again after intialize, because it is taken from the core
					// only at this point.
					nativeHandle=mKmlLayerCore.getLayerHandle();
					setFullExtent(this.getFullExtent());
					/*
					 * HTTP resources get their status from the spatial
					 * reference callback.
					 */
					if (!mIsHttpResource)
						changeStatus(STATUS.INITIALIZED);
				} else {
					// A false result, an exception and a bad path all end in the same status code.
					Log.e("ArcGIS", "invalid path: " + kmlLink);
					changeStatus(STATUS.fromInt(-1008));
				}
			} catch (Exception ex) {
				Log.e("ArcGIS", "url =" + kmlLink, ex);
				changeStatus(STATUS.fromInt(-1008));
			}
		} else {
			Log.e("ArcGIS", "invalid path: " + kmlLink);
			changeStatus(STATUS.fromInt(-1008));
		}
	}

	/**
	 * Returns true if this layer is time aware.
	 */
	@Override
	public boolean isTimeAware() {
		boolean isValid = false;

		// Returns false before the core exists.
		if (mKmlLayerCore != null)
			isValid = mKmlLayerCore.hasTimeSeries();
		return isValid;
	}

	/**
	 * Returns the full time range of this layer. Returns null if the layer has
	 * not been created.
	 */
	@Override
	public TimeExtent getTimeExtent() {
		TimeExtent timeExtent = null;

		if (mKmlLayerCore != null) {
			try {
				timeExtent = mKmlLayerCore.getTimeExtent();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		return timeExtent;
	}

	@Override
	public TimeExtent getTimeInterval() {
		return mTimeInterval;
	}

	@Override
	public void setTimeInterval(TimeExtent timeExtent) {
		// A null extent, or a layer with no core, is ignored and the stored interval is left
		// unchanged.
		if (mKmlLayerCore != null && timeExtent != null) {
			mTimeInterval = timeExtent;
			mKmlLayerCore.applyTimeExtent(mTimeInterval);
		}
	}

	@Override
	public TimeInfo getTimeInfo() {
		TimeInfo timeInfo = null;

		if (mKmlLayerCore != null) {
			try {
				timeInfo = mKmlLayerCore.getTimeInfo();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		return timeInfo;
	}

	/**
	 * Event names are matched case-insensitively against KmlLayerEvent strings. Unknown names, and
	 * events that arrive while no listener is set, are dropped.
	 */
	final void onNodeRefresh(String eventName, KmlNode currentNode) {
		if (this.mKmlNodeEventListener != null) {
			if (KmlLayerEvent.BEGIN_NODE_AUTO_REFRESH.toString()
					.equalsIgnoreCase(eventName)) {
				this.mKmlNodeEventListener.onNodeBeginRefresh(currentNode);
			} else if (KmlLayerEvent.END_NODE_AUTO_REFRESH.toString()
					.equalsIgnoreCase(eventName)) {
				this.mKmlNodeEventListener.onNodeEndRefresh(currentNode);
			}
		}
	}

	/**
	 * Local files were already marked INITIALIZED in initLayer, so for them only the spatial
	 * reference is forwarded. For HTTP resources, a negative SRID means failure. A security
	 * exception supplies its own code as the status.
	 */
	protected void updateSpatialReferenceStatus(int nSRID, Object errorInfo) {

		if (mIsHttpResource == false) {
			super.updateSpatialReferenceStatus(nSRID);
			return;
		}

		if (nSRID >= 0) {
			changeStatus(STATUS.INITIALIZED);
			super.updateSpatialReferenceStatus(nSRID);
		} else {
			if (errorInfo instanceof EsriSecurityException) {
				EsriSecurityException ex = (EsriSecurityException) errorInfo;
				changeStatus(STATUS.fromInt(ex.getCode()));
			} else
				changeStatus(STATUS.INITIALIZATION_FAILED);
		}
	}

	/**
	 * Sets the KmlNodeEventListener for this layer. The listener will be
	 * called when auto-refresh is triggered.
	 * 
	 * @param eventListener
	 *            The KmlNodeEventListener
	 */
	public void setKmlNodeEventListener(KmlNodeEventListener eventListener) {
		// Ignored while no core exists.
		if (mKmlLayerCore != null)
			this.mKmlNodeEventListener = eventListener;
	}

	/**
	 * A listener interface for receiving events from KmlLayer. The class that is
	 * interested in receiving events implementing this interface uses the
	 * {@link KmlLayer#setKmlNodeEventListener(KmlNodeEventListener)} method.
	 * 
	 */
	public interface KmlNodeEventListener {
		/**
		 * Triggered when the node is being refreshed.
		 * 
		 * @param currentNode
		 *            Current Node
		 */
		public void onNodeBeginRefresh(KmlNode currentNode);

		/**
		 * Triggered when the node is refreshed.
		 * 
		 * @param currentNode
		 *            the current node
		 */
		public void onNodeEndRefresh(KmlNode currentNode);
	}
}
