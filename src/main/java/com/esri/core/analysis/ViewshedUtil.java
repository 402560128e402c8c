package com.esri.core.analysis;

import com.esri.core.renderer.Colormap;
import com.esri.core.renderer.ColormapRenderer;

import java.util.List;

public class ViewshedUtil {

  /**
   * Set colormap renderer for viewshed raster results. The colormap should have
   * three entries labeling non-visible (Pixel Value: 0), visible (Pixel Value:
   * 1) and NoData(Pixel Value: -1). Any other pixel values besides 0, 1 and -1
   * will be ignored.
   */
  public static void setViewshedColormapRenderer(Viewshed viewshed, ColormapRenderer valueRenderer) {
    long id = viewshed.getId();
    // Does nothing for a null renderer, a missing colormap or a disposed viewshed.
    if (valueRenderer == null || valueRenderer.getColormap() == null || id == 0)
      return;
    List<Colormap.UniqueValue> uvs = (List<Colormap.UniqueValue>) valueRenderer.getColormap().getUniqueValues();
    for (Colormap.UniqueValue uv : uvs) {
      if (uv == null)
        continue;
      int pixelVal = uv.getPixelValue();
      int color = uv.getColor();
      // Repeated pixel values apply in list order, so the last entry's color wins.
      if (pixelVal == 1)
        viewshed.nativeSetVisibleColor(id, color);
      else if (pixelVal == 0)
        viewshed.nativeSetNonVisibleColor(id, color);
      else if (pixelVal == -1)
        viewshed.nativeSetNoDataColor(id, color);
    }
  }
}
