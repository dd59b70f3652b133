package com.calvatro.physicalstore.home;

import android.view.View;

/**
 * After layout, shrinks the side items to 0.9, so that before any scroll only the centre item is
 * at full size.
 */
class CoverflowLayoutListener implements View.OnLayoutChangeListener {
    final VisitFragment carousel;

    CoverflowLayoutListener(VisitFragment carousel) {
        this.carousel = carousel;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (carousel.goodsList.getChildCount() < 3) {
            if (carousel.goodsList.getChildAt(1) != null) {
                // With only two children, the one to shrink depends on the current end; at
                // position 0 the second child is the side item.
                if (carousel.goodsList.getCurrentPosition() == 0) {
                    View v1 = carousel.goodsList.getChildAt(1);
                    v1.setScaleY(0.9f);
                    v1.setScaleX(0.9f);
                } else {
                    View v1 = carousel.goodsList.getChildAt(0);
                    v1.setScaleY(0.9f);
                    v1.setScaleX(0.9f);
                }
            }
        } else {
            // With three or more children, children 0 and 2 are taken to flank the centred child
            // 1.
            if (carousel.goodsList.getChildAt(0) != null) {
                View v0 = carousel.goodsList.getChildAt(0);
                v0.setScaleY(0.9f);
                v0.setScaleX(0.9f);
            }

            if (carousel.goodsList.getChildAt(2) != null) {
                View v2 = carousel.goodsList.getChildAt(2);
                v2.setScaleY(0.9f);
                v2.setScaleX(0.9f);
            }
        }
    }
}
