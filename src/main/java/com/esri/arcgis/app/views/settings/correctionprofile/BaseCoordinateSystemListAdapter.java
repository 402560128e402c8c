/*
 * Lists coordinate systems as checkable rows, with the name as the main text and the WKID as the
 * subtext. Filtering keeps an entry when the pattern is found in its name or in its WKID written
 * as a decimal string. Entries are read one JSON object at a time from a streaming parser.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgis.app.views.BaseFilter;
import com.esri.arcgis.app.views.CheckableListItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import unnamed.JsonUtils;

@SuppressWarnings("rawtypes")
public class BaseCoordinateSystemListAdapter extends BaseFilterableListAdapter {

	public static final String TAG = BaseCoordinateSystemListAdapter.class.getSimpleName();

	private Activity mActivity;

	public BaseCoordinateSystemListAdapter(Activity activity, List items) {
		mActivity = activity;
		// The caller's list is copied, so when filter results replace mItems the list that was
		// passed in is not changed.
		mItems = new ArrayList(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableListItem listItem;
		// A recycled view is reused only if it is already a CheckableListItem; otherwise a new row
		// is created.
		if (!(convertView instanceof CheckableListItem)) {
			listItem = new CheckableListItem(mActivity);
		} else {
			listItem = (CheckableListItem) convertView;
		}

		CoordinateSystem coordinateSystem = (CoordinateSystem) getItem(position);
		listItem.setText(coordinateSystem.getName());
		listItem.setSubText(String.valueOf(coordinateSystem.getWkid()));

		return listItem;
	}

	@Override
	protected BaseFilter createFilter() {
		return new CoordinateSystemFilter(this);
	}

	public static class CoordinateSystem {
		// Read from a JSON object with the keys "wkid", "name" and "wkt"

		private String mName;
		private int mWkid;
		private String mWkt;

		public static CoordinateSystem fromJson(JsonParser jp) throws JsonParseException, IOException {
			// Returns null unless the parser sits on the start of an object. On success the parser
			// is left on that object's END_OBJECT.
			if (!JsonUtils.isAtStartObject(jp)) {
				return null;
			}
			CoordinateSystem coordSystem = new CoordinateSystem();
			// Each pass reads a field name, then advances to its value. Fields that are missing
			// keep their defaults: wkid stays 0, and name and wkt stay null.
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String name = jp.getCurrentName();
				jp.nextToken();
				if ("wkid".equals(name)) {
					coordSystem.mWkid = jp.getIntValue();
				} else if ("name".equals(name)) {
					coordSystem.mName = jp.getText();
				} else if ("wkt".equals(name)) {
					coordSystem.mWkt = jp.getText();
				} else {
					// skipChildren jumps over a nested object or array as a whole, so an inner
					// END_OBJECT cannot end the loop early. For a scalar value it does nothing.
					jp.skipChildren();
				}
			}
			return coordSystem;
		}

		public String getName() {
			return mName;
		}

		public int getWkid() {
			return mWkid;
		}

		public String getWkt() {
			return mWkt;
		}

	}

	public static class CoordinateSystemFilter extends BaseFilter {

		public CoordinateSystemFilter(BaseFilter.FilterListener filterListener) {
			super(filterListener);
		}

		@Override
		public boolean matchesPattern(Pattern pattern, Object item) {
			// Items given to this filter are expected to be CoordinateSystem instances; any other
			// type fails the cast.
			return matchesPattern(pattern, (CoordinateSystem) item);
		}

		protected boolean matchesPattern(Pattern pattern, CoordinateSystem item) {
			// Search in the name and the wkid of the coordinate system
			return pattern.matcher(item.getName()).find() || pattern.matcher(String.valueOf(item.getWkid())).find();
		}

	}

}
