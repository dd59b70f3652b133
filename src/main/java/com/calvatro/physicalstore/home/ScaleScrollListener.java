/*
 * Rescales the carousel cards on every scroll, so the card at the centre is full size and cards
 * further away shrink toward 90%.
 */
package com.calvatro.physicalstore.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ScaleScrollListener extends RecyclerView.OnScrollListener {
    final VisitFragment carousel;

    ScaleScrollListener(VisitFragment carousel) {
        this.carousel = carousel;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {/* do nothing */}

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = carousel.goodsList.getChildCount();
        if (count == 0) {
            return;
        }
        int width = carousel.goodsList.getChildAt(0).getWidth();
        // padding is the left edge a card has when it is centred; for example, a 1000-wide list
        // with 800-wide cards gives 100.
        int padding = (carousel.goodsList.getWidth() - width) / 2;

        for (int i = 0; i < count; i++) {
            View v = recyclerView.getChildAt(i);
            //判断当前位置属于左边还是右边,默认是右边
            float left = 0, right = 0;
            // On the left side, left grows from 0 at the centre to 1 one card width further left,
            // so the scale falls from 1 to 0.9. For example, a left edge of -300 with padding 100
            // and width 800 gives left 0.5 and scale 0.95.
            if (v.getLeft() <= padding) {//在中间位置和左边
                //左边
                if (v.getLeft() >= padding - v.getWidth()) {
                    left = (padding - v.getLeft()) * 1.0f / v.getWidth();
                } else {
                    //最左
                    left = 1;
                }
                v.setScaleY(1 - left * 0.1f);//y方向缩放
                v.setScaleX(1 - left * 0.1f);//x方向缩放
            } else {//右边
                // On the right side, right is the distance from the card's left edge to the list
                // width minus padding, in card widths. For example, list width 1000, padding 100,
                // card left 500 and card width 800 give right 0.5 and scale 0.95; a card past that
                // point gets 0.9.
                if (v.getLeft() <= recyclerView.getWidth() - padding) {
                    right = (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth();
                } else {
                    right = 0;
                }
                v.setScaleY(right * 0.1f + 0.9f);//y方向缩放
                v.setScaleX(right * 0.1f + 0.9f);//x方向缩放
            }
        }
    }
}
