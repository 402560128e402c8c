/*
 * A source of feature-item results: it names itself by id and label and reports its items and
 * their count to a ResultListener. It exposes and clears a selected item, and supplies the adapter
 * that the result view uses.
 */
package unnamed;

import com.esri.arcgis.app.maptools.ResultProviderViewAdapter;

import java.util.List;

/**
 * A map tool whose results (feature items) the result container lists.
 */
public interface ResultProvider {

    String getId();

    String getLabel();

    String[] getResultTypes();

    void setResultListener(ResultListener listener);

    List getFeatureItems();

    int getResultCount();

    void select(FeatureItem item);

    void clearSelection();

    boolean isFeatureItemSelected(FeatureItem item);

    FeatureItem getSelectedFeatureItem();

    boolean isSupportsFeatureActions();

    ResultProviderViewAdapter getResultProviderViewAdapter();

    void onResultViewCloseButtonClicked();

    void reset();
}
