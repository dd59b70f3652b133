/*
 * Hides the search screen's soft keyboard whenever the view it is attached to is clicked.
 */
package com.calvatro.physicalstore.home;

import android.view.View;

import com.veltenor.lykit.ui.ActivityChecker;

/**
 * 搜索栏点击监听
 */
class SearchClickListener implements View.OnClickListener {

    final SearchUI searchUi;

    SearchClickListener(SearchUI searchUi) {
        this.searchUi = searchUi;
    }

    @Override
    public void onClick(View view) {
        ActivityChecker.hideSoftInput(searchUi);
    }

}
