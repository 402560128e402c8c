/*
 * Builds the basemap list from the cached rows queried by the selected and custom descriptions.
 * Every row of custom type is folded into one entry, the passed custom item with the default
 * thumbnail. Other rows become new BasemapItem objects built from cached portal items. The loader
 * supplies BasemapComparator as its comparator. When attachSelected is set, items without a
 * spatial reference get one computed and written back to the cache.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BasemapListLoader
  extends BasemapLoader
{
  private final boolean attachSelected;
  
  public BasemapListLoader(Context context, BasemapItem selectedItem, BasemapItem customItem, boolean attachSelected)
  {
    super(context, selectedItem, customItem);
    this.attachSelected = attachSelected;
  }
  
  @Override
  protected Comparator createComparator()
  {
    return new BasemapComparator(this);
  }
  
  @Override
  protected List<BasemapItem> loadItems(BasemapItem selectedItem, BasemapItem customItem)
  {
    ArrayList items = new ArrayList();
    boolean isFound = false;
    Cursor cursor = CachedGroup.queryBasemaps(this.selectedBasemap.getDescription(), this.customBasemap.getDescription());
    if (cursor != null) {
      try
      {
        while (cursor.moveToNext())
        {
        	CachedPortalItem portalItem;
        	BasemapItem mapItem;
        	
          // Column 2 of the cursor holds the basemap type.
          String type = cursor.getString(2);
          // A row counts as custom when its type equals the custom basemap's description or is the
          // literal "ArcGISCustomBaseMap".
          if (((this.customBasemap.getDescription() != null) && (this.customBasemap.getDescription().equals(type))) || ("ArcGISCustomBaseMap".equals(type)))
          {
            // only one custom basemap entry is listed
            if (isFound) continue;
            portalItem = CachedPortalItem.ofBasemapItem(customItem.getDescription());
            mapItem = customItem;
            // This sets the thumbnail on the caller's custom item object itself, not on a copy.
            mapItem.setThumbnail(BitmapUtils.loadDefaultBasemap());
            isFound = true;
          }
          else
          {
            portalItem = CachedPortalItem.fromCursor(cursor);
            mapItem = new BasemapItem(portalItem);
          }
          attachItem(portalItem, mapItem);
          items.add(mapItem);
        }
      }
      catch (RuntimeException e)
      {
        // keep the items read so far
      }
      finally
      {
        // The cursor is closed on every path, including after a runtime exception.
        cursor.close();
      }
    }
    return items;
  }
  
  private void attachItem(CachedPortalItem portalItem, BasemapItem mapItem)
  {
    if (this.attachSelected)
    {
      // The spatial reference is computed only when missing and then saved to the cache, so later
      // loads of the same cached item skip createBaseMap.
      if (mapItem.getSpatialReference() == null)
      {
        mapItem.createBaseMap();
        portalItem.setSpatialReference(mapItem.getSpatialReference());
        CachedPortalItem.saveItem(portalItem, true);
      }
    }
  }
}
