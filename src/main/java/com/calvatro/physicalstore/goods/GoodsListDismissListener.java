/*
 * Click handler that closes the goods list screen's open menu popup, if one exists, and clears the
 * field that tracks it so a later tap can open a new one.
 */
package com.calvatro.physicalstore.goods;

import android.view.View;

class GoodsListDismissListener implements View.OnClickListener {
    final GoodsListUI listUi;

    GoodsListDismissListener(GoodsListUI listUi) {
        this.listUi = listUi;
    }

    @Override
    public void onClick(View v) {
        if (listUi.menuPopup != null) {
            listUi.menuPopup.dismiss();
            listUi.menuPopup = null;
        }
    }
}
