/*
 * Reads a geoprocessing result object into its output parameters and messages. Each element of the
 * results array goes through GPParameter.createFromJson, which picks a subclass from the dataType
 * field, and each element of messages goes through GPMessage.fromJson; other top-level fields are
 * skipped.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPResultResource {
	private GPParameter[] outputParameters;
	private GPMessage messages[];

	/**
	 * Return an array of GPParameter objects returned by this result.
	 * 
	 * @return An array of GPParameter objects.
	 */
	public GPParameter[] getOutputParameters() {
		return outputParameters;
	}

	/**
	 * Return an array of GPMessage objects returned by this result.
	 * 
	 * @return An array of GPMessage objects.
	 */
	public GPMessage[] getMessages() {
		return messages;
	}

	public static GPResultResource fromJson(JsonParser parser) throws IOException {
		if (!JsonUtil.isObjectStart(parser)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPJobResource.");
		}

		GPResultResource result = new GPResultResource();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = parser.getCurrentName();
			parser.nextToken();

			if ("results".equals(fieldName)) {
				// A results value that is not an array, such as null, is skipped and leaves
				// outputParameters null, just as when the field is absent.
				if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
					parser.skipChildren();
					continue;
				}
				ArrayList<GPParameter> outParams = new ArrayList<GPParameter>();

				while (parser.nextToken() != JsonToken.END_ARRAY) {
					GPParameter outParam = GPParameter.createFromJson(parser);

					// createFromJson returns null for a null value or an unrecognized dataType,
					// and that null is still added, so the array can contain null entries.
					outParams.add(outParam);
				}
				result.outputParameters = outParams
						.toArray(new GPParameter[] {});
			} else if ("messages".equals(fieldName)) {
				if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
					parser.skipChildren();
					continue;
				}
				ArrayList<GPMessage> messages = new ArrayList<GPMessage>();

				while (parser.nextToken() != JsonToken.END_ARRAY) {
					GPMessage message = GPMessage.fromJson(parser);

					messages.add(message);
				}
				result.messages = messages.toArray(new GPMessage[] {});
			} else {
				parser.skipChildren();
			}
		}

		return result;
	}
}
