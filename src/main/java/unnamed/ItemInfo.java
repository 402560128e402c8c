/*
 * Read-only view of a catalog item's title, owner, size, tags, layers, categories and extent; only
 * its thumbnail bitmap can be replaced through it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.esri.core.geometry.Envelope;

import java.util.List;

public interface ItemInfo {

    String getTitle();

    String getDescription();

    String getCopyright();

    String getItemUrl();

    String getOwner();

    long getSizeBytes();

    String getTags();

    List getLayers();

    List getCategories();

    Bitmap getThumbnail();

    void setThumbnail(Bitmap thumbnail);

    Envelope getExtent();

    boolean isVisible();
}
