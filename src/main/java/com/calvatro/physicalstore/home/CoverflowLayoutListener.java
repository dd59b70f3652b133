/*
 * After each layout of the carousel's goods list, shrinks the side cards to 90% so the centre card
 * stands out before any scroll has adjusted the scales.
 */
package com.calvatro.physicalstore.home;

import android.view.View;

class CoverflowLayoutListener implements View.OnLayoutChangeListener {
    final VisitFragment carousel;

    CoverflowLayoutListener(VisitFragment carousel) {
        this.carousel = carousel;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // With fewer than three children only one neighbour is on screen, and which child it is
        // depends on whether the first item is current.
        if (carousel.goodsList.getChildCount() < 3) {
            if (carousel.goodsList.getChildAt(1) != null) {
                // At position 0, child 1 is scaled as the neighbour; at any other position, child
                // 0 is taken as the neighbour.
                if (carousel.goodsList.getCurrentPosition() == 0) {
                    View sideCard = carousel.goodsList.getChildAt(1);
                    sideCard.setScaleY(0.9f);
                    sideCard.setScaleX(0.9f);
                } else {
                    View sideCard = carousel.goodsList.getChildAt(0);
                    sideCard.setScaleY(0.9f);
                    sideCard.setScaleX(0.9f);
                }
            }
        } else {
            // With three or more children, children 0 and 2 are scaled as the left and right
            // neighbours, and child 1 and any later children are left untouched.
            if (carousel.goodsList.getChildAt(0) != null) {
                View leftCard = carousel.goodsList.getChildAt(0);
                leftCard.setScaleY(0.9f);
                leftCard.setScaleX(0.9f);
            }

            if (carousel.goodsList.getChildAt(2) != null) {
                View rightCard = carousel.goodsList.getChildAt(2);
                rightCard.setScaleY(0.9f);
                rightCard.setScaleX(0.9f);
            }
        }
    }
}
