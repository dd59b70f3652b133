/*
 * Runs on the UI thread with the words loaded by HistoryLoadTask. It turns them into a
 * history-type tag grid fragment and adds that fragment to the search screen's history container.
 */
package com.calvatro.physicalstore.home;

import android.os.Bundle;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.SearchInfo;
import com.calvatro.physicalstore.fragment.TagGridFragment;
import com.calvatro.physicalstore.fragment.event.SearchEvent;

import java.util.List;

/**
 * 历史标签显示
 */
class HistoryTagShowTask implements Runnable {

    final HistoryLoadTask task;
    final List<SearchInfo> words;

    HistoryTagShowTask(HistoryLoadTask task, List<SearchInfo> words) {
        this.task = task;
        this.words = words;
    }

    @Override
    public void run() {
        Bundle args = new Bundle();
        args.putStringArrayList("ArgTagWordList", SearchInfo.wordList(words));
        args.putSerializable("ArgType", SearchEvent.SearchType.HISTORY);

        // Words and type travel as fragment arguments through Fragment.instantiate, so the grid
        // keeps them if it is re-created; the search screen receives the tag clicks.
        TagGridFragment fragment = (TagGridFragment) android.support.v4.app.Fragment.instantiate(task.searchUi.getContext(), TagGridFragment.class.getName(), args);
        fragment.setTagClickListener(task.searchUi);
        // The "-history" tag tells this grid apart from the hot-word grid, which uses the same
        // class.
        task.searchUi.getSupportFragmentManager().beginTransaction().add(R.id.fragment_search_tag_list, fragment, TagGridFragment.class.getName() + "-history").commit();
    }

}
