/*
 * Search screen with a keyword box in the action bar. When data loading starts, it runs a history
 * load on the thread pool and requests hot words from the server. A tag tap saves the word in the
 * background through search and opens the goods list with the word as keyword and no shop id.
 * Keyboard submits go to SearchSubmitListener, and background taps go to SearchClickListener.
 */
package com.calvatro.physicalstore.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veltenor.lykit.ui.ActivityChecker;
import com.veltenor.lykit.util.ThreadPool;
import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.util.StringUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.HotWordType;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.fragment.TagGridFragment;
import com.calvatro.physicalstore.goods.GoodsListUI;
import com.calvatro.physicalstore.goods.query.GoodsQueryParam;
import com.calvatro.physicalstore.main.ApiClient;

public class SearchUI extends PSActivity implements TagGridFragment.TagClickListener {

    EditText searchInput;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchUI.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_search);
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);

        // Without a support action bar no search box is set up, and searchInput stays null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(R.layout.search_bar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);

            searchInput = (EditText) getSupportActionBar().getCustomView();
            // The box gets a fixed size of 250 by 32 dp, converted to pixels for its layout
            // params.
            searchInput.getLayoutParams().width = (int) DensityUtils.dpToPx(getContext(), 250);
            searchInput.getLayoutParams().height = (int) DensityUtils.dpToPx(getContext(), 32);

            searchInput.requestFocus();
            searchInput.setOnEditorActionListener(new SearchSubmitListener(this));
        }

        contentView.setOnClickListener(new SearchClickListener(this));
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);

        ThreadPool.execute(new HistoryLoadTask(this));
        ApiClient.newInstance().hotWordList(HotWordType.GOODS, new HotWordCallback(this));
    }

    /**
     * Only saves the keyword on the thread pool; opening the results is up to the caller.
     */
    void search(String keyword) {
        ThreadPool.execute(new SaveSearchWordTask(this, keyword));
    }

    @Override
    public void onTagClick(final View tag, String text) {
        // Empty tag text is ignored, so nothing is saved or opened.
        if (!StringUtils.isEmpty(text)) {
            search(text);
            GoodsListUI.start(getContext(), "搜索结果", new GoodsQueryParam(null, text));
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Hides the soft keyboard as the screen closes.
        ActivityChecker.hideSoftInput(this);
    }
}
