/*
 * Robolectric tests of the settings screen reached from the Me tab. openSettings starts the app
 * through MeApp, switches to the Me tab and taps the setting icon. opensPage clicks one row,
 * checks the PSWebUI title and the URL its WebView was asked to load, then makes a real HTTP
 * request to that URL to confirm the local server returns HTML, and checks that the page offers no
 * options menu. The cache test creates one file in the cache directory and one in the files
 * directory, clears the cache and checks which remain.
 */
package com.calvatro.physicalstore.home;

import android.app.Application;
import android.webkit.WebView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.MeApp;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.PSWebUI;
import com.calvatro.physicalstore.main.SplashUI;
import com.veltenor.lykit.storage.StorageDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25, J26: the settings screen's help, terms and about pages, and clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingUITest {

    private SettingUI openSettings() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        AppDriver.tab(splash.get(), R.id.rb_me);
        splash.get().findViewById(R.id.iv_setting).performClick();
        return AppDriver.next(SettingUI.class).get();
    }

    private void opensPage(SettingUI setting, int row, String title, String path) throws Exception {
        setting.findViewById(row).performClick();
        PSWebUI web = AppDriver.next(PSWebUI.class).get();
        assertEquals(title, web.getTitle().toString());
        // The shadow only records the URL handed to the WebView; nothing is fetched, hence the
        // explicit request below.
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8089" + path, url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        c.disconnect();
        // a page without share info has no share or favourite menu
        assertFalse(web.onCreateOptionsMenu(new org.robolectric.fakes.RoboMenu(web)));
    }

    @Test
    public void helpTermsAndAboutPages() throws Exception {
        SettingUI setting = openSettings();
        // All three rows are opened from the one settings screen, each with its own title and
        // path.
        opensPage(setting, R.id.area_help, "帮助引导", "/page/help.html");
        opensPage(setting, R.id.area_term_of_service, "用户协议", "/page/protocol.html");
        opensPage(setting, R.id.area_about_us, "关于我们", "/page/about.html");
    }

    @Test
    public void clearCacheDeletesTheCacheNotTheFiles() throws Exception {
        SettingUI setting = openSettings();
        // createNewFile returns false when the file already exists, so a leftover file fails the
        // test before the cache is cleared.
        File cached = new File(StorageDirs.getCachePath(), "page.tmp");
        File kept = new File(StorageDirs.getFilesPath(), "kept.txt");
        assertTrue(cached.createNewFile());
        assertTrue(kept.createNewFile());

        setting.findViewById(R.id.area_smash_cache).performClick();
        // The wait lets the clearing finish after the click returns; the success text marks its
        // end.
        AppDriver.waitUntil("cache cleared", () -> AppDriver.shows(setting, "缓存清除成功！"));
        assertFalse(cached.exists());
        // Only the cache directory's contents go: the directory itself stays, and the file under
        // the files path is untouched.
        assertTrue(new File(StorageDirs.getCachePath()).isDirectory());
        assertTrue(kept.exists());
    }
}
