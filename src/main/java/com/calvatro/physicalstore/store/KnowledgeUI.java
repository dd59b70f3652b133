package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.ConfigType;
import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.common.widget.LinkageView;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.List;

/**
 * 育儿知识: the knowledge articles (ArticleListFragment) under a category menu and a sort menu.
 * A menu's options load from /config/list each time it opens; a pick is posted as a StoreEvent
 * to the list (MenuItemClickListener).
 */
public class KnowledgeUI extends PSActivity implements View.OnClickListener {

    /**
     * Read and written by CategoryListCallback, SortListCallback, MenuItemClickListener and
     * PopupDismissListener in this package.
     */
    List<ConfigInfo> categories;
    List<ConfigInfo> sorts;
    PopupWindow popupWindow;
    TextView menuView;

    private long shopId;

    public static void start(Context context, long shopId) {
        Intent intent = new Intent(context, KnowledgeUI.class);
        intent.putExtra("ArgShopId", shopId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_knowledge);
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        setTitle(R.string.store_knowledge);
        if (intent != null) {
            shopId = intent.getLongExtra("ArgShopId", 0L);
        }
    }

    @Override
    protected void onInitView(View root) {
        super.onInitView(root);
        root.findViewById(R.id.menu_category).setOnClickListener(this);
        root.findViewById(R.id.menu_sort).setOnClickListener(this);

        if (getSupportFragmentManager().findFragmentByTag(ArticleListFragment.class.getName()) == null) {
            Bundle args = new Bundle();
            args.putLong("ArgShopId", shopId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_article_list,
                            Fragment.instantiate(getContext(), ArticleListFragment.class.getName(), args),
                            ArticleListFragment.class.getName())
                    .commit();
        }
    }

    /**
     * Opens the tapped menu's options. A tap while a popup is open only closes it when it is the
     * same menu, and moves to the other menu otherwise.
     */
    @Override
    public void onClick(View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            if (view.equals(menuView)) {
                return;
            }
        }

        menuView = (TextView) view;
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        switch (view.getId()) {
            case R.id.menu_category:
                ApiClient.newInstance().configList(ConfigType.KNOWLEDGE_CLASS, new CategoryListCallback(this));
                break;
            case R.id.menu_sort:
                ApiClient.newInstance().configList(ConfigType.KNOWLEDGE_SORT, new SortListCallback(this));
                break;
        }
    }

    /**
     * Shows the options under the open menu. Nothing shows once the popup was closed meanwhile;
     * an empty list closes it.
     */
    final void showOptions(List<ConfigInfo> options) {
        if (popupWindow == null) {
            return;
        }
        if (ListUtils.isEmpty(options)) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            LinkageView linkageView = new LinkageView(getContext(), options);
            linkageView.setBackgroundColor(Color.parseColor("#4f000000"));
            linkageView.setListener(new MenuItemClickListener(this));
            linkageView.setOnClickListener(new PopupDismissListener(this));
            popupWindow.setContentView(linkageView);
            popupWindow.showAsDropDown(menuView);
        }
    }

    @Override
    protected void onDestroy() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroy();
    }
}
