/*
 * Plays short view animations and builds layout animations for a ViewGroup, with zoom in and out,
 * slides from above or below, and a vertical collapse. Each start method keeps its built set and
 * animation in the static animationSet and currentAnimation fields, and the slide methods also
 * keep offsetY. So every call overwrites what the previous call left there, on any view. The
 * factory methods return new objects and do not touch these fields. A string decoder is kept
 * alongside them.
 */
package wings.ui.anim;

import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

	/**
	 * Divisor that turns a view's pixel height into the slide distance, measured in fractions of
	 * the view's own height.
	 */
	public static final int REFERENCE_HEIGHT = 900;
	public static AnimationSet animationSet;
	public static Animation currentAnimation;
	public static float offsetY;

	
	/**
	 * Scales from 1.0 to 1.3 around the view's center over 300 ms. With fillAfter false, the view
	 * snaps back to normal size when the animation ends.
	 */
	public static void zoomIn(ViewGroup target) {
		animationSet = new AnimationSet(true);
		currentAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF,
				0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		currentAnimation.setFillAfter(false);
		currentAnimation.setDuration(300);
		currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.addAnimation(currentAnimation);
		target.startAnimation(animationSet);
	}

	/**
	 * Each child fades in while sliding down from one full own height above its place. The 0.5
	 * delay makes each child start half an animation duration after the previous one.
	 */
	public static LayoutAnimationController createFadeSlideLayout(int fadeDuration, int slideDuration) {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(fadeDuration); set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, +0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(slideDuration); set.addAnimation(animation);

		return new LayoutAnimationController(set, 0.5f);
	}

	public static void slideInFromTop(ViewGroup target) {
		// The int height is divided by a float, so the result keeps its fraction. A 450 px view
		// gives 0.5, so it starts half its own height above its place.
		offsetY = (target.getHeight() / (float) REFERENCE_HEIGHT);
		animationSet = new AnimationSet(true);
		currentAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, +0.0f,
				Animation.RELATIVE_TO_SELF, -offsetY, Animation.RELATIVE_TO_SELF, 0.0f);
		currentAnimation.setDuration(300); animationSet.addAnimation(currentAnimation);
		target.startAnimation(animationSet);
	}

	/**
	 * Mirrors slideInFromTop with a positive offset, so the view starts below its place and moves
	 * up.
	 */
	public static void slideInFromBottom(ViewGroup target) {
		offsetY = (target.getHeight() / (float) REFERENCE_HEIGHT);
		animationSet = new AnimationSet(true);
		currentAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, +0.0f,
				Animation.RELATIVE_TO_SELF, +offsetY, Animation.RELATIVE_TO_SELF, 0.0f);
		currentAnimation.setDuration(300); animationSet.addAnimation(currentAnimation);
		target.startAnimation(animationSet);
	}

	public static void zoomOut(ViewGroup target) {
		animationSet = new AnimationSet(true);
		currentAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF,
				0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		currentAnimation.setFillAfter(false);
		currentAnimation.setDuration(300);
		currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.addAnimation(currentAnimation);
		target.startAnimation(animationSet);
	}

	/**
	 * Keeps the width and shrinks the height from 100% to 30% over 300 ms. Because fillAfter is
	 * false, the view returns to full size at the end.
	 */
	public static void collapse(ViewGroup target) {
		animationSet = new AnimationSet(true);
		currentAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.3f,
				ScaleAnimation.RELATIVE_TO_SELF, 1.0f,
				-1, 1.0f);
		currentAnimation.setDuration(300);
		currentAnimation.setFillAfter(false);
		currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.addAnimation(currentAnimation);
		target.startAnimation(animationSet);
	}

	/**
	 * Has the same scale and timing as zoomOut, but returns the animation unstarted so the caller
	 * chooses the target.
	 */
	public static Animation createZoomOutAnimation() {
		Animation animation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(false);
		animation.setDuration(300);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		return animation;
	}

	/**
	 * Uses a 50 ms fade and a 100 ms slide for each child.
	 */
	public static LayoutAnimationController createDefaultLayoutAnimation() {
		return createFadeSlideLayout(50, 100);
	}

	// Decodes from the end, XOR-ing characters alternately with two keys
	public static String decodeString(String encoded) {
		int length = encoded.length();
		char[] decoded = new char[length];
		// The last index is XORed with 0x65, and the keys alternate going backward. For length 3,
		// index 2 uses 0x65, index 1 uses 0x48 and index 0 uses 0x65 again. XOR undoes itself, so
		// the same routine also encodes.
		int i = length - 1;
		while (i >= 0) {
			decoded[i] = (char) (encoded.charAt(i) ^ 0x65);
			if (--i < 0) break;
			decoded[i] = (char) (encoded.charAt(i) ^ 0x48);
			i--;
		}
		return new String(decoded);
	}


}
