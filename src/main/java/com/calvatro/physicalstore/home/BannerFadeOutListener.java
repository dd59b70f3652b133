/*
 * Animation callbacks for the reverse swap. The front area becomes visible as the animation
 * starts, and the detail area is hidden only after it ends, so both overlap while it runs.
 */
package com.calvatro.physicalstore.home;

import android.view.View;
import android.view.animation.Animation;

import com.veltenor.lykit.anim.AnimationAdapter;

class BannerFadeOutListener extends AnimationAdapter {
    final VisitFragment.GoodsViewHolder holder;

    BannerFadeOutListener(VisitFragment.GoodsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        holder.frontArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.detailArea.setVisibility(View.GONE);
    }
}
