/*
 * Stores a search word with the current time, re-reads the nine newest saved words and posts them
 * on EventBus as a HISTORY SearchEvent, so subscribers get the updated list without querying it
 * themselves.
 */
package com.calvatro.physicalstore.home;

import com.calvatro.physicalstore.common.model.SearchInfo;
import com.calvatro.physicalstore.fragment.event.SearchEvent;
import com.calvatro.physicalstore.main.LiteOrmDatabase;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

/**
 * 保存搜索关键字
 */
class SaveSearchWordTask implements Runnable {

    final SearchUI searchUi;
    final String word;

    SaveSearchWordTask(SearchUI searchUi, String word) {
        this.searchUi = searchUi;
        this.word = word;
    }

    @Override
    public void run() {
        SearchInfo searchInfo = new SearchInfo();
        searchInfo.setWord(word);
        searchInfo.setTimestamp(System.currentTimeMillis());
        LiteOrmDatabase.getInstance().save(searchInfo);

        // This is the same query as in HistoryLoadTask, so the posted list matches the history
        // grid's contents, now including the word just saved.
        ArrayList<SearchInfo> searches = LiteOrmDatabase.getInstance().query(new QueryBuilder(SearchInfo.class).limit("9").appendOrderDescBy("timestamp"));
        de.greenrobot.event.EventBus.getDefault().post(new SearchEvent(SearchEvent.SearchType.HISTORY, SearchInfo.wordList(searches)));
    }

}
