/*
 * Base screen for activities: after the parent's view setup, the toolbar gets a back icon whose
 * click finishes the activity, and the root view is then handed to WindowHelper for the window
 * background.
 */
package com.calvatro.physicalstore.common.ui;

import android.view.View;

import com.veltenor.lykit.base.BaseActivity;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.Constants;
import com.calvatro.physicalstore.common.helper.WindowHelper;

public abstract class PSActivity extends BaseActivity implements Constants{

    @Override
    protected void onInitView(View viewRoot){
        super.onInitView(viewRoot);
        getToolbar().setNavigationIcon(R.mipmap.btn_back);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        WindowHelper.setWindowBackgroundColor(viewRoot);
    }

}
