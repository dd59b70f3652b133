/*
 * Turns a pick in a goods list dropdown into a filter change. The anchor's id selects the filter
 * type, a waiting dialog is shown, and a GoodsFilterEvent with the picked entry's id is posted on
 * the default EventBus. The tapped label then shows the pick's text, and the popup closes and is
 * cleared.
 */
package com.calvatro.physicalstore.goods;

import android.view.View;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.widget.LinkageView;
import com.calvatro.physicalstore.goods.query.GoodsFilterEvent;

import de.greenrobot.event.EventBus;

class MenuItemClickListener implements LinkageView.OnItemClickListener {
    
    final GoodsListUI listUI;
    
    MenuItemClickListener(GoodsListUI goodsList) {
        listUI = goodsList;
    }
    
    @Override
    public void onItemClick(View view, ConfigInfo configInfo) {
        if (listUI.menuAnchor != null) {
            GoodsFilterEvent.FilterType type;
            // An anchor that matches none of the three menus returns at once, leaving the label
            // and popup unchanged.
            switch (listUI.menuAnchor.getId()) {
            case R.id.menu_category:
                type = GoodsFilterEvent.FilterType.CATEGORY_CODE;
                break;
            case R.id.menu_filter:
                type = GoodsFilterEvent.FilterType.FILTER_ID;
                break;
            case R.id.menu_sort:
                type = GoodsFilterEvent.FilterType.SORT_ID;
                break;
            default:
                return;
            }
            
            listUI.showWaitingDialog();
            // A null id, as on the leading entries added for categories and filters, is sent as
            // is.
            EventBus.getDefault().post(
                    new GoodsFilterEvent(listUI, type, configInfo.getId()));
        }
        
        // The label is changed only when both the anchor and the picked entry exist.
        if (listUI.menuAnchor != null && configInfo != null) {
            listUI.menuAnchor.setText(configInfo.getVal());
        }
        
        if (listUI.menuPopup != null) {
            listUI.menuPopup.dismiss();
            listUI.menuPopup = null;
        }
    }
    
}
