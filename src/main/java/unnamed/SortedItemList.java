package unnamed;

import android.content.Context;

import java.util.Comparator;
import java.util.List;

/** Lists offline items, ordering the two given items first and the rest by title. */
public class SortedItemList extends BasemapLoader {

  public SortedItemList(Context context, BasemapItem namedLayer, BasemapItem referenceLayer) {
    super(context, namedLayer, referenceLayer);
  }
  
  @Override
  protected Comparator createComparator() {
    // The comparator reads selectedBasemap and customBasemap from this list when ordering.
    return new ItemComparator(this);
  }

  @Override
  protected List loadItems(BasemapItem namedLayer, BasemapItem referenceLayer) {
    // Both arguments are ignored here. Only the comparator places the two given items first.
    return OfflineMaps.listItems(true);
  }

}
