package unnamed;

import com.esri.arcgis.app.maptools.CollectionTool;

/**
 * Told how a feature action ended.
 */
public interface FeatureActionCallback {

    void onSuccess();

    void onError();

    void onCancel();

    /**
     * How the collection tool reports the end of a collect, edit or delete.
     */
    default void onFeatureActionCompleted(CollectionTool.FeatureActionListenerEventType eventType) {
        switch (eventType) {
            case SUCCESS:
                onSuccess();
                break;
            case ERROR:
                onError();
                break;
            default:
                onCancel();
                break;
        }
    }
}
