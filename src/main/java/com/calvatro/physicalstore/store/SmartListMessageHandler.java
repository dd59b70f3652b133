/*
 * Handles messages for the smart list screen. Codes 2 and 258 load the smart groups. Codes 3, 5,
 * 9, 17 and 157 show the empty view with a fixed reason text. Every other code is ignored.
 */
package com.calvatro.physicalstore.store;

import android.os.Handler;
import android.os.Message;

class SmartListMessageHandler implements Handler.Callback {

    final SmartListUI ui;

    SmartListMessageHandler(SmartListUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
            case 258: {
                ui.loadSmartGroups();
            }
            break;
            case 3:
            case 5:
            case 9:
            case 17:
            case 157: {
                if (ui.getEmptyViewHelper() != null) {
                    ui.getEmptyViewHelper().showEmpty(true);
                    ui.getEmptyViewHelper().setReason("连接失败");
                }
            }
            break;
        }
        // Returns true for every message, including the ignored codes, which marks each one as
        // handled.
        return true;
    }
}
