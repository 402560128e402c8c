package unnamed;

import android.os.Bundle;

/**
 * Receives the outcome and the progress of a {@link BackgroundQueryTask}, each as a Bundle.
 */
public interface QueryListener {

    void onQuerySuccess(Bundle result);

    void onQueryError(Bundle error);

    void onQueryProgress(Bundle progress);
}
