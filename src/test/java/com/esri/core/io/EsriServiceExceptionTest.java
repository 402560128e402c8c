/*
 * Checks that EsriServiceException.fromJson reads a server error object into its code and into one
 * message joining the message and its details.
 */
package com.esri.core.io;

import static org.junit.Assert.assertEquals;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EsriServiceExceptionTest {

	@Test
	public void readsServerErrorWithDetails() throws Exception {
		JsonParser jp = new JsonFactory().createJsonParser(
				"{\"code\": 403, \"message\": \"HTTPS Required\", \"details\": [\"a\", \"b\"]}");
		// fromJson is handed the parser already on the object's opening brace.
		jp.nextToken();
		EsriServiceException e = EsriServiceException.fromJson(jp);
		assertEquals(403, e.getCode());
		// The message and each detail are each followed by a newline, the last one included.
		assertEquals("HTTPS Required\na\nb\n", e.getMessage());
	}
}
