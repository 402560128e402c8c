/*
 * Reads one KML folder from a JSON object: its text fields, id, parent id, visibility, child
 * feature entries, and the ids of sub-folders and network links. fromJson walks the object key by
 * key. It passes each featureInfos element to KMLFeatureInfo.fromJson and collects the integer id
 * arrays into int[] fields, skipping other keys. Afterwards only visibility can change, through
 * setVisible.
 */
package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class KMLFolder
{
	private String description;
	/**
	 * Raw list of KMLFeatureInfo; null until a featureInfos key is read.
	 */
	private List featureInfos;
	private int id;
	private String name;
	private int parentFolderId;
	private String snippet;
	private boolean visible;
	/**
	 * Null when the key is absent, its value is not an array, or the array is empty.
	 */
	private int[] subFolderIds;
	private int[] networklinkIds;

	KMLFolder()
	{
	}

	public String getDescription()
	{
		return this.description;
	}

	public List getFeatureInfos()
	{
		return this.featureInfos;
	}

	public int getId()
	{
		return this.id;
	}

	public String getName()
	{
		return this.name;
	}

	public int getParentFolderId()
	{
		return this.parentFolderId;
	}

	public String getSnippet()
	{
		return this.snippet;
	}

	public int[] getSubFolderIds()
	{
		return subFolderIds;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean visibility)
	{
		this.visible = visibility;
	}

	public static KMLFolder fromJson(JsonParser jp) throws JsonParseException {
		try {
		if (!JsonUtil.isObjectStart(jp))
			return null;
		KMLFolder m = new KMLFolder();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldname = jp.getCurrentName();
			jp.nextToken();
			if ("description".equals(fieldname))
			{
				m.description = jp.getText();
			} else if ("featureInfos".equals(fieldname)) {
				// A new list is made even when the value is not an array, so a featureInfos key
				// never leaves this null. A repeated key replaces the earlier entries.
				m.featureInfos = new ArrayList();
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						// Adds whatever fromJson returns, including null for an element it does
						// not see as an object start.
						KMLFeatureInfo fi = KMLFeatureInfo.fromJson(jp);
						m.featureInfos.add(fi);
					}

				} else {
					jp.skipChildren();
				}

			}
			else if ("id".equals(fieldname))
			{
				// id and parentFolderId stay 0 when their keys are absent.
				m.id = jp.getIntValue();
			}
			else if ("parentFolderId".equals(fieldname))
			{
				m.parentFolderId = jp.getIntValue();
			}
			else if ("snippet".equals(fieldname))
			{
				m.snippet = jp.getText();
			}
			else if ("subFolderIds".equals(fieldname))
			{
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
			        ArrayList<Integer> ids = new ArrayList<Integer>();
			        while(jp.nextToken() != JsonToken.END_ARRAY)
			        {
			          int id = jp.getIntValue();
			          ids.add(Integer.valueOf(id));
			        }

			        // Only a non-empty array allocates, so [3, 7] gives {3, 7} and [] leaves
			        // subFolderIds null.
			        if (ids.size() > 0) {
			          m.subFolderIds = new int[ids.size()];
			          for (int i = 0; i < ids.size(); i++)
			          {
			            m.subFolderIds[i] = ids.get(i).intValue();
			          }
			        }
			      } else {
			        jp.skipChildren();
			      }
			}
			else if ("networklLinkIds".equals(fieldname)) { if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList ids = new ArrayList();
				while(jp.nextToken() != JsonToken.END_ARRAY) {
					int id = jp.getIntValue();
					ids.add(Integer.valueOf(id));
				}

				if (ids.size() > 0) {
					m.networklinkIds = new int[ids.size()];
					for (int i = 0; i < ids.size(); i++) {
						m.networklinkIds[i] = ((Integer)ids.get(i)).intValue();
					}
				}
			} else {
				jp.skipChildren();
			} }

			else if ("name".equals(fieldname))
			{
				m.name = jp.getText();
			}
			else if ("visibility".equals(fieldname))
			{
				// Any positive integer counts as visible; 0 or a negative value leaves the folder
				// hidden.
				m.visible = (jp.getIntValue() > 0);
			}
			else
				jp.skipChildren();
		}
		return m;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
