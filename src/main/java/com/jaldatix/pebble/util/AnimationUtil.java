/*
 * Builds a looping pulse animator, and dims or restores a button with view alpha animations.
 */
package com.jaldatix.pebble.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationUtil {

    /**
     * The animator is returned unstarted, so the caller must start() it and later cancel() it,
     * because it repeats forever. After a 500 ms first delay, each 1000 ms cycle grows the view to
     * 2x wide and 3x tall while fading it to alpha 0, then jumps back to the start values.
     */
    public static ObjectAnimator buildPulseAnimation(View v){

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX",2);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY",3);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha",0f);
        final ObjectAnimator pulseAnimation = ObjectAnimator.ofPropertyValuesHolder(v,pvhX,pvhY,pvhA);
        pulseAnimation.setStartDelay(500);
        pulseAnimation.setDuration(1000);
        pulseAnimation.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimation.setRepeatMode(ValueAnimator.RESTART);
        return pulseAnimation;
    }

    public static void animateButtonInactive(View btn){

        // fillAfter keeps the button drawn at 0.4 once the animation ends.
        AlphaAnimation clickIn = new AlphaAnimation(1.0f, 0.4F);
        clickIn.setFillAfter(true);
        btn.startAnimation(clickIn);
    }

    public static void animateButtonActive(View btn){

        AlphaAnimation clickIn = new AlphaAnimation(0.4f, 1.0F);
        clickIn.setFillAfter(true);
        btn.startAnimation(clickIn);
    }
}
