package com.esri.core.tasks.na;

import java.util.Locale;

/**
 * A condition that a local solve reports or that its parameters fail, by its code. The engine
 * makes them from the code's number (SolveCode.fromInteger).
 */
class SolveCondition {

	private final SolveCode code;

	SolveCondition(SolveCode code) {
		this.code = code;
	}

	SolveCondition(int code) {
		this(SolveCode.fromInteger(code));
	}

	/**
	 * The code in words, with the parameter value it concerns where there is one; e.g. "Invalid
	 * directions language: xx". An unknown code gives no message.
	 */
	String[] getMessagesForCondition(RouteParameters parameters) {
		if (code == null)
			return null;
		String name = code.name().replace('_', ' ').toLowerCase(Locale.ENGLISH);
		String message = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		String value = null;
		switch (code) {
		case INVALID_DIRECTIONS_LANGUAGE:
			value = parameters.getDirectionsLanguage();
			break;
		case INVALID_DIRECTIONS_STYLE:
			value = parameters.getDirectionsStyleName();
			break;
		case INVALID_IMPEDANCE_ATTRIBUTE:
			value = parameters.getImpedanceAttributeName();
			break;
		default:
			break;
		}
		return new String[] { value == null ? message : message + ": " + value };
	}
}
