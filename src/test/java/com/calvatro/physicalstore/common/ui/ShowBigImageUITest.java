/*
 * Opens the big-image screen on the second of three server images with its toolbar hidden. The
 * test checks that the "n/total" tip follows the pager as it moves, that the page on screen drops
 * its progress bar once its image loads, and that a tap on the photo finishes the screen.
 */
package com.calvatro.physicalstore.common.ui;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.MeApp;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.main.SplashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J29: several big images, swiping between them with the page tip, a tap on the photo closes. */
@RunWith(RobolectricTestRunner.class)
public class ShowBigImageUITest {

    @Test
    public void swipeBetweenImagesAndTapToClose() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://127.0.0.1:8089/img/photo-1-1",
                "http://127.0.0.1:8089/img/photo-1-2", "http://127.0.0.1:8089/img/photo-1-3"));
        // Index 1 opens on the middle image, so the tip reads 2/3 (index plus one, over the three
        // images).
        ShowBigImageUI.startActivity(splash.get(), 1, images);
        ShowBigImageUI ui = AppDriver.next(ShowBigImageUI.class).get();

        ViewPager pager = (ViewPager) ui.findViewById(R.id.viewPager);
        TextView tip = (TextView) ui.findViewById(R.id.tv_page_tip);
        assertEquals(View.GONE, ui.getToolbar().getVisibility());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", tip.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", tip.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/3", tip.getText().toString());

        // the shown page loads its image from the server and drops its progress bar
        View page = null;
        // The page on screen is the pager child whose left edge equals the pager's scroll
        // position. After moving to item 0, that is the first page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        // Falls back to the first child if no child lines up with the scroll position.
        View shown = page == null ? pager.getChildAt(0) : page;
        AppDriver.waitUntil("image loaded", () -> shown.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        PhotoView photo = (PhotoView) shown.findViewById(R.id.photoView);
        // Calls the PhotoView's tap listener directly, at the photo's centre; the screen must be
        // finishing afterwards.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(ui.isFinishing());
    }
}
