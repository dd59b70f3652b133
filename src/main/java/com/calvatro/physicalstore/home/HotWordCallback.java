/*
 * When the hot-word request succeeds, builds a tag grid fragment from the words and adds it to the
 * search screen's hot-tag container, with the search screen as click listener. On failure it only
 * shows the server message.
 */
package com.calvatro.physicalstore.home;

import android.os.Bundle;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.HotWordInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.fragment.TagGridFragment;

import java.util.List;

/**
 * 热搜标签回调
 */
class HotWordCallback extends ApiListCallback<HotWordInfo> {

    final SearchUI searchUi;

    HotWordCallback(SearchUI searchUi) {
        this.searchUi = searchUi;
    }

    @Override
    public void success(ApiState apiState, String msg, List<HotWordInfo> hotWords) {
        if (apiState == ApiState.SUCCESS) {

            Bundle args = new Bundle();
            // Unlike the history grid, no ArgType argument is put here.
            args.putStringArrayList("ArgTagWordList", HotWordInfo.wordList(hotWords));

            TagGridFragment fragment = (TagGridFragment) android.support.v4.app.Fragment.instantiate(searchUi.getContext(), TagGridFragment.class.getName(), args);
            fragment.setTagClickListener(searchUi);
            // The "-hot" tag keeps this grid apart from the history grid of the same class.
            searchUi.getSupportFragmentManager().beginTransaction().add(R.id.fragment_hot_tag_list, fragment, TagGridFragment.class.getName() + "-hot").commit();

        } else {
            searchUi.showToast(msg);
        }
    }

}
