/*
 * Mall tab with three drop-down menus (category, filter and sort), shortcuts to search, location
 * and the cart, and a child goods list fragment. Tapping a menu creates an empty popup in
 * menuPopup and requests that menu's options. The matching callback fills the popup through
 * showLinkage, and picking an option posts a GoodsFilterEvent for the goods list. menuPopup and
 * selectedMenu are shared with those callbacks and listeners: a null menuPopup means no menu is
 * open or pending, and each close here also sets it back to null.
 */
package com.calvatro.physicalstore.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.ConfigType;
import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.ui.PSFragment;
import com.calvatro.physicalstore.common.widget.LinkageView;
import com.calvatro.physicalstore.customer.MyCartUI;
import com.calvatro.physicalstore.fragment.GoodsListFragment;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.List;

public class MallFragment extends PSFragment implements View.OnClickListener {

    /**
     * Option lists from the last successful responses; the category and filter lists get a
     * catch-all row with a null id at the front.
     */
    List<ConfigInfo> categories;
    List<ConfigInfo> filters;
    List<ConfigInfo> sorts;

    /**
     * Popup of the menu that is open or still waiting for its options; null when there is none.
     */
    PopupWindow menuPopup;
    /**
     * The menu view the popup drops down from, whose text is replaced by the picked option.
     */
    TextView selectedMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_mall);
        // Retained across configuration changes, so the loaded lists survive rotation.
        setRetainInstance(true);
    }

    /** An open or pending menu belongs to the old screen, so it closes with its view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);

        contentView.findViewById(R.id.menu_category).setOnClickListener(this);
        contentView.findViewById(R.id.menu_filter).setOnClickListener(this);
        contentView.findViewById(R.id.menu_sort).setOnClickListener(this);
        contentView.findViewById(R.id.tv_location).setOnClickListener(this);
        contentView.findViewById(R.id.tv_search).setOnClickListener(this);
        contentView.findViewById(R.id.iv_cart).setOnClickListener(this);

        Bundle args = new Bundle();
        // Asks the goods list to show its banner; the list is added with its class name as the
        // fragment tag.
        args.putBoolean("ArgNeedBanner", true);

        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_goods_list,
                        Fragment.instantiate(getActivity(), GoodsListFragment.class.getName(), args),
                        GoodsListFragment.class.getName())
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_category:
            case R.id.menu_filter:
            case R.id.menu_sort:
                showMenu(v);
                break;
            case R.id.tv_search:
                SearchUI.start(getActivity());
                break;
            case R.id.tv_location:
                showToast("目前只支持重庆地区");
                break;
            case R.id.iv_cart:
                MyCartUI.start(getActivity());
                break;
        }
    }

    /**
     * A tap on the menu that is already open or loading only closes it. A tap on another menu
     * closes the current one and opens the new one.
     */
    private void showMenu(View menu) {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;

            if (menu.equals(selectedMenu)) {
                return;
            }
        }

        selectedMenu = (TextView) menu;

        // The popup is created before its content exists, so a callback can tell from a non-null
        // menuPopup that the request is still wanted.
        menuPopup = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        switch (menu.getId()) {
            case R.id.menu_category:
                loadCategories();
                break;
            case R.id.menu_filter:
                loadFilters();
                break;
            case R.id.menu_sort:
                loadSorts();
                break;
        }
    }

    /**
     * Each load sends its request only while a popup is pending; the response arrives in the
     * matching callback.
     */
    private void loadCategories() {
        if (menuPopup != null) {
            ApiClient.newInstance().configList(ConfigType.GOODS_CLASS, new CategoryCallback(this));
        }
    }

    private void loadFilters() {
        if (menuPopup != null) {
            ApiClient.newInstance().configList(ConfigType.GOOD_FILTER, new FilterCallback(this));
        }
    }

    private void loadSorts() {
        if (menuPopup != null) {
            ApiClient.newInstance().configList(ConfigType.GOOD_SORT, new SortCallback(this));
        }
    }

    /**
     * If the popup was closed while the request ran, menuPopup is null and the result is ignored.
     * An empty list closes the pending popup instead of showing a blank menu.
     */
    void showLinkage(List<ConfigInfo> items) {
        if (menuPopup != null) {
            if (ListUtils.isEmpty(items)) {
                menuPopup.dismiss();
                menuPopup = null;
            } else {
                LinkageView linkage = new LinkageView(getActivity(), items);
                // Translucent black fills the rest of the full-screen popup, and tapping it closes
                // the menu through MenuDismissListener.
                linkage.setBackgroundColor(Color.parseColor("#4f000000"));
                linkage.setListener(new MenuItemClickListener(this));
                linkage.setOnClickListener(new MenuDismissListener(this));

                menuPopup.setContentView(linkage);
                menuPopup.showAsDropDown(selectedMenu);
            }
        }
    }
}
