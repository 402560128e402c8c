/*
 * Reads one KML network link from a JSON object: its href, id, name, refresh and view-refresh
 * settings, view bound scale, http query and view format. fromJson copies each recognised key into
 * its field and skips the rest with their nested content. The object is read-only afterwards.
 */
package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class KMLNetworkLink
{
	/**
	 * -1 when the JSON has no viewBoundScale key; id below uses the same default.
	 */
	int viewBoundScale = -1;
	String balloonStyleText;
	String viewFormat;
	String href = null;
	String httpQuery;
	int id = -1;
	String name;
	String refreshMode;
	/**
	 * refreshInterval and viewRefreshTime stay 0 when their keys are absent.
	 */
	int refreshInterval;
	String viewRefreshMode;
	int viewRefreshTime;
	/**
	 * Kept as the raw integer, whereas KMLFolder and KMLGroundOverlay reduce visibility to a
	 * boolean.
	 */
	int visibility;

	KMLNetworkLink()
	{
	}

	public int getViewBoundScale()
	{
		return this.viewBoundScale;
	}

	public String getBalloonStyleText()
	{
		return this.balloonStyleText;
	}

	public String getViewFormat()
	{
		return this.viewFormat;
	}

	public String getHref()
	{
		return this.href;
	}

	public String getHttpQuery()
	{
		return this.httpQuery;
	}

	public int getId()
	{
		return this.id;
	}

	public String getName()
	{
		return this.name;
	}

	public int getRefreshInterval()
	{
		return this.refreshInterval;
	}

	public String getRefreshMode()
	{
		return this.refreshMode;
	}

	public int getVisibility()
	{
		return this.visibility;
	}

	public String getViewRefreshMode()
	{
		return this.viewRefreshMode;
	}

	public int getViewRefreshTime()
	{
		return this.viewRefreshTime;
	}

	public static KMLNetworkLink fromJson(JsonParser jp) throws JsonParseException
	{
		try {
		if (!JsonUtil.isObjectStart(jp))
			return null;
		KMLNetworkLink m = new KMLNetworkLink();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldname = jp.getCurrentName();
			jp.nextToken();
			if ("balloonStyleText".equals(fieldname))
			{
				m.balloonStyleText = jp.getText();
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
							if ("refreshInterval".equals(fieldname))
							{
								m.refreshInterval = jp.getIntValue();
							}
							else
							{
								if ("refreshMode".equals(fieldname))
								{
									m.refreshMode = jp.getText();
								}
								else
								{
									if ("viewRefreshMode".equals(fieldname))
									{
										m.viewRefreshMode = jp.getText();
									}
									else
									{
										if ("viewRefreshTime".equals(fieldname))
										{
											m.viewRefreshTime = jp.getIntValue();
										}
										else
										{
											if ("visibility".equals(fieldname))
											{
												m.visibility = jp.getIntValue();
											}
											else
											{
												if ("viewBoundScale".equals(fieldname))
												{
													m.viewBoundScale = jp.getIntValue();
												}
												else
												{
													if ("httpQuery".equals(fieldname))
													{
														m.httpQuery = jp.getText();
													}
													else
													{
														if ("viewFormat".equals(fieldname))
														{
															String s = jp.getText();
															// Jackson's getText returns "null" for a JSON null,
															// so both a JSON null and the literal string "null"
															// leave viewFormat null.
															if ((s != null) && (s.equals("null")))
																s = null;
															m.viewFormat = s;
														}
														else
														{
															// Skips an unknown value along with any nested
															// object or array, so the next nextToken lands on
															// the following key or the closing brace.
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
