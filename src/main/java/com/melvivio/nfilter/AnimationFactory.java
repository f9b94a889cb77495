/*
 * Lazily creates one shared factory that builds 200 ms translate animations sized relative to the
 * animated view itself, moving diagonally between its own place and one full width right plus one
 * full height down.
 */
package com.melvivio.nfilter;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

    private static AnimationFactory instance;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public synchronized static AnimationFactory getInstance() {
        if(instance == null)
            instance = new AnimationFactory();
        return instance;
    }

    public Animation createSlideInFromRightAnimation() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,  1.0f,  Animation.RELATIVE_TO_SELF,  0.0f,
                Animation.RELATIVE_TO_SELF,  1.0f,  Animation.RELATIVE_TO_SELF,   0.0f);
        // Fill-after keeps the view at the end position once the animation finishes instead of
        // snapping back.
        animation.setFillAfter(true);
        animation.setDuration(200);
        return animation;
    }

    public Animation createSlideOutToRightAnimation() {
        // The reverse of the slide-in: it starts at the view's own place and ends one width right
        // and one height down.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,  0.0f,  Animation.RELATIVE_TO_SELF,  1.0f,
                Animation.RELATIVE_TO_SELF,  0.0f,  Animation.RELATIVE_TO_SELF,   1.0f);
        animation.setFillAfter(true);
        animation.setDuration(200);
        return animation;
    }

}
