/*
 * Forwards a debounced click on a banner image to the fragment's listener, using the position
 * createItemView stored in the view's tag.
 */
package com.veltenor.lykit.base;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;

class BannerItemClickListener extends DebouncedClickListener {

    final BannerFragment fragment;

    BannerItemClickListener(BannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        int index = (Integer) v.getTag();
        if (fragment.listener != null) {
            fragment.listener.onBannerClick(index);
        }
    }
}
