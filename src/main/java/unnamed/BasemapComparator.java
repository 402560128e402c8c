/*
 * Compares BasemapItem entries by description against the owning loader's selectedBasemap and
 * customBasemap, reading both through the owner at each comparison.
 */
package unnamed;

import java.util.Comparator;

// Orders the selected basemap first, then the custom basemap, then the rest by name.
class BasemapComparator
  implements Comparator
{
  final BasemapListLoader owner;
  
  BasemapComparator(BasemapListLoader owner)
  {
    this.owner = owner;
  }
  
  @Override
  public int compare(Object first, Object second)
  {
    return compareLayers((BasemapItem)first, (BasemapItem)second);
  }
  
  public int compareLayers(BasemapItem first, BasemapItem second)
  {
    String description = first.getDescription();
    String selectedDescription = this.owner.selectedBasemap.getDescription();
    // A first item with no description sorts after the second when the selected description is
    // also null, and before it otherwise.
    if (description == null) {
      return selectedDescription == null ? 1 : -1;
    }
    if (description.equals(selectedDescription)) {
      // Two entries that both equal the selected description compare as equal, so their relative
      // order is left to the sort.
      return second.getDescription().equals(selectedDescription) ? 0 : -1;
    }
    if (second.getDescription().equals(selectedDescription)) {
      return 1;
    }
    if (description.equals(this.owner.customBasemap.getDescription())) {
      return second.getDescription().equals(this.owner.customBasemap.getDescription()) ? 0 : -1;
    }
    if (second.getDescription().equals(this.owner.customBasemap.getDescription())) {
      return 1;
    }
    // Outside the two special entries, the order is alphabetical with case ignored.
    return String.CASE_INSENSITIVE_ORDER.compare(description, second.getDescription());
  }
}
