/*
 * Handles a pick in a mall menu. It maps the open menu to a filter type, shows a waiting dialog
 * and posts the picked id on the default EventBus with the mall as source. It then labels the menu
 * with the pick and closes the popup.
 */
package com.calvatro.physicalstore.home;

import android.view.View;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.widget.LinkageView;
import com.calvatro.physicalstore.goods.query.GoodsFilterEvent;
import com.calvatro.physicalstore.goods.query.GoodsFilterEvent.FilterType;

class MenuItemClickListener implements LinkageView.OnItemClickListener {
    final MallFragment mall;

    MenuItemClickListener(MallFragment mall) {
        this.mall = mall;
    }

    @Override
    public void onItemClick(View row, ConfigInfo item) {
        if (mall.selectedMenu != null) {
            FilterType type;

            switch (mall.selectedMenu.getId()) {
                case R.id.menu_category:
                    type = FilterType.CATEGORY_CODE;
                    break;
                case R.id.menu_filter:
                    type = FilterType.FILTER_ID;
                    break;
                case R.id.menu_sort:
                    type = FilterType.SORT_ID;
                    break;
                // An unknown menu id returns at once, so no event is posted, the label is
                // unchanged and the popup stays open.
                default:
                    return;
            }

            mall.showWaitingDialog();
            de.greenrobot.event.EventBus.getDefault().post(new GoodsFilterEvent(mall, type, item.getId()));
        }

        // The menu's label becomes the picked row's text; picking a catch-all row shows that row's
        // own text.
        if (mall.selectedMenu != null && item != null) {
            mall.selectedMenu.setText(item.getVal());
        }

        if (mall.menuPopup != null) {
            mall.menuPopup.dismiss();
            mall.menuPopup = null;
        }
    }
}
