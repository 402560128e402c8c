package com.esri.core.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Layer legend.
 * 
 */
public class Legend {
	/**
	 * Returns the image bits for the layer legend.
	 * 
	 * @return Bitmap.
	 */
	public Bitmap getImage() {
		return image;
	}

	/**
	 * Returns the label text for the layer legend.
	 * 
	 * @return the label.
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * The content type.
	 * @return the type.
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * An array of strings indicating the values associated with the legend symbol. 
	 * @return an array.
	 */
	public List getValues() {
		return values;
	}
	
	Bitmap image;
    String label;
    String contentType;
    ArrayList values;
    
    String imageUrl;
    String fullImageUrl;
    
    /**
     * The values list is never null after construction.
     */
    public Legend() {
    	values = new ArrayList();
    }
    
    public Legend(Bitmap b, String l) {
    	image = b;
    	label = l;
    	values = new ArrayList();
    }
    
	// Parses a JSON object and converts it into a legend.
	public static Legend fromJson(JsonParser parser)
			throws JsonParseException {
		try {
		// Returns null unless the parser is at the start of an object.
		if (!JsonUtil.isObjectStart(parser)) {
			return null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Lets Android reclaim the decoded bitmap's pixel memory under memory pressure.
		options.inPurgeable = true;

		Legend legend = new Legend();

		while (parser.nextToken() != JsonToken.END_OBJECT) { // move to next key
			String name = parser.getCurrentName();

			parser.nextToken();

			if ("label".equals(name))
				legend.label = parser.getText();
			else if ("imageData".equals(name)) {
				// Jackson decodes the base64 text into raw image bytes. If they cannot be decoded
				// as an image, decodeByteArray returns null and image stays null.
				byte[] data = parser.getBinaryValue();
				if (data != null) {
					legend.image = BitmapFactory.decodeByteArray(data, 0,
							data.length, options);
				}
			} else if ("contentType".equals(name))
				legend.contentType = parser.getText();
			else if ("values".equals(name)) {
				// Each array element is added as its text. A "values" entry that is not an array
				// adds nothing.
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						legend.values.add(parser.getText());
					}
				}
			} else if ("url".equals(name))
				legend.imageUrl = parser.getText();
			else {
				parser.skipChildren();
			}
		}

		return legend;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
