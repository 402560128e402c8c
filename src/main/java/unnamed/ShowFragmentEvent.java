package unnamed;

import android.app.Fragment;

/**
 * Asks for a fragment to be shown.
 */
public class ShowFragmentEvent {
    public final Fragment fragment;

    public ShowFragmentEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}
