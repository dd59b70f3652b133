/*
 * Clears cached data: it releases the LiteOrm database first, then empties the cache directories,
 * then closes the waiting dialog and confirms with a toast.
 */
package com.calvatro.physicalstore.home;

import com.veltenor.lykit.storage.StorageDirs;
import com.calvatro.physicalstore.main.LiteOrmDatabase;

/**
 * 缓存清除
 */
class ClearCacheTask implements Runnable {

    final SettingUI settingUi;

    ClearCacheTask(SettingUI settingUi) {
        this.settingUi = settingUi;
    }

    @Override
    public void run() {
        LiteOrmDatabase.getInstance().release();
        StorageDirs.clearCache(settingUi.getContext());
        settingUi.dismissWaitingDialog();
        settingUi.showToast("缓存清除成功！");
    }

}
