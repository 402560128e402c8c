/*
 * Abstract base for a named set of portal items, keyed by portalId, whose membership lives in the
 * portal_item_relationships table. Adding and removing items writes straight to that table through
 * PortalItemRelationships, and getCount queries it. Selection state is held in memory and reported
 * through the subclass's notifyChanged. Equality and hashing use portalId and title only, so flags
 * and selection do not affect them.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.esri.core.portal.PortalItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemSet extends BaseCacheItem {
  private static final String TAG = ClassUtils.getSimpleName(ItemSet.class);

  protected String portalId;
  protected String title;
  protected boolean selected;
  /**
   * Bit mask read in two ways: hasFlag tests for any shared bit, hasExactFlags compares the whole
   * value.
   */
  protected int flags;
  protected boolean fetched;

  public ItemSet(String portalId, String title, int flags) {
    this.portalId =  portalId;
    this.title = title;
    this.flags = flags;
  }

  // Accessors

  public String getPortalId() {
    return portalId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public boolean isSelected() {
    return this.selected;
  }
  

  /**
   * With flags 0b0110, hasFlag(0b0010) is true while hasExactFlags(0b0010) is false.
   */
  public boolean hasFlag(int flag) {
    return (this.flags & flag) != 0;
  }
  
  public boolean hasExactFlags(int flag) {
    return this.flags == flag;
  }

  public int getCount() {
    int count = 0;
    // Without an id there is nothing to match, so zero is returned and no query runs.
    if (TextUtils.isEmpty(portalId)) {
      Log.w(TAG, "getCount mPortalId is EMPTY");
      return count;
    }

    String[] projection = {"COUNT(*) as nb"};
    String where = StringUtils.concat(
        "item_set_id", "=?");
    String[] args = { portalId };

    Cursor cursor = getResolver().query(PortalItemRelationships.getUri(), projection, where, args, null);
    if (cursor != null) {
      // COUNT(*) yields one row; the zero fallback covers an empty cursor, and a null cursor also
      // leaves count at zero.
      count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
      cursor.close();
    }

    return count;
  }

  public void setSelected(boolean value) {
    this.selected = value;
    notifyChanged();
  }

  public abstract void notifyChanged();

  /**
   * Writes the set to the database now, so its items are kept across sessions.
   */
  public void setPersisted(boolean persisted) {
    // Only true leads to notifyChanged; passing false does nothing.
    if (persisted) {
      notifyChanged();
    }
  }

  public void addItem(HybridMapItem item) {
    if (item == null) return;

    item.isLoaded();
    PortalItemRelationships.insert(portalId, item.getItemId());
  }

  /**
   * Returns a batch that has not been applied. For each item it holds an insert of the cached item
   * followed by an insert of its relationship row, so a caller can apply both in one applyBatch. A
   * null list gives an empty batch.
   */
  public ArrayList buildRelations(List<PortalItem> items) {
    ArrayList ops = new ArrayList();

    if (items != null) {
      for (PortalItem item : items) {
        ops.add(CachedPortalItem.buildInsertOperation(item));

        ContentProviderOperation op = PortalItemRelationships.buildInsertOperation(portalId, item.getItemId());
        ops.add(op);
      }
    }

    return ops;
  }

  public void removeItem(String itemId) {
    // Null or empty ids are ignored. Removal also runs the orphan sweep in
    // PortalItemRelationships.removeRelation.
    if (TextUtils.isEmpty(itemId)) return;

    PortalItemRelationships.removeRelation(this.portalId, itemId);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ItemSet other = (ItemSet) obj;
    if (portalId == null) {
      if (other.portalId != null)
        return false;
    } else if (!portalId.equals(other.portalId))
      return false;
    if (title == null) {
      if (other.title != null)
        return false;
    } else if (!title.equals(other.title))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Same fields as equals, each null counted as 0, combined with the usual multiplier of 31.
    result = prime * result + ((portalId == null) ? 0 : portalId.hashCode());
    result = prime * result + ((title == null) ? 0 : title.hashCode());
    return result;
  }

}
