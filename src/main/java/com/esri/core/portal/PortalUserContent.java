/*
 * Holds a user's items and folders as two untyped lists and compares them by value, so two
 * instances with equal lists are equal and share a hash code.
 */
package com.esri.core.portal;

import java.util.List;

/**
 * The content stored in a user's portal: its items and folders.
 */
public class PortalUserContent {

  List items;
  List folders;

  public PortalUserContent(List items, List folders) {
    this.items = items;
    this.folders = folders;
  }

  public List getItems() {
    return items;
  }

  public List getFolders() {
    return folders;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Each null list adds 0; folders is folded in before items, and both are the same fields that
    // equals compares.
    result = prime * result + ((folders == null) ? 0 : folders.hashCode());
    result = prime * result + ((items == null) ? 0 : items.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Uses instanceof rather than a class check, so a subclass instance with equal lists also
    // compares equal.
    if (!(obj instanceof PortalUserContent))
      return false;
    PortalUserContent other = (PortalUserContent) obj;
    if (folders == null) {
      if (other.folders != null)
        return false;
    } else if (!folders.equals(other.folders))
      return false;
    if (items == null) {
      if (other.items != null)
        return false;
    } else if (!items.equals(other.items))
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "PortalUserContent [items=" + items + ", folders=" + folders + "]";
  }
}
