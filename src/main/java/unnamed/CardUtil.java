package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The cards of the sign-in screens: the tags that tell them apart, showing and hiding one, and
 * sliding all visible cards of a layout in or out one after another.
 */
public final class CardUtil {
  public static final String CARD_ACCOUNTS = "card_accounts";
  public static final String CARD_TRY_IT = "card_try_it";
  public static final String CARD_LEARN_MORE = "card_learn_more";
  public static final String SIGN_IN_FORM = "card_sign_in_form";
  public static final String TRY_IT = CARD_TRY_IT;
  public static final String LEARN_MORE = CARD_LEARN_MORE;

  private CardUtil() {
  }

  public static void show(View card) {
    card.setVisibility(View.VISIBLE);
  }

  public static void hide(View card) {
    card.setVisibility(View.GONE);
  }

  public static void showCard(View card) {
    show(card);
  }

  public static void hideCard(View card) {
    hide(card);
  }

  /**
   * Slides the visible cards in from the given side, each one stagger ms after the one above.
   * Returns the ms until the last card is in place.
   */
  public static long slideIn(ViewGroup layout, long stagger, ViewAnimationListener listener, SlideDirection from) {
    return slide(layout, stagger, listener, from == SlideDirection.RIGHT ? 1f : -1f, 0f);
  }

  /**
   * Slides the visible cards out to the given side, each one stagger ms after the one above; they
   * stay out. The listener hears each card's animation with that card. Returns the ms until the
   * last card is out.
   */
  public static long slideOut(ViewGroup layout, long stagger, ViewAnimationListener listener, SlideDirection to) {
    return slide(layout, stagger, listener, 0f, to == SlideDirection.LEFT ? -1f : 1f);
  }

  private static long slide(ViewGroup layout, long stagger, final ViewAnimationListener listener, float fromX, float toX) {
    long offset = 0;
    long end = 0;
    for (int i = 0; i < layout.getChildCount(); i++) {
      final View card = layout.getChildAt(i);
      if (card.getVisibility() != View.VISIBLE) {
        continue;
      }
      Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
          Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
      animation.setDuration(ViewAnimations.getDefaultDuration());
      animation.setStartOffset(offset);
      animation.setFillAfter(toX != 0f);
      if (listener != null) {
        animation.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            listener.onAnimationStart(animation, card);
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            listener.onAnimationEnd(animation, card);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
            listener.onAnimationRepeat(animation, card);
          }
        });
      }
      card.startAnimation(animation);
      end = offset + animation.getDuration();
      offset += stagger;
    }
    return end;
  }
}
