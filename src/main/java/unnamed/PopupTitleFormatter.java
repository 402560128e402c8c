package unnamed;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISValueFormat;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureType;

/**
 * Formats the title of a popup.
 */
public final class PopupTitleFormatter {

  /**
   * Formats the specified title in the context of the provided {@link Feature}, using the provided {@link ArcGISPopupInfo} as model.
   *
   * @param feature      to format the title for.
   * @param popupInfo    model that contains the title and the typeIdField.
   * @return the formatted title.
   */
  public static final String formatTitle(final Feature feature, final ArcGISPopupInfo popupInfo) {
    final String formattedTitle;
    // Without a type id field the raw title is returned unformatted.
    final String typeIdField = popupInfo.getTypeIdField();
    if (StringUtils.isNotEmpty(typeIdField)) {
      // The type is looked up by the string form of the attribute, so a null value is looked up as
      // "null".
      final FeatureType type = popupInfo.getType(String.valueOf(feature.getAttributeValue(typeIdField)));
      final ArcGISValueFormat formatter = new ArcGISValueFormat(type, popupInfo, feature);
      formattedTitle = formatter.formatValue(popupInfo.getTitle(), null);
    } else {
      formattedTitle = popupInfo.getTitle();
    }
    return formattedTitle;
  }
}
