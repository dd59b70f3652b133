/*
 * Acts only on the keyboard's search action: it hands the trimmed input to the search screen and
 * opens the goods list for that keyword with no category.
 */
package com.calvatro.physicalstore.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calvatro.physicalstore.goods.GoodsListUI;
import com.calvatro.physicalstore.goods.query.GoodsQueryParam;

/**
 * 搜索提交监听器
 */
class SearchSubmitListener implements TextView.OnEditorActionListener {

    final SearchUI searchUi;

    SearchSubmitListener(SearchUI searchUi) {
        this.searchUi = searchUi;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean state;
        // Returning true marks the action as handled; any other action returns false, leaving it
        // to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchUi.search(searchUi.searchInput.getText().toString().trim());
            GoodsListUI.start(searchUi.getContext(), "搜索结果", new GoodsQueryParam(null, searchUi.searchInput.getText().toString().trim()));
            state = true;
        } else {
            state = false;
        }
        return state;
    }

}
