/*
 * Holds one portal folder's id, title, owning username and creation time, set either through the
 * public constructor or by fromJson reading a JSON object. fromJson walks the object's fields in
 * order, fills the four it knows and skips the rest. equals and hashCode both use all four fields,
 * and two null fields count as equal.
 */
package com.esri.core.portal;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents an individual Portal folder. Use
 * {@link PortalFolder#getFolderId()} to get its id.
 * 
 */
public class PortalFolder {
  private String folderId;
  private String title;
  private String username;
  /**
   * Creation time in milliseconds, read with getLongValue; it stays 0 when the JSON has no created
   * field.
   */
  private long created;

  /**
   * Used by fromJson, which assigns the private fields directly.
   */
  PortalFolder() {

  }

  public PortalFolder(String folderId, String title, String username,
      long created) {
    this.folderId = folderId;
    this.title = title;
    this.username = username;
    this.created = created;
  }

  public static PortalFolder fromJson(JsonParser jsonParser)
      throws JsonParseException { try {
    PortalFolder folder = null;
    // Returns null instead of throwing when JsonUtil.isObjectStart reports that the parser is not
    // at an object.
    if (!JsonUtil.isObjectStart(jsonParser)) {
      return null;
    }
    folder = new PortalFolder();
    jsonParser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);

    String fieldname;
    // Each pass reads one field name and then its value; the loop stops at the object's closing
    // brace.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      fieldname = jsonParser.getCurrentName();
      // Advances from the field name to its value so that getText or getLongValue reads the value.
      jsonParser.nextToken();
      if (fieldname.equals("id")) {
        folder.folderId = jsonParser.getText();
      } else if (fieldname.equals("title")) {
        folder.title = jsonParser.getText();
      } else if (fieldname.equals("username")) {
        folder.username = jsonParser.getText();
      } else if (fieldname.equals("created")) {
        folder.created = jsonParser.getLongValue();
      } else {
        // ignore
        jsonParser.skipChildren();
      }
    }
    return folder;
  } catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
  }

  /**
   * Get the unique folder id
   * 
   * @return The folder id.
   */
  public String getFolderId() {
    return folderId;
  }

  /**
   * The folder name.
   */
  public String getTitle() {
    return title;
  }

  /**
   * The username this folder belongs to.
   */
  public String getUsername() {
    return username;
  }

  /**
   * The folder creation date.
   * 
   * @return To get the creation date of the folder in milliseconds, use
   *         {@link java.util.Date#Date(long)}
   */
  public long getCreated() {
    return created;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Folds the 64-bit time into an int by XORing its high and low halves, e.g. created = 2^32 + 5
    // gives 1 ^ 5 = 4.
    result = prime * result + (int) (created ^ (created >>> 32));
    result = prime * result + ((folderId == null) ? 0 : folderId.hashCode());
    result = prime * result + ((title == null) ? 0 : title.hashCode());
    result = prime * result + ((username == null) ? 0 : username.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Because this uses instanceof, a subclass instance with the same four fields compares equal.
    if (!(obj instanceof PortalFolder))
      return false;
    PortalFolder other = (PortalFolder) obj;
    if (created != other.created)
      return false;
    if (folderId == null) {
      if (other.folderId != null)
        return false;
    } else if (!folderId.equals(other.folderId))
      return false;
    if (title == null) {
      if (other.title != null)
        return false;
    } else if (!title.equals(other.title))
      return false;
    if (username == null) {
      if (other.username != null)
        return false;
    } else if (!username.equals(other.username))
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "PortalFolder [folderId=" + folderId + ", title=" + title
        + ", username=" + username + ", created=" + created + "]";
  }

}
