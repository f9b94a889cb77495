/*
 * Slides the attached view off the bottom of a CoordinatorLayout on a forward nested scroll
 * (positive dy) and back on a backward one, animating translationY over 100 ms. While the view is
 * shown, the coordinator's first child gets bottom padding equal to the view's height so content
 * is not hidden behind it; hiding drops that padding to zero. The showing and hiding flags block a
 * second start of the same animation, and a cancelled animation starts the opposite one.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.behavior;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class FooterBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Each is true only while its animation runs; the listeners clear it on end or cancel.
     */
    private boolean showing;
    private boolean hiding;
    /**
     * Scroll distance summed in the current direction; reset to zero when the direction flips.
     */
    private int totalDy;

    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted; returning false means no pre-scroll calls for
        // this child.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Example: totalDy is 30 and dy is -5; the running animation is cancelled, totalDy resets,
        // then becomes -5. Cancelling a running hide starts show through its cancel listener.
        if ((dy > 0 && totalDy < 0) || (dy < 0 && totalDy > 0)) {
            child.animate().cancel();
            totalDy = 0;
        }

        totalDy += dy;
        final View footer = coordinatorLayout.getChildAt(0);

        // Hides only after scrolling past the view's own height, e.g. more than 100 px for a 100
        // px view; shows on any negative total while the view is GONE.
        if (totalDy > child.getHeight() && child.getVisibility() == View.VISIBLE && !hiding) {
            hide(child, footer);
        } else if (totalDy < 0 && child.getVisibility() == View.GONE && !showing) {
            show(child, footer);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        // Unlike the overload above, reacts to any nonzero dy at once, with no running total and
        // no visibility check.
        final View footer = coordinatorLayout.getChildAt(0);

        if (dy > 0 && !hiding) {
            hide(child, footer);
        } else if (dy < 0 && !showing) {
            show(child, footer);
        }
    }

    /**
     * Translates the view down by its full height, so it ends just below the bottom edge.
     */
    private void hide(final View view, final View footer) {
        hiding = true;
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight())
                .setInterpolator(interpolator).setDuration(100);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hiding = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // An interrupted hide reverts by showing again unless a show is already running.
                hiding = false;
                if (!showing) {
                    show(view, footer);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Padding is cleared before the slide starts, so content can extend under the departing
        // view.
        footer.setPadding(0, 0, 0, 0);
        animator.start();
    }

    private void show(final View view, final View footer) {
        showing = true;
        ViewPropertyAnimator animator = view.animate().translationY(0)
                .setInterpolator(interpolator).setDuration(100);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showing = false;
                if (!hiding) {
                    hide(view, footer);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Bottom padding equals the view's height so the last content sits above the returning
        // view.
        footer.setPadding(0, 0, 0, view.getHeight());
        animator.start();
    }

    /**
     * One instance shared by every behavior for both directions.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    private void translateTo(final View view, int y, final int paddingBottom) {
        hiding = true;
        ViewPropertyAnimator animator = view.animate().translationY(y)
                .setInterpolator(interpolator).setDuration(50);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setPadding(0, 0, 0, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setPadding(0, 0, 0, paddingBottom);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
