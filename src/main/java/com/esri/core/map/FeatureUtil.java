/*
 * Static helpers that reach package-private members of FeatureSet and Graphic: they set a feature
 * set's geometry type, call Graphic's uid-taking constructors, and index a feature set's graphics
 * into a map.
 */
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.util.HashMap;
import java.util.Map;

public class FeatureUtil {
	public static final void updateFeatureSetGeometryType(FeatureSet fs,
			Geometry.Type gt) {
		if (fs != null)
			fs.setGeometryType(gt);
	}

	public static final Graphic newGraphic(int uid, Geometry geom, Symbol sym, Map attr)
	{
		return new Graphic(uid, geom, sym, attr);
	}

	public static final Graphic newGraphic(int uid, Geometry geom, Symbol sym, Map attr, int drawOrder)
	{
		return new Graphic(uid, geom, sym, attr, drawOrder);
	}

	/**
	 * Null graphics are skipped without using up an index, so [g0, null, g2] with no field gives
	 * keys 0 and 1. With a field, keys come from that Integer attribute, and a later graphic with
	 * the same value replaces an earlier one.
	 */
	public static final Map getGraphicMap(FeatureSet fs, String field)
	{
		Map<Integer, Graphic> ret = new HashMap<Integer, Graphic>();
		if(fs != null) {
			Graphic[] graphics = fs.getGraphics();
			if (graphics != null) {
				Integer idx = 0;
				for (Graphic g : graphics) {
					if (g != null) {
						if(field != null){
							idx = (Integer)g.getAttributeValue(field);
							ret.put(idx, g);
						}
						else{
							// keys count up from 0 when no key field is given
							ret.put(idx, g);
							idx++;
						}
					}
				}
			}
		}
		return ret;
	}
}
