/*
 * Grades an ordered item: each picked image is compressed and uploaded in turn, the data from each
 * reply are collected, then the score, tags and image data are submitted, with the reply going to
 * GradeSubmitCallback. All inputs come from the shared GradeCommitUI.
 */
package com.calvatro.physicalstore.order;

import com.veltenor.lykit.util.Logger;
import com.veltenor.lykit.util.BitmapUtils;
import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.common.enums.FilePurpose;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.network.ApiDataModel;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.ArrayList;

class GradeSubmitTask implements Runnable {

    final String content;

    final GradeCommitUI ui;

    GradeSubmitTask(GradeCommitUI ui, String content) {
        this.ui = ui;
        this.content = content;
    }

    @Override
    public void run() {
        CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
        // With no logged-in customer nothing is uploaded or submitted and no callback is ever
        // made.
        if (customerInfo != null) {
            ArrayList imgUrlList = new ArrayList(0);
            if (!ListUtils.isEmpty(ui.picPaths)) {
                // Images are compressed to fit 720 by 1080 at the screen's density, at quality
                // 100, before upload.
                int width = 720;
                int height = 1080;
                int dpi = ui.getResources().getDisplayMetrics().densityDpi;
                int quality = 100;
                for (String rawImgPath : ui.picPaths) {
                    String imgPath = BitmapUtils.compressBitmapFile(ui.getContext(),
                            rawImgPath, width, height, dpi, quality);
                    ApiDataModel response = ApiClient.newInstance().uploadFile(customerInfo.getId(),
                            imgPath, FilePurpose.GRADE);
                    // A null response skips that image, so the list can hold fewer entries than
                    // picPaths; three picks with one failed upload send two.
                    if (response != null) {
                        imgUrlList.add(response.data);
                    }
                }
            }

            // The score truncates toward zero, so "4.5" becomes 4; an empty or non-numeric field
            // throws, is logged, and leaves 0.
            int score = 0;
            try {
                score = Float.valueOf(ui.scoreText.getText().toString()).intValue();
            } catch (Exception e) {
                Logger.error(e.getLocalizedMessage());
            }
            ApiClient.getInstance().appraiseSubmit(customerInfo.getId(),
                    ui.goodsInfo.getId(), score, content, ui.selectedTags, imgUrlList,
                    customerInfo.getKey(), new GradeSubmitCallback(this));
        }
    }


}
