package unnamed;

import android.view.View;

/**
 * An activity that shows its screens as fragments in one container view. Fragments that open
 * another screen add it over that view and put it on the back stack.
 */
public interface ContainerActivity {
    View getContainerView();
}
