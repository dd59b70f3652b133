/*
 * Lists goods for a query passed in the intent and offers category, filter and sort dropdowns
 * above the list fragment. A tap creates the popup, then requests that menu's entries. The
 * matching load callback shows them through showDropdown, and MenuItemClickListener handles the
 * pick. menuPopup and menuAnchor are shared with those helper classes: a null menuPopup means no
 * menu is open or waiting, and showDropdown and the failure paths check it before touching the
 * popup.
 */
package com.calvatro.physicalstore.goods;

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
import com.calvatro.physicalstore.fragment.GoodsListFragment;
import com.calvatro.physicalstore.goods.query.GoodsQueryParam;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.List;

/**
 * 商品列表.
 */
public class GoodsListUI extends PSActivity implements View.OnClickListener {
    
    private static final String ARG_TITLE = "ArgTitle";
    
    private static final String ARG_GOODS_QUERY_PARAM =
            "ArgGoodsQueryParam";
    
    /**
     * Passed unchanged to GoodsListFragment as its argument.
     */
    private GoodsQueryParam queryParam;
    
    /**
     * Last loaded entries for each menu, set by the load callbacks; categories and filters carry
     * an extra leading entry with a null id.
     */
    List<ConfigInfo> categories;
    
    List<ConfigInfo> filters;
    
    List<ConfigInfo> sorts;
    
    /**
     * Popup for the menu that is open or loading. It is created before the request, so a reply
     * that arrives after the menu was closed finds null and shows nothing.
     */
    PopupWindow menuPopup;
    
    /**
     * The menu label last tapped. Its id tells MenuItemClickListener which filter type a pick
     * sets, and the pick's text is written into it.
     */
    TextView menuAnchor;
    
    /**
     * 启动入口.
     *
     * @param context Context
     * @param title window title
     * @param queryParam 商品查询参数
     */
    public static void start(Context context, String title,
            GoodsQueryParam queryParam) {
        Intent intent = new Intent(context, GoodsListUI.class);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_GOODS_QUERY_PARAM, queryParam);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_goods_list);
    }
    
    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            setTitle(intent.getStringExtra(ARG_TITLE));
            queryParam = (GoodsQueryParam) intent.getSerializableExtra(
                    ARG_GOODS_QUERY_PARAM);
        }
    }
    
    @Override
    protected void onInitView(View root) {
        super.onInitView(root);
        
        root.findViewById(R.id.menu_category).setOnClickListener(this);
        root.findViewById(R.id.menu_filter).setOnClickListener(this);
        root.findViewById(R.id.menu_sort).setOnClickListener(this);
        
        Bundle args = new Bundle();
        // The fragment receives the query under the same key that the intent extra used.
        args.putSerializable(ARG_GOODS_QUERY_PARAM, queryParam);
        // replace rather than add, so a second call swaps in a fresh fragment instead of stacking
        // another one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_goods_list,
                        Fragment.instantiate(
                                getContext(),
                                GoodsListFragment.class.getName(),
                                args),
                                GoodsListFragment.class.getName()).commit();
        
    }
    
    @Override
    public void onClick(View view) {
        // Closing the open popup first keeps at most one menu in existence at a time.
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
            
            if (view.equals(menuAnchor)) {
                // 再次点击同一菜单时只关闭弹窗
                return;
            }
        }
        
        // The anchor is recorded before the request so the reply and the later pick are tied to
        // this menu.
        menuAnchor = (TextView) view;
        // The popup fills the screen but stays hidden until showDropdown gives it content.
        menuPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        switch (view.getId()) {
        case R.id.menu_category:
            showCategoryMenu();
            break;
        case R.id.menu_sort:
            showSortMenu();
            break;
        case R.id.menu_filter:
            showFilterMenu();
            break;
        }
    }
    
    /**
     * 显示分类菜单.
     */
    private void showCategoryMenu() {
        // The request is sent only while a popup is waiting for it; the sort and filter menus
        // below use the same guard.
        if (menuPopup != null) {
            ApiClient.newInstance().configList(ConfigType.GOODS_CLASS,
                    new CategoryLoadCallback(this));
        }
    }
    
    /**
     * 显示排序菜单.
     */
    private void showSortMenu() {
        if (menuPopup != null) {
            ApiClient.newInstance().configList(ConfigType.GOOD_SORT,
                 new SortLoadCallback(this));
        }
    }
    
    /**
     * 显示筛选菜单.
     */
    private void showFilterMenu() {
        if (menuPopup != null) {
            ApiClient.newInstance().configList(ConfigType.GOOD_FILTER,
                   new FilterLoadCallback(this));
        }
    }
    
    final void showDropdown(List<ConfigInfo> datas) {
        if (menuPopup != null) {
            // A null or empty list closes the waiting popup without showing anything and clears
            // it, so the next tap opens a fresh one.
            if (ListUtils.isEmpty(datas)) {
                menuPopup.dismiss();
                menuPopup = null;
            } else {
                // A new view is built for each reply, and its item picks go to
                // MenuItemClickListener.
                LinkageView linkageView = new LinkageView(getContext(), datas);
                linkageView.setBackgroundColor(Color.parseColor("#4f000000"));
                linkageView.setListener(new MenuItemClickListener(this));
                // Tapping the backdrop closes the menu without making a pick.
                linkageView.setOnClickListener(new GoodsListDismissListener(this));
                menuPopup.setContentView(linkageView);
                // The menu drops down below the tapped label.
                menuPopup.showAsDropDown(menuAnchor);
            }
        }
    }
    
}
