package unnamed;

import android.os.Bundle;

/**
 * Receives the outcome and the progress of a {@link QueryTask2}, each as a Bundle.
 */
public interface QueryListener {

    void onQuerySuccess(Bundle result);

    void onQueryError(Bundle error);

    void onQueryProgress(Bundle progress);
}
