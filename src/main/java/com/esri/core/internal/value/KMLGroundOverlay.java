/*
 * Reads one KML ground overlay from a JSON object: its texts, image href, id, name, rotation,
 * visibility and extent. fromJson walks the keys in order and parses the extent object inline into
 * an Envelope. The extent's spatialReference is stored on the overlay, not on the envelope.
 * Unrecognised keys at both levels are skipped together with their nested content.
 */
package com.esri.core.internal.value;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class KMLGroundOverlay
{
	private String balloonStyleText;
	private String description;
	private Envelope extent;
	private String href;
	private int id;
	private String name;
	private float rotation;
	private String snippet;
	private boolean visible;
	/**
	 * Taken from the extent's spatialReference key; null when the extent has none or there is no
	 * extent.
	 */
	private SpatialReference sr;

	KMLGroundOverlay()
	{
	}

	public String getBalloonStyleText()
	{
		return this.balloonStyleText;
	}

	public String getDescription()
	{
		return this.description;
	}

	public SpatialReference getSr()
	{
		return this.sr;
	}

	public Envelope getExtent()
	{
		return this.extent;
	}

	public String getHref()
	{
		return this.href;
	}

	public int getId()
	{
		return this.id;
	}

	public String getName()
	{
		return this.name;
	}

	public float getRotation()
	{
		return this.rotation;
	}

	public boolean isVisible()
	{
		return this.visible;
	}

	public static KMLGroundOverlay fromJson(JsonParser jp) throws JsonParseException
	{
		try {
		if (!JsonUtil.isObjectStart(jp))
			return null;
		KMLGroundOverlay m = new KMLGroundOverlay();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldname = jp.getCurrentName();
			jp.nextToken();
			if ("balloonStyleText".equals(fieldname))
			{
				m.balloonStyleText = jp.getText();
			}
			else
			{
				if ("description".equals(fieldname))
				{
					m.description = jp.getText();
				}
				else
				{
					if ("extent".equals(fieldname))
					{
						// An extent value that is not an object is skipped and leaves extent null.
						if (JsonUtil.isObjectStart(jp)) {
							// Starts as a default Envelope, so any of xmin, ymin, xmax or ymax
							// missing from the JSON keeps its default value.
							Envelope e = new Envelope();

							while (jp.nextToken() != JsonToken.END_OBJECT) {
								// Reusing fieldname here is harmless, because the outer loop reads
								// a fresh name on its next turn.
								fieldname = jp.getCurrentName();
								jp.nextToken();
								if ("spatialReference".equals(fieldname))
								{
									m.sr = SpatialReference.fromJson(jp);
								}
								else
								{
									if ("xmax".equals(fieldname))
									{
										e.setXMax(jp.getDoubleValue());
									}
									else if ("xmin".equals(fieldname))
									{
										e.setXMin(jp.getDoubleValue());
									}
									else if ("ymax".equals(fieldname))
									{
										e.setYMax(jp.getDoubleValue());
									}
									else if ("ymin".equals(fieldname))
									{
										e.setYMin(jp.getDoubleValue());
									}
									else
										jp.skipChildren();
								}
							}
							m.extent = e;
						} else {
							jp.skipChildren();
						}
					}
					else
					{
						if ("href".equals(fieldname))
						{
							m.href = jp.getText();
						}
						else
						{
							if ("id".equals(fieldname))
							{
								m.id = jp.getIntValue();
							}
							else
							{
								if ("name".equals(fieldname))
								{
									m.name = jp.getText();
								}
								else
								{
									if ("rotation".equals(fieldname))
									{
										// rotation stays 0 when the key is absent.
										m.rotation = jp.getFloatValue();
									}
									else
									{
										if ("snippet".equals(fieldname))
										{
											// Jackson's getText returns the text "null" for a JSON
											// null, so this check keeps snippet null instead of
											// that string.
											if (jp.getCurrentToken() != JsonToken.VALUE_NULL)
												m.snippet = jp.getText();
										}
										else
										{
											if ("visibility".equals(fieldname))
											{
												// Positive integers mean visible; 0 and negatives
												// mean hidden.
												m.visible = (jp.getIntValue() > 0);
											}
											else
												jp.skipChildren();
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return m;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
