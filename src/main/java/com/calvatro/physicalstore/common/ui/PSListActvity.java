/*
 * Base list activity: after the parent's view setup, it makes the toolbar's back icon finish the
 * activity, gives the empty-state helper the default icon and window background colour, and passes
 * the root view to WindowHelper.
 */
package com.calvatro.physicalstore.common.ui;

import android.view.View;

import com.veltenor.lykit.base.BaseListActivity;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.Constants;
import com.calvatro.physicalstore.common.helper.WindowHelper;

public abstract class PSListActvity extends BaseListActivity implements Constants {

    @Override
    protected void onInitView(View viewRoot) {
        super.onInitView(viewRoot);
        // Toolbar and empty helper are each null-checked, so a list layout without either still
        // gets through setup.
        if (getToolbar() != null) {
            getToolbar().setNavigationIcon(R.mipmap.btn_back);
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (getEmptyViewHelper() != null) {
            getEmptyViewHelper()
                    .setIconRes(R.mipmap.icon_default)
                    .setBackgroundColor(R.color.window_bg);
        }
        WindowHelper.setWindowBackgroundColor(viewRoot);
    }
}
