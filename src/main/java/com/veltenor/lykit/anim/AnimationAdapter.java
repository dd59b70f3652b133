/*
 * Empty Animation.AnimationListener, so a listener can override only the callbacks it needs.
 */
package com.veltenor.lykit.anim;

import android.view.animation.Animation;

public class AnimationAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
