/*
 * Base list fragment that, after the parent's view setup, styles the empty-state helper with the
 * default icon and window background colour.
 */
package com.calvatro.physicalstore.common.ui;

import android.view.View;

import com.veltenor.lykit.base.BaseRecyclerFragment;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.Constants;

public abstract class PSListFragment<T> extends BaseRecyclerFragment implements Constants {

    @Override
    protected void onInitView(View viewRoot) {
        super.onInitView(viewRoot);
        // The helper may be absent, so styling is skipped rather than failing.
        if (getEmptyViewHelper() != null) {
            getEmptyViewHelper()
                    .setIconRes(R.mipmap.icon_default)
                    .setBackgroundColor(R.color.window_bg);
        }
    }
}
