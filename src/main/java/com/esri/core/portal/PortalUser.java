package com.esri.core.portal;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.tasks.ags.PortalFetchThumbnail;
import com.esri.core.internal.tasks.ags.PortalFetchUserContent;
import com.esri.core.internal.tasks.ags.PortalParameters;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonParser.Feature;
import org.codehaus.jackson.JsonToken;

/**
 * A User in a {@link Portal}.
 * <p>
 * <b>Special valuetypes</b> : Some Portal attributes have non-JDK object matching them. An adapter is provided for
 * these below:
 * <ul>
 * <li><b>timestamp</b> relates to a <i>long</i> representing a <i>Posix timestamp</i> in milliseconds. I.e. the number
 * of milliseconds elapsed since January 1, 1970 UTC
 * </ul>
 */
public class PortalUser {

  /**
   * The owning portal supplies the sharing URL and credentials for every fetch. In equals and
   * hashCode it counts only through its URL.
   */
  final Portal portal;

  String username;
  String fullName;
  String thumbnailFileName;
  String email;
  List tags;
  long created;
  long modified;
  List groups;
  PortalAccess access;
  String organizationId;
  /**
   * Defaults are kept when the JSON lacks the field. The role stays null and the level stays -1.
   * Both privilege flags stay true unless a "privileges" array is present and lacks the matching
   * entries.
   */
  PortalUserRole role = null;
  private String units;
  private int level = -1;
  private boolean editingPrivileges = true;
  private boolean routingPrivileges = true;

  PortalUser(Portal portal) {
    this.portal = portal;
  }

  /**
   * Creates a new user instance.
   * 
   * @param portal
   *          the portal that owns the user; must be non-null
   * @param userName
   *          the userName of the user in his portal
   * 
   * @return a newly created user.
   *         The retrieval of the User is synchronous.
   * 
   * @throws JsonParseException
   *           if received response from the server is invalid.
   */
  public static PortalUser newInstance(Portal portal, String userName) throws JsonParseException {
    String url = portal.findSharingUrl() + "/community/users/" + userName;
    return fromJson(JsonHandler.request(url, new PortalParameters(portal).generateRequestParams(),
        ServiceCredentials.getInstance(url, portal.credentials)), portal);
  }

  /**
   * Fetches the user's content being stored in the root folder.
   * <p>
   * The retrieval of the Collection is synchronous. The returning result is no filter applied.
   * </p>
   * 
   * @return the Content.
   * 
   * @throws JsonParseException
   *           if received response from the server is invalid.
   */
  public PortalUserContent fetchContent() throws JsonParseException {
    return fetchContentInFolder(null);
  }

  /**
   * Fetches the user's content.
   * <p>
   * If the folder id is null, returns the root folder content <br>
   * If the folder id is being empty string, returns the default folder content <br>
   * If the folder id is being a user created folder's id, returns the folder's content according to the folder id <br>
   * If the user has no user name the content is null.
   * </p>
   * <p>
   * The retrieval of the Collection is synchronous. The returning result is no filter applied.
   * </p>
   * 
   * @return the Content.
   * 
   * @throws JsonParseException
   *           if received response from the server is invalid.
   * 
   */
  public PortalUserContent fetchContentInFolder(String folderId) throws JsonParseException {
    PortalUserContent results = null;
    // A null or empty username returns null without sending any request.
    if (username != null && !"".equals(username)) {
      PortalParameters params = new PortalParameters(portal);
      results =
              new PortalFetchUserContent(params, portal.findSharingUrl(), username, folderId, portal.credentials)
                      .execute();
    }
    return results;
  }

  /*
   * Returns the URL of the user's thumbnail; a failure while building it is rethrown.
   */
  final private String getThumbnailURL() {
    String thumbnailUrl = null;
    try {
      thumbnailUrl = portal.findSharingUrl() + "/community/users/" + username + "/info/" + thumbnailFileName;
    } catch (Exception e) {
      throw JsonUtil.sneakyThrow(e);
    }

    return thumbnailUrl;
  }

  /**
   * Downloads the user's thumbnail.
   * <p>
   * You can decide to call this either in a worker thread or in the UI thread.
   * </p>
   * 
   * @return the image bytes or null if the user does not have a thumbnail file name.
   */
  public byte[] fetchThumbnail() {
    byte[] bytes = null;
    // A blank or whitespace-only name counts as no thumbnail, and so does the literal text "null"
    // in any case. None of these sends a request.
    if (thumbnailFileName != null && thumbnailFileName.trim().length() != 0 && !"null".equalsIgnoreCase(thumbnailFileName)) {
      bytes = new PortalFetchThumbnail(getThumbnailURL(), portal.credentials).execute();
    }
    return bytes;
  }

  /**
   * Creates a new user instance from the Portal instance and the response received from server
   * 
   * @param parser
   *          the JsonParser which contains the sufficient information to create a user
   * @param portal
   *          the portal instance
   * @return a PortalUser instance constructed from the JsonParser
   * 
   * @throws JsonParseException
   *           if the result can not be mapped to JSON.
   */
  public static PortalUser fromJson(JsonParser parser, Portal portal) throws JsonParseException { try {
    // Null is returned, and nothing is read, when JsonUtil.isObjectStart rejects the parser's
    // current position.
    if (!JsonUtil.isObjectStart(parser)) {
      return null;
    }

    PortalUser useUser = new PortalUser(portal);
    // This lets string values that contain raw control characters parse instead of failing. The
    // setting stays on the caller's parser after this method returns.
    parser.enable(Feature.ALLOW_UNQUOTED_CONTROL_CHARS);

    // Each pass reads a field name and then steps onto its value. Every branch must leave the
    // parser on the last token of that value, so that the next step lands on a field name or
    // END_OBJECT.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String curName = parser.getCurrentName();
      parser.nextToken();
      if ("created".equals(curName)) {
        useUser.created = parser.getLongValue();
      } else if ("email".equals(curName)) {
        useUser.email = parser.getText();
      } else if ("fullName".equals(curName)) {
        useUser.fullName = parser.getText();
      } else if ("groups".equals(curName)) {
        useUser.groups = new ArrayList();
        // Each element is handed to PortalGroup.fromJson, which has to consume the whole group
        // before the next step.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
          useUser.groups.add(PortalGroup.fromJson(parser, portal));
        }
      } else if ("modified".equals(curName)) {
        useUser.modified = parser.getLongValue();
      } else if ("tags".equals(curName)) {
        useUser.tags = new ArrayList();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
          useUser.tags.add(parser.getText());
        }
      } else if ("thumbnail".equals(curName)) {
        useUser.thumbnailFileName = parser.getText();
      } else if ("username".equals(curName)) {
        useUser.username = parser.getText();
      } else if ("access".equals(curName)) {
        useUser.access = PortalAccess.getByValue(parser.getText(), portal.isPreVersion162());
      } else if ("role".equals(curName)) {
        String roleStr = parser.getText();
        if (StringUtil.isNotEmpty(roleStr)) {
          // The role is lower-cased before matching, so "ORG_ADMIN" gives ORG_ADMIN. An
          // unrecognised role gives UNKNOWN_ROLE. An empty role leaves the role null.
          useUser.role = PortalUserRole.fromString(roleStr.toLowerCase());
        }
      } else if ("orgId".equals(curName)) {
        // Both orgId and accountid fill organizationId. When both appear, the one that comes later
        // wins.
        useUser.organizationId = parser.getText();
      } else if ("accountid".equals(curName)) {
        useUser.organizationId = parser.getText();
      }else if ("units".equals(curName)) {
        useUser.units = parser.getText();
      } else if ("level".equals(curName)) {
        // Parsing the token text accepts both 2 and "2". Text that is not an integer throws
        // NumberFormatException out of fromJson.
        useUser.level = Integer.parseInt(parser.getText());
      } else if ("privileges".equals(curName)) {
        List<String> privileges = new ArrayList<String>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
          privileges.add(parser.getText());
        }
        // Editing needs either the edit or the fullEdit privilege, and routing needs
        // networkanalysis. For example, ["features:user:edit"] keeps editing true and sets routing
        // false.
        if (!privileges.contains("features:user:edit") &&
                !privileges.contains("features:user:fullEdit")) {
          useUser.editingPrivileges = false;
        }
        if (!privileges.contains("premium:user:networkanalysis")) {
          useUser.routingPrivileges = false;
        }
      } else {
        // Unknown fields are skipped. skipChildren passes over a whole object or array and does
        // nothing on a scalar.
        parser.skipChildren();
      }
    }

    return useUser;
  } catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
  }

  public Portal getPortal() {
    return portal;
  }

  /**
   * The username of the user in the portal.
   * 
   * @return the user name
   */
  public String getUsername() {
    return username;
  }

  /**
   * The full name of the user in the portal.
   * 
   * @return the full name.
   */
  public String getFullName() {
    return fullName;
  }

  /**
   * The thumbnail file name of the user in the portal.
   * 
   * @return the thumbnail file name
   */
  public String getThumbnailFileName() {
    return thumbnailFileName;
  }

  /**
   * The email of the user in the portal.
   * 
   * @return the email.
   */
  public String getEmail() {
    return email;
  }

  /**
   * The tags of the user in the portal.
   * 
   * @return the tags.
   */
  public List getTags() {
    return tags;
  }

  /**
   * The time the user was created in the portal.
   * 
   * @return the time
   */
  public long getCreated() {
    return created;
  }

  /**
   * The time the user was modified in the portal.
   * 
   * @return the time
   */
  public long getModified() {
    return modified;
  }

  /**
   * The groups of the user in the portal.
   * 
   * @return the groups
   */
  public List getGroups() {
    return groups;
  }

  /**
   * The PortalAccess for the user in the portal.
   * 
   * @return the access
   * @see PortalAccess
   */
  public PortalAccess getAccess() {
    return access;
  }

  /**
   * The role of the user in the portal.
   * 
   * @return the role
   */
  public PortalUserRole getRole() {
    return role;
  }

  /**
   * The organization id of the user in the portal.
   * 
   * @return the organization id
   */
  public String getOrganizationId() {
    return organizationId;
  }

  /**
   * hashCode and equals use the same fields, and the portal contributes only its URL. Units, level
   * and the privilege flags are not part of either, so users that differ only in those are equal.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((access == null) ? 0 : access.hashCode());
    // This folds the 64-bit time into an int in the same way Long.hashCode does.
    result = prime * result + (int) (created ^ (created >>> 32));
    result = prime * result + ((email == null) ? 0 : email.hashCode());
    result = prime * result + ((fullName == null) ? 0 : fullName.hashCode());
    result = prime * result + ((groups == null) ? 0 : groups.hashCode());
    result = prime * result + (int) (modified ^ (modified >>> 32));
    result = prime * result + ((organizationId == null) ? 0 : organizationId.hashCode());
    result = prime * result + ((portal == null) ? 0 : portal.getUrl().hashCode());
    result = prime * result + ((role == null) ? 0 : role.hashCode());
    result = prime * result + ((tags == null) ? 0 : tags.hashCode());
    result = prime * result + ((thumbnailFileName == null) ? 0 : thumbnailFileName.hashCode());
    result = prime * result + ((username == null) ? 0 : username.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Users are equal only when their runtime classes are identical, so a subclass instance never
    // equals a PortalUser.
    if (getClass() != obj.getClass())
      return false;
    PortalUser other = (PortalUser) obj;
    // The access and role values are enum constants, so comparing them by identity is enough.
    if (access != other.access)
      return false;
    if (created != other.created)
      return false;
    if (email == null) {
      if (other.email != null)
        return false;
    } else if (!email.equals(other.email))
      return false;
    if (fullName == null) {
      if (other.fullName != null)
        return false;
    } else if (!fullName.equals(other.fullName))
      return false;
    if (groups == null) {
      if (other.groups != null)
        return false;
    } else if (!groups.equals(other.groups))
      return false;
    if (modified != other.modified)
      return false;
    if (organizationId == null) {
      if (other.organizationId != null)
        return false;
    } else if (!organizationId.equals(other.organizationId))
      return false;
    if (portal == null) {
      if (other.portal != null)
        return false;
    } else if (!portal.getUrl().equals(other.portal.getUrl()))
      return false;
    if (role != other.role)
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
    if (username == null) {
      if (other.username != null)
        return false;
    } else if (!username.equals(other.username))
      return false;
    return true;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("PortalUser [");
    if (portal != null) {
      builder.append("portal=").append(portal.getUrl()).append(", ");
    }
    if (username != null) {
      builder.append("username=").append(username).append(", ");
    }
    if (fullName != null) {
      builder.append("fullName=").append(fullName).append(", ");
    }
    if (thumbnailFileName != null) {
      builder.append("thumbnailFileName=").append(thumbnailFileName).append(", ");
    }
    if (email != null) {
      builder.append("email=").append(email).append(", ");
    }
    if (tags != null) {
      builder.append("tags=").append(tags).append(", ");
    }
    // The created and modified times are always printed, and each shows 0 when the JSON lacked it.
    builder.append("created=").append(created).append(", ").append("modified=").append(modified).append(", ");
    if (groups != null) {
      builder.append("groups=").append(groups).append(", ");
    }
    if (access != null) {
      builder.append("access=").append(access).append(", ");
    }
    if (organizationId != null) {
      builder.append("organizationId=").append(organizationId).append(", ");
    }
    if (role != null) {
      builder.append("role=").append(role);
    }
    builder.append("]");
    return builder.toString();
  }

  public String getUnits() {
    return units;
  }

  public int getLevel() {
    return level;
  }

  public boolean hasEditingPrivileges() {
    return editingPrivileges;
  }

  public boolean hasRoutingPrivileges() {
    return routingPrivileges;
  }
}
