/*
 * Orders basemap items by title for the owning list. The item titled like the owner's
 * selectedBasemap comes first, then one titled like customBasemap, then the rest
 * case-insensitively. Both owner fields are read on every comparison and must be non-null.
 */
package unnamed;

import java.util.Comparator;

class ItemComparator implements Comparator {
  final SortedItemList owner;

  ItemComparator(final SortedItemList owner) {
    this.owner = owner;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareItems((BasemapItem) o1, (BasemapItem) o2);
  }

  public int compareItems(BasemapItem object1, BasemapItem object2) {
    int result = -1;
    // Example with selected "Streets": ("Streets","Topo") gives -1, ("Topo","Streets") gives 1,
    // and ("aerial","Birds") gives a negative value.
    if (object1.getTitle().equals(owner.selectedBasemap.getTitle())) {
      result = object2.getTitle().equals(owner.selectedBasemap.getTitle()) ? 0 : -1;
    } else if (object2.getTitle().equals(owner.selectedBasemap.getTitle())) {
      result = 1;
    } else if (object1.getTitle().equals(owner.customBasemap.getTitle())) {
      result = object2.getTitle().equals(owner.customBasemap.getTitle()) ? 0 : -1;
    } else if (object2.getTitle().equals(owner.customBasemap.getTitle())) {
      result = 1;
    } else {
      result = String.CASE_INSENSITIVE_ORDER.compare(object1.getTitle(), object2.getTitle());
    }
    return result;
  }
}
