/*
 * Builds Message objects that ask a message processor to select, unselect, remove or update a
 * symbol by id. Every factory starts from create2525CGenericMessage, which sets the id and an
 * optional symbol type, then adds an action, control points, attributes or a spatial reference.
 * The overloads that take a spatial reference first build the full update message and then add one
 * more property.
 */
package com.esri.core.symbol.advanced;

import com.esri.core.geometry.Point;

import java.util.List;
import java.util.Map;

/**
 * Helper class to create messages for symbol standards such as Mil2525C
 * 
 */
public class MessageHelper {

	public static final String MESSAGE_ACTION_VALUE_REMOVE = "remove";
	public static final String MESSAGE_ACTION_VALUE_HIGHLIGHT = "select";
	public static final String MESSAGE_ACTION_VALUE_UNHIGHLIGHT = "un-select";
	public static final String MESSAGE_ACTION_VALUE_UPDATE = "update";

	// Reserved message properties for Mil2525C messages
	public static final String MESSAGE_ID_PROPERTY_NAME = "_ID";
	public static final String MESSAGE_ACTION_PROPERTY_NAME = "_Action";
	public static final String MESSAGE_2525C_CONTROL_POINTS_PROPERTY_NAME = "_Control_Points";
	public static final String MESSAGE_WKID_PROPERTY_NAME = "_WKID";
	public static final String MESSAGE_WKT_PROPERTY_NAME = "_WKT";
	public static final String MESSAGE_TYPE_PROPERTY_NAME = "_Type";

	/**
	 * Message.setID stores the id under Message's own id key, which its case-insensitive map
	 * treats as the same key as MESSAGE_ID_PROPERTY_NAME. A null symbolName leaves out the type
	 * property, as the attribute-only updates need.
	 */
	private static Message create2525CGenericMessage(String id, String symbolName) {
		Message message = new Message();
		message.setID(id);
		if (symbolName != null)
			message.setProperty(MESSAGE_TYPE_PROPERTY_NAME, symbolName);
		return message;
	}

	/**
	 * Creates a message that selects or unselects a symbol.
	 * 
	 * @param id
	 *            message id
	 * @param symbol
	 *            symbol type
	 * @param highlight
	 *            true to select, false to unselect
	 * @return the message
	 */
	public static Message create2525CHighlightMessage(String id, String symbol, boolean highlight) {
		Message message = create2525CGenericMessage(id, symbol);
		if (highlight)
			message.setProperty(MESSAGE_ACTION_PROPERTY_NAME, MESSAGE_ACTION_VALUE_HIGHLIGHT);
		else
			message.setProperty(MESSAGE_ACTION_PROPERTY_NAME, MESSAGE_ACTION_VALUE_UNHIGHLIGHT);

		return message;
	}

	/**
	 * Creates a message that removes a symbol.
	 * 
	 * @param id
	 *            message id
	 * @param symbol
	 *            symbol type
	 * @return the message
	 */
	public static Message create2525CRemoveMessage(String id, String symbol) {
		Message message = create2525CGenericMessage(id, symbol);
		message.setProperty(MESSAGE_ACTION_PROPERTY_NAME, MESSAGE_ACTION_VALUE_REMOVE);

		return message;
	}

	/**
	 * The points list must hold Point objects, or the cast throws ClassCastException; an empty
	 * list gives an empty control-points string.
	 */
	public static Message create2525CUpdateMessage(String id, String symbol, List points,
			Map attributes) {
		Message message = create2525CGenericMessage(id, symbol);
		message.setProperty(MESSAGE_ACTION_PROPERTY_NAME, MESSAGE_ACTION_VALUE_UPDATE);
		// Control points are written as "x,y" pairs separated by ";"
		StringBuilder geometryString = new StringBuilder();
		for (int i = 0; i < points.size(); i++) {
			Point p = (Point) points.get(i);
			geometryString.append(p.getX());
			geometryString.append(",");
			geometryString.append(p.getY());
			// The separator goes only between pairs, so two points give "x1,y1;x2,y2" with no
			// trailing ";".
			if (i < points.size() - 1) {
				geometryString.append(";");
			}
		}
		message.setProperty(MESSAGE_2525C_CONTROL_POINTS_PROPERTY_NAME, geometryString.toString());

		// Attributes are added last, so an attribute whose key matches a reserved name in any
		// letter case replaces the action or control points set above.
		message.addProperties(attributes);

		return message;
	}

	/**
	 * Sets no type or action; only the id and the one given property are sent.
	 */
	public static Message create2525CUpdateMessage(String id, String key, Object value) {
		Message message = create2525CGenericMessage(id, null);
		message.setProperty(key, value);
		return message;
	}
	
	public static Message create2525CUpdateMessage(String id, Map attributes) {
		Message message = create2525CGenericMessage(id, null);
		message.addProperties(attributes);
		return message;
	}

	/**
	 * The spatial reference id is stored boxed as an Integer under the WKID property.
	 */
	public static Message create2525CUpdateMessage(String id, String symbol, List points,
			Map attributes, int wellKnownId) {
		Message message = create2525CUpdateMessage(id, symbol, points, attributes);
		message.setProperty(MESSAGE_WKID_PROPERTY_NAME, new Integer(wellKnownId));
		return message;
	}

	/**
	 * Same as the WKID overload, but stores the spatial reference as well-known text.
	 */
	public static Message create2525CUpdateMessage(String id, String symbol, List points,
			Map attributes, String wellKnownText) {
		Message message = create2525CUpdateMessage(id, symbol, points, attributes);
		message.setProperty(MESSAGE_WKT_PROPERTY_NAME, wellKnownText);
		return message;
	}
}
