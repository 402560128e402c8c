package com.esri.core.tasks.na;

/**
 * One of the strings of a directions item or event (a street name, a length, an arrival time ...)
 * with its type.
 */
public class DirectionsString {

	private final DirectionsStringType type;
	private final String text;

	DirectionsString(DirectionsStringType type, String text) {
		this.type = type;
		this.text = text;
	}

	public DirectionsStringType getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
