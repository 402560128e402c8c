package com.esri.arcgis.app.views.settings.correctionprofile;

import com.esri.arcgis.app.views.BaseFilter;
import com.esri.arcgis.app.views.BaseFilter.FilterListener;

import java.util.regex.Pattern;

public class BaseCoordinateSystemListAdapter$CoordinateSystemFilter extends BaseFilter {

	public BaseCoordinateSystemListAdapter$CoordinateSystemFilter(BaseFilter.FilterListener filterListener) {
		super(filterListener);
	}

	@Override
	public boolean matchesPattern(Pattern pattern, Object item) {
		return matchesPattern(pattern, (BaseCoordinateSystemListAdapter$CoordinateSystem) item);
	}

	/**
	 * find() matches anywhere in the text. For example, "43" matches wkid 4326, because the number
	 * is searched as its decimal string.
	 */
	protected boolean matchesPattern(Pattern pattern, BaseCoordinateSystemListAdapter$CoordinateSystem item) {
		// Search in the name and the wkid of the coordinate system
		return pattern.matcher(item.getName()).find() || pattern.matcher(String.valueOf(item.getWkid())).find() ? true : false;
	}

}
