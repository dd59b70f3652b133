/*
 * Reads at most nine saved search words, newest timestamp first. It hands them to
 * HistoryTagShowTask through runOnUiThread, because that task adds a fragment, which must happen
 * on the UI thread.
 */
package com.calvatro.physicalstore.home;

import com.calvatro.physicalstore.common.model.SearchInfo;
import com.calvatro.physicalstore.main.LiteOrmDatabase;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

/**
 * 加载历史数据任务
 */
class HistoryLoadTask implements Runnable {

    final SearchUI searchUi;

    HistoryLoadTask(SearchUI searchUi) {
        this.searchUi = searchUi;
    }

    @Override
    public void run() {
        ArrayList<SearchInfo> searches = LiteOrmDatabase.getInstance().query(new QueryBuilder(SearchInfo.class).limit("9").appendOrderDescBy("timestamp"));
        searchUi.runOnUiThread(new HistoryTagShowTask(this, searches));
    }

}
