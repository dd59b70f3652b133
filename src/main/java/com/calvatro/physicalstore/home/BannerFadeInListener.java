/*
 * Animation callbacks that swap a goods card from its front area to its detail area. The detail
 * area appears as the animation starts, and the front area is hidden only once it ends, so both
 * show during the animation.
 */
package com.calvatro.physicalstore.home;

import android.view.View;
import android.view.animation.Animation;

import com.veltenor.lykit.anim.AnimationAdapter;

class BannerFadeInListener extends AnimationAdapter {
    final VisitFragment.GoodsViewHolder holder;

    BannerFadeInListener(VisitFragment.GoodsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        holder.detailArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.frontArea.setVisibility(View.GONE);
    }
}
