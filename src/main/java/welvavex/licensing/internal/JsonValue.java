package welvavex.licensing.internal;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * A JSON object, such as a JWE header's members.
 */
public final class JsonValue {

	private final Map<?, ?> members;

	private JsonValue(final Map<?, ?> members) {

		this.members = members;
	}

	/** Parses the text of a JSON object. */
	public static JsonValue parse(final String json) throws InvalidHeaderException {

		Object parsed;
		try {
			parsed = new ObjectMapper().readValue(json, Object.class);
		} catch (IOException e) {
			throw new InvalidHeaderException("Invalid JSON: " + e.getMessage());
		}
		if (!(parsed instanceof Map))
			throw new InvalidHeaderException("The JSON value is not an object");
		return new JsonValue((Map<?, ?>) parsed);
	}

	/** Returns the member of the given name, or {@code null} if there is none. */
	public Object get(final String name) {

		return members.get(name);
	}
}
