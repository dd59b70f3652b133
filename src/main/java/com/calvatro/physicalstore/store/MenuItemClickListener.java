/*
 * Handles a choice in the knowledge screen's option list. The id of the open menu view picks the
 * category or sort event type. It then shows the waiting dialog and posts a StoreEvent with the
 * chosen id, which makes ArticleListFragment refresh. Finally it writes the chosen label onto the
 * menu view and dismisses the popup.
 */
package com.calvatro.physicalstore.store;

import android.view.View;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.widget.LinkageView;
import com.calvatro.physicalstore.store.StoreEvents.StoreEvent;

import de.greenrobot.event.EventBus;

class MenuItemClickListener implements LinkageView.OnItemClickListener {

    final KnowledgeUI ui;

    MenuItemClickListener(KnowledgeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onItemClick(View itemView, ConfigInfo info) {
        if (ui.menuView != null) {
            StoreEvent.StoreEventType type;
            switch (ui.menuView.getId()) {
                case R.id.menu_category:
                    type = StoreEvent.StoreEventType.CATEGOTY_CLASS;
                    break;
                case R.id.menu_sort:
                    type = StoreEvent.StoreEventType.SORT_ID;
                    break;
                default:
                    // An unrecognized menu id returns here, so no event is posted, the label is
                    // not updated and the popup stays open.
                    return;
            }
            ui.showWaitingDialog();
            // The chosen id becomes the event value; for the null-id entry that
            // CategoryListCallback adds, the fragment's filter becomes null.
            EventBus.getDefault().post(new StoreEvent(type, info.getId()));
        }
        if (ui.menuView != null && info != null) {
            ui.menuView.setText(info.getVal());
        }
        if (ui.popupWindow != null) {
            ui.popupWindow.dismiss();
            // Clearing the field makes later dismiss paths such as PopupDismissListener skip the
            // popup.
            ui.popupWindow = null;
        }
    }
}
