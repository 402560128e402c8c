package unnamed;

import android.view.View;
import android.view.animation.Animation;

public interface ViewAnimationListener {

  /**
   * Called when the view animation ends.
   */
  void onAnimationEnd(Animation animation, View view);

  /**
   * Called when view repeats the animation.
   */
  void onAnimationRepeat(Animation animation, View view);

  /**
   * Called when the view animation starts.
   */
  void onAnimationStart(Animation animation, View view);

}
