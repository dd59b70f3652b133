/*
 * Click handler on the menu's backdrop that closes the mall screen's popup and clears menuPopup,
 * so the next menu tap opens a menu afresh.
 */
package com.calvatro.physicalstore.home;

import android.view.View;

class MenuDismissListener implements View.OnClickListener {
    final MallFragment mall;

    MenuDismissListener(MallFragment mall) {
        this.mall = mall;
    }

    @Override
    public void onClick(View v) {
        if (mall.menuPopup != null) {
            mall.menuPopup.dismiss();
            mall.menuPopup = null;
        }
    }
}
