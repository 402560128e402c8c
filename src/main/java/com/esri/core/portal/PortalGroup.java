package com.esri.core.portal;

import com.esri.core.internal.tasks.ags.PortalFetchGroupMembership;
import com.esri.core.internal.tasks.ags.PortalFetchThumbnail;
import com.esri.core.internal.tasks.ags.PortalGroupMembership;
import com.esri.core.internal.tasks.ags.PortalParameters;
import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents a group in the portal.
 */
public class PortalGroup {
  /**
   * isViewOnly takes no part in equals, hashCode or toString.
   */
  private boolean isViewOnly;
  /**
   * Gets if the group is viewable only.
   *
   * @return boolean
   */
  public boolean isViewOnly() {
    return isViewOnly;
  }
  String groupId;
  String title;
  String owner;
  String description;
  String snippet;
  /**
   * tags is filled by fromJson. users and admins are filled only by fetchAndUpdateMembership and
   * stay null until then.
   */
  List tags;
  String thumbnailFileName;
  long created;
  long modified;
  PortalAccess access;
  boolean isInvitationOnly;
  String sortField;
  String sortOrder;
  List users;
  List admins;
  /**
   * The owning portal supplies the sharing URL, the credentials and the pre-1.6.2 flag. It is also
   * part of equals.
   */
  final Portal portal;

  PortalGroup(Portal portal) {
    this.portal = portal;
  }

  /**
   * Fetches the members of this {@link PortalGroup} and updates its users and
   * admins. This requires a transaction to the portal so you should not call
   * it on a UI thread. Use {@link PortalGroup#getUsers} and
   * {@link PortalGroup#getAdmins} to retrieve them afterwards.
   *
   * @return false if the group has no id, true otherwise.
   */
  public boolean fetchAndUpdateMembership() {
    // True means a request was made, not that the lists changed. If the task returns null, users
    // and admins keep their previous values.
    boolean result = false;
    if (this.groupId != null && !"".equals(this.groupId)) {
      PortalParameters params = new PortalParameters(portal);
      PortalFetchGroupMembership task = new PortalFetchGroupMembership(
          params, portal.findSharingUrl(), this.groupId, this.portal.credentials);
      PortalGroupMembership pgm = task.execute();
      if (pgm != null) {
        this.admins = pgm.getAdmins();
        this.users = pgm.getUsers();
      }
      result = true;
    } 
    return result;
  }
   
  /**
   * Use the thumbnail URL to get the thumbnail data as a byte array. This calls the network so  
   * you should not call this method on the UI thread.
   * 
   * @return Byte array of the data. Null will be returned if there is no
   *         thumbnailFileName set.
   */
  public byte[] fetchThumbnail() {
    byte[] altered = null;

    // A blank name or the text "null" in any case counts as no thumbnail, and no request is made.
    if (this.thumbnailFileName != null
        && this.thumbnailFileName.trim().length() != 0
        && !"null".equalsIgnoreCase(this.thumbnailFileName)) {
      PortalFetchThumbnail task = 
          new PortalFetchThumbnail(this.getThumbnailURL(), portal.credentials);
      altered = task.execute();
    }
    return altered;
  }
  
  private final String getThumbnailURL() {
    String sharingUrl = null;
    try {
      sharingUrl = portal.findSharingUrl();
      return sharingUrl + "/community/groups/" + groupId
          + "/info/" +this.thumbnailFileName;
    } catch (Exception e) {
      throw JsonUtil.sneakyThrow(e);
    }
  }

  /**
   * Reads JSON to represent a valid {@link PortalGroup}.
   *
   * @param jsonParser The JSON to read into a {@link PortalGroup}.
   * @param portal The portal the group belongs to.
   * @return The valid {@link PortalGroup} or null if the JSON does not start
   *         with an object.
   * @throws JsonParseException Unable to parse the json string.
   */
  public static PortalGroup fromJson(JsonParser jsonParser,Portal portal) throws JsonParseException { try {
    PortalGroup group = null;
    if (!JsonUtil.isObjectStart(jsonParser))
      return null;
    group = new PortalGroup(portal);
    // Same as for folders: raw control characters in text values are accepted.
    jsonParser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
    String fieldname;
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      fieldname = jsonParser.getCurrentName();
      jsonParser.nextToken();
      if (fieldname.equals("id")) {
        group.groupId = jsonParser.getText();
      } else if (fieldname.equals("title")) {
        group.title = jsonParser.getText();
      } else if (fieldname.equals("owner")) {
        group.owner = jsonParser.getText();
      } else if (fieldname.equals("description")) {
        group.description = jsonParser.getText();
      } else if (fieldname.equals("snippet")) {
        group.snippet = jsonParser.getText();
      } else if (fieldname.equals("tags")) {
        // Collect the tags.
        group.tags = new ArrayList<String>();
        // Each "tags" field replaces the list, and an empty array gives an empty list rather than
        // null. The loop expects the current token to be START_ARRAY.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          group.tags.add(jsonParser.getText());
        }
      } else if (fieldname.equals("thumbnail")) {
        group.thumbnailFileName = jsonParser.getText();
      } else if (fieldname.equals("created")) {
        group.created = jsonParser.getLongValue();
      } else if (fieldname.equals("modified")) {
        group.modified = jsonParser.getLongValue();
      } else if (fieldname.equals("access")) {
        // isPreVersion162 may run sharing URL discovery over the network in the middle of parsing,
        // once for each "access" field. An unrecognised value gives null.
        group.access = PortalAccess.getByValue(jsonParser.getText(),portal.isPreVersion162());
      } else if (fieldname.equals("isInvitationOnly")) {
        group.isInvitationOnly = jsonParser.getBooleanValue();
      } else if (fieldname.equals("sortField")) {
        group.sortField = jsonParser.getText();
      } else if (fieldname.equals("sortOrder")) {
        group.sortOrder = jsonParser.getText();
      } else if (fieldname.equals("isViewOnly")) {
        group.isViewOnly = jsonParser.getBooleanValue();  
      }else {
        // ignore
        jsonParser.skipChildren();
      }
    }
    return group;
  } catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
  }
  
  public Portal getPortal() {
    return this.portal;
  }    

  /**
   * Gets the unique group Id.
   *
   * @return GroupID
   */
  public String getGroupId() {
    return groupId;
  }

  /**
   * Gets the title.
   *
   * @return Title
   */
  public String getTitle() {
    return title;
  }

   /**
   * Gets the owner.
   *
   * @return owner
   */
  public String getOwner() {
    return owner;
  }

   /**
   * Gets the description.
   *
   * @return description
   */
  public String getDescription() {
    return description;
  }

   /**
   * Gets the group snippet.
   *
   * @return snippet
   */
  public String getSnippet() {
    return snippet;
  }
  
  /**
   * Gets the tags.
   *
   * @return List
   */
  public List getTags() {
    return tags;
  }
  
  /**
   * The relative URL to the thumbnail file name for the Group. In order to
   * retrieve the bitmap for the thumbnail use
   * {@link PortalGroup#fetchThumbnail()}
   *
   * @return thumbnailFileName.
   */
  public String getThumbnailFileName() {
    return thumbnailFileName;
  }

  /**
   * Gets the group created date.
   *
   * @return To get the creation date of the group in milliseconds, use
   *         {@link java.util.Date#Date(long)}
   */
  public long getCreated() {
    return created;
  }

  /**
   * Gets the group modified time.
   *
   * @return To get the modification date of the group in milliseconds, use
   *         {@link java.util.Date#Date(long)}
   */
  public long getModified() {
    return modified;
  }

   /**
   * Gets the invitation only indicator.
   *
   * @return isInvitationOnly
   */
  public boolean isInvitationOnly() {
    return isInvitationOnly;
  }

  /**
   * Gets the access.
   *
   * @return PortalAccess
   */
  public PortalAccess getAccess() {
    return access;
  }
  
  /**
   * Gets the users.
   * The users in this group are only fetched
   * ({@link #fetchAndUpdateMembership()}), rather than parsed. 
   * @return List
   */
  public List getUsers() {
    return users;
  }
  
  /**
   * Gets the admins
   * The admins controlling this group are only fetched
   * ({@link #fetchAndUpdateMembership()}), rather than parsed.
   *
   * @return List
   */
  public List getAdmins() {
    return admins;
  }

  /**
   * getSortField
   *
   * @return String
   */
  public String getSortField() {
    return sortField;
  }

  /**
   * Gets the sort order
   *
   * @return String
   */
  public String getSortOrder() {
    return sortOrder;
  }

  /**
   * The hash includes the portal and the mutable users and admins lists, so it changes after
   * fetchAndUpdateMembership. Do not change a group while it is a key in a hashed collection.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((access == null) ? 0 : access.hashCode());
    result = prime * result + ((admins == null) ? 0 : admins.hashCode());
    result = prime * result + (int) (created ^ (created >>> 32));
    result = prime * result
        + ((description == null) ? 0 : description.hashCode());
    result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    result = prime * result + (isInvitationOnly ? 1231 : 1237);
    result = prime * result + (int) (modified ^ (modified >>> 32));
    result = prime * result + ((owner == null) ? 0 : owner.hashCode());
    // Portal does not override equals or hashCode. Groups from different Portal instances are
    // therefore never equal, even when their data matches.
    result = prime * result + ((portal == null) ? 0 : portal.hashCode());
    result = prime * result + ((snippet == null) ? 0 : snippet.hashCode());
    result = prime * result + ((tags == null) ? 0 : tags.hashCode());
    result = prime
        * result
        + ((thumbnailFileName == null) ? 0 : thumbnailFileName.hashCode());
    result = prime * result + ((title == null) ? 0 : title.hashCode());
    result = prime * result + ((users == null) ? 0 : users.hashCode());
    result = prime * result + ((sortField == null) ? 0 : sortField.hashCode());
    result = prime * result + ((sortOrder == null) ? 0 : sortOrder.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof PortalGroup))
      return false;
    PortalGroup other = (PortalGroup) obj;
    // The enum constants are singletons, so comparing by reference is enough.
    if (access != other.access)
      return false;
    if (admins == null) {
      if (other.admins != null)
        return false;
    } else if (!admins.equals(other.admins))
      return false;
    if (created != other.created)
      return false;
    if (description == null) {
      if (other.description != null)
        return false;
    } else if (!description.equals(other.description))
      return false;
    if (groupId == null) {
      if (other.groupId != null)
        return false;
    } else if (!groupId.equals(other.groupId))
      return false;
    if (isInvitationOnly != other.isInvitationOnly)
      return false;
    if (modified != other.modified)
      return false;
    if (owner == null) {
      if (other.owner != null)
        return false;
    } else if (!owner.equals(other.owner))
      return false;
    if (portal == null) {
      if (other.portal != null)
        return false;
    } else if (!portal.equals(other.portal))
      return false;
    if (snippet == null) {
      if (other.snippet != null)
        return false;
    } else if (!snippet.equals(other.snippet))
      return false;
    if (tags == null) {
      if (other.tags != null)
        return false;
    } else if (!tags.equals(other.tags))
      return false;
    if (thumbnailFileName == null) {
      if (other.thumbnailFileName != null)
        return false;
    } else if (!thumbnailFileName.equals(other.thumbnailFileName))
      return false;
    if (title == null) {
      if (other.title != null)
        return false;
    } else if (!title.equals(other.title))
      return false;
    if (users == null) {
      if (other.users != null)
        return false;
    } else if (!users.equals(other.users))
      return false;
    if (sortField == null) {
      if (other.sortField != null)
        return false;
    } else if (!sortField.equals(other.sortField))
      return false;
    if (sortOrder == null) {
      if (other.sortOrder != null)
        return false;
    } else if (!sortOrder.equals(other.sortOrder))
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "PortalGroup [groupId=" + groupId + ", title=" + title + ", owner="
        + owner + ", description=" + description + ", snippet=" + snippet
        + ", tags=" + tags + ", thumbnail=" + thumbnailFileName + ", created="
        + created + ", modified=" + modified + ", access=" + access
        + ", isInvitationOnly=" + isInvitationOnly  + ", users=" + users
        + ", admins=" + admins + ", sortField=" + sortField + ", sortOrder="
        + sortOrder + "]";
  }

}
