/*
 * Represents one node of a KML tree held in native memory, addressed by a handle. fromJson builds
 * the Java side from a JSON object of flags, names, colours and the handle. Extents and the icon
 * are fetched from native code on first use and cached, while selection and child lists are read
 * fresh on every call. Children arrive from native code as a JSON array string and are parsed back
 * into KmlNode instances through the same fromJson.
 */
package com.esri.core.map.ogc.kml;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class KmlNode {

	/**
	 * Read from JSON as integers where any non-zero value means true; mHighlight is also refreshed
	 * by isSelected.
	 */
	private boolean mHighlight,mVisible,mIsPartialVisibility,mRadioFolder,mCheckOffOnly, mCheckHideChildren = false;
	private long mID;
	private String mName;
	String mBalloon_popup;
	private Envelope mProjectedExtent;
	private Envelope mDefaultEnvelope;
	/**
	 * Zero means no native node; getChildNodes, setVisible and isSelected skip native calls in
	 * that case.
	 */
	private long mNodeHandle;
	private Type mType;
	private GraphicType mGraphicType;
	private boolean mHasChildNode;
	private NodeIcon mNodeIcon;
	private int mChildNodeCount;
	/**
	 * Package-private, together with mBalloon_popup, so that BalloonStyle can read them.
	 */
	int mPopupColor = 0;
	private int mColor = 0;
	/**
	 * Created with this node and reads its fields on each call, so later changes to the popup
	 * colour or text show through.
	 */
	private BalloonStyle mBalloonStyle = new BalloonStyle(this);
	
	public boolean hasChildNode() {
		return mHasChildNode;
	}

	public int getChildNodesCount() {
		return mChildNodeCount;
	}
	
	/**
	 * Builds a new list from native data on every call instead of caching it.
	 */
	public List getChildNodes() {
		if (mNodeHandle!=0 && this.hasChildNode()){
			return getChildDirectNodes();
		}
		return Collections.emptyList();
	}

	public long getId() {
		return mID;
	}

	public long getHandle(){
		return mNodeHandle;
	}
	
	public boolean isVisible() {
		return mVisible;
	}

	public boolean isPartiallyVisible(){
		return mIsPartialVisibility;
	}
	
	/**
	 * The Java flag is updated even when there is no native node to update.
	 */
	public void setVisible(boolean isVisible) {
		mVisible = isVisible;
		if (mNodeHandle != 0) {
			nativeSetNodeVisibility(mNodeHandle, mVisible);
		}

	}

	public String getName() {
		return mName;
	}

	public boolean isSelected() {
		if (mNodeHandle != 0) {
			mHighlight = nativeIsHighlight(mNodeHandle);
		}
		return mHighlight;
	}

	public BalloonStyle getBalloonStyle() {
		return mBalloonStyle;
	}

	public Type getType() {
		return mType;
	}

	public GraphicType getGraphicType() {
		return mGraphicType;
	}

	public Point getCenter() {
		if (mProjectedExtent == null) {
			// getCenter and getExtent share this cache; if native code returns null or a length
			// other than four, nothing is cached and the next call asks again.
			double[] projData = nativeGetProjectedExtent(mNodeHandle);
			if(projData!=null && projData.length == 4) {
				mProjectedExtent = new Envelope(projData[0], projData[1], projData[2], projData[3]);
			}
		}
		return mProjectedExtent!=null ?mProjectedExtent.getCenter():null;
	}
	
	public Envelope getExtent() {
		if (mProjectedExtent == null) {
			double[] projData = nativeGetProjectedExtent(mNodeHandle);
			if(projData!=null&&projData.length == 4){
				mProjectedExtent = new Envelope(projData[0], projData[1], projData[2], projData[3]);
			}
		}
		return mProjectedExtent;
	}

	public Envelope getDefaultExtent(){
		if (mDefaultEnvelope == null){
			double[] projData = nativeGetDefaultExtent(mNodeHandle);
			if(projData!=null&&projData.length == 4){
				mDefaultEnvelope = new Envelope(projData[0], projData[1], projData[2], projData[3]);
			}
		}
		return mDefaultEnvelope;
	}
	
	public ListItemType getListItemType() {
		ListItemType type;
		// Flags are checked in a fixed priority order: with both radioFolder and checkHideChildren
		// set, the result is RADIO_FOLDER, and with no flag set it is CHECK.
		if(mCheckOffOnly)
			type = ListItemType.CHECK_OFF_ONLY;
		else if(mRadioFolder)
			type = ListItemType.RADIO_FOLDER;
		else if (mCheckHideChildren)
			type = ListItemType.CHECK_HIDE_CHILDREN;
		else
			type = ListItemType.CHECK;
		return type;
	}

	public NodeIcon getIcon() {
		if (mNodeIcon == null) {
			String info = nativeGetIconMetaData(mNodeHandle);
			if(info==null) return null;
			// Metadata is expected as "width,height,rgbFlag"; "16,16,1" gives a 16 by 16 icon with
			// mIsRGB true. Other field counts return null without caching, and non-numeric parts
			// throw NumberFormatException.
			String[] data = info.split(",");
			if (data == null || data.length != 3) {
				return null;
			}
			mNodeIcon = new NodeIcon(this);
			mNodeIcon.mWidth = Integer.valueOf(data[0]);
			mNodeIcon.mHeight = Integer.valueOf(data[1]);
			mNodeIcon.mIsRGB = Integer.valueOf(data[2]) == 1 ? true : false;
			mNodeIcon.mColors = nativeGetIconData(mNodeHandle);
			// Converts the first width times height pixels from ABGR to ARGB in place.
			for (int index = 0; index < mNodeIcon.mWidth * mNodeIcon.mHeight; index++) {
				mNodeIcon.mColors[index] = abgrToColor(mNodeIcon.mColors[index]);
			}
		}
		return mNodeIcon;
	}

	public int getColor() {
		return mColor;
	}
	
	public static KmlNode fromJson(JsonParser jp) throws JsonParseException {
		try {
		JsonToken token = jp.getCurrentToken();
		// The caller must already have the parser on the object start; otherwise nothing is
		// consumed and null is returned.
		if (token != JsonToken.START_OBJECT) {
			return null;
		}
		KmlNode n = new KmlNode();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String key = jp.getCurrentName();
			jp.nextToken();
			if ("handler".equals(key)) {
				n.mNodeHandle = jp.getLongValue();
			} else if ("id".equals(key)) {
				n.mID = jp.getLongValue();
			} else if ("name".equals(key)) {
				n.mName = jp.getText();
			} else if ("popup".equals(key)) {
				n.mBalloon_popup = jp.getText();
			} else if ("visible".equals(key)) {
				// Any non-zero integer counts as true.
				n.mVisible = jp.getIntValue() == 0?false:true;
			} else if ("highlight".equals(key)) {
				n.mHighlight = jp.getIntValue() == 0?false:true;
			} else if ("radioFolder".equals(key)) {
				n.mRadioFolder = jp.getIntValue() == 0?false:true;
			} else if ("checkOffOnly".equals(key)) {
				n.mCheckOffOnly = jp.getIntValue() == 0?false:true;
			} else if ("checkHideChildren".equals(key)) {
				n.mCheckHideChildren = jp.getIntValue() == 0?false:true;
			} else if("partialVisibility".equals(key)) {
				n.mIsPartialVisibility = jp.getIntValue() == 0?false:true;
			}else if ("nodeColor".equals(key)) {
				n.mColor = abgrToColor(jp.getIntValue());
			} else if ("popupColor".equals(key)) {
				n.mPopupColor = abgrToColor(jp.getIntValue());
			} else if ("childCount".equals(key)) {
				n.mChildNodeCount = jp.getIntValue();
				// The count alone decides hasChildNode, and so whether getChildNodes asks native
				// code at all.
				n.mHasChildNode = n.mChildNodeCount > 0;
			} else if ("type".equals(key)) {
				String type = jp.getText();
				// Looks up the enum constant name, not its toString text: "Placemark" becomes
				// PLACEMARK. An unmatched name throws IllegalArgumentException, which is rethrown
				// below.
				n.mType = Type.valueOf(type.toUpperCase());
			} else if ("graphicType".equals(key)) {
				String graphicType = jp.getText();
				n.mGraphicType = GraphicType.valueOf(graphicType.toUpperCase());
			} else {
				jp.skipChildren();
			}
		}
		return n;
		} catch (Throwable ex) {
			// Any failure, checked or not, is passed to JsonUtil.sneakyThrow and its result
			// thrown, so callers only declare JsonParseException.
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Swaps the red and blue bytes and keeps alpha and green: 0xFF0000FF becomes 0xFFFF0000.
	 * Masking with 0xFF discards the sign bits that the shift copies in from a negative input.
	 */
	private static final int abgrToColor(int abgr) {
		int r, g, b, a;
		a = (abgr >> 24) & 0xFF;
		b = (abgr >> 16) & 0xFF;
		g = (abgr >> 8) & 0xFF;
		r = abgr & 0xFF;
		return toArgb(a, r, g, b);
	}

	private static final int toArgb(int a, int r, int g, int b) {
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
	private List getChildDirectNodes() {
		if (mNodeHandle != 0) {
			// Native code returns the direct children as a JSON array string; exceptions from
			// parsing it are printed and an empty list is returned.
			String result = nativeGetChildNodes(mNodeHandle);
			try {
				return parsingKmlNodeArray(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Collections.emptyList();
	}


	/**
	 * toString gives the KML-style name, while getListItemType chooses a constant from the node's
	 * flags.
	 */
	public static enum ListItemType {
		CHECK("check"),RADIO_FOLDER("radioFolder"),CHECK_OFF_ONLY("checkOffOnly"),CHECK_HIDE_CHILDREN("checkHideChildren");
		private String mName;
		ListItemType(String strName) {
			mName = strName;
		}
		@Override
		public String toString(){
			return mName;
		}
	};

	
	public static enum GraphicType {
		NONE("none"),
		POINT("point"),
		POLYLINE("polyline"),
		POLYGON("polygon"),
		EXTRUDED_POINT("extruded_point"),
		EXTRUDED_POLYLINE("extruded_polyline"),
		EXTRUDED_POLYGON("extruded_polygon"),
		MODEL("model"),
		MIXED("mixed");
		
		private String mName;
		GraphicType(String strName) {
			mName = strName;
		}
		@Override
		public String toString(){
			return mName;
		}
	};

	/**
	 * fromJson matches these constants by name; the strings given here are used only by toString.
	 */
	public static enum Type {
		UNKNOWN("Unknown"),
		DOCUMENT("Document"),
		FOLDER("Folder"),
		NETWORKLINK("Networklink"),
		PLACEMARK("Placemark"),
		PHOTOOVERLAY("PhotoOverlay"),
		GROUNDOVERLAY("GroudOverlay"),
		SCREENOVERLAY("ScreenOverlay"),
		TOUR("Tour");
		private String mName;
		Type(String strName) {
			mName = strName;
		}

		@Override
		public String toString(){
			return mName;
		}
	};

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("KmlNode [mVisible=");
		builder.append(mVisible);
		builder.append(", mName=");
		builder.append(mName);
		builder.append(", mHighlight=");
		builder.append(mHighlight);
		builder.append(", mBalloon_popup=");
		builder.append(mBalloon_popup);
		builder.append(", mProjectedExtent=");
		builder.append(mProjectedExtent);
		builder.append(", mNativeEnvelope=");
		builder.append(mDefaultEnvelope);
		builder.append(", mNodeHandler=");
		builder.append(mNodeHandle);
		builder.append(", mType=");
		builder.append(mType);
		builder.append(", mGraphicType=");
		builder.append(mGraphicType);
		builder.append(", mHasChildNode=");
		builder.append(mHasChildNode);
		builder.append(", mNodeIcon=");
		builder.append(mNodeIcon);
		builder.append(", mChildNodeCount=");
		builder.append(mChildNodeCount);
		builder.append(", mIsPartialVisibility=");
		builder.append(mIsPartialVisibility);
		builder.append(", mPopupColor=");
		builder.append(mPopupColor);
		builder.append(", mBalloonStyle=");
		builder.append(mBalloonStyle);

		builder.append("]");
		return builder.toString();
	}

	private static List parsingKmlNodeArray(String jsonString) throws JsonParseException{
		try {
		JsonParser jp = null;
		try {
			jp = JsonUtil.getJsonParser(jsonString);
			// Moves onto the first token; anything other than an array start gives an empty list.
			jp.nextToken();
			if(jp.getCurrentToken() != JsonToken.START_ARRAY){
				return Collections.emptyList();
			}
			List nodeList = new ArrayList();
			while(jp.nextToken() != JsonToken.END_ARRAY){
				KmlNode node = KmlNode.fromJson(jp);
				// Elements that are not objects make fromJson return null and are left out.
				if(node != null){
					nodeList.add(node);
				}
			}
			return nodeList;
		} finally {
			// Closes the parser on every path, including the early empty return.
			if (jp != null) {
				jp.close();
			}
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	public class BalloonStyle{

		/**
		 * Kept as an explicit reference so the getters read that node's current fields.
		 */
		final KmlNode node;

		public BalloonStyle(KmlNode node) {
			super();
			this.node = node;
		}

		public int getBackgroundColor(){
			return node.mPopupColor;
		}

		public String getFormattedText(){
			return node.mBalloon_popup;
		}
	}
	
	/**
	 * Its fields are filled by getIcon, and getData returns that same pixel array, already
	 * converted to ARGB.
	 */
	public class NodeIcon {
		int mWidth;
		int mHeight;
		int[] mColors;
		boolean mIsRGB = false;
		final KmlNode node;

		public NodeIcon(KmlNode node) {
			super();
			this.node = node;
		}

		public int getWidth() {
			return mWidth;
		}

		public int getHeight() {
			return mHeight;
		}

		public int[] getData() {
			return mColors;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("NodeIcon [Width=");
			builder.append(mWidth);
			builder.append(",Height=");
			builder.append(mHeight);
			builder.append("]");
			return builder.toString();
		}
	}

	/**
	 * Implemented in native code; each takes the handle read from the "handler" JSON key.
	 */
	private native String nativeGetChildNodes(long nodeHandle);
	private native boolean nativeIsHighlight(long nodeHandle);
	private native void nativeSetNodeVisibility(long nodeHandle, boolean bVisible);
	private native int[] nativeGetIconData(long nodeHandle);
	private native String nativeGetIconMetaData(long nodeHandle);
	private native double[] nativeGetProjectedExtent(long nodeHandle);
	private native double[] nativeGetDefaultExtent(long nodeHandle);
}
